/*
 * A doctor search screen that reuses SearchMainActivity's whole search flow and only adds a
 * toolbar with a title. initLayout reads the "activityTitle" extra before the title check, falls
 * back to the search-doctor string when that extra is missing or empty, and only then runs the
 * parent's setup.
 */
package com.wellebex.search.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;

/**
 * 掌上医院 A1- 挂号首页--搜医生
 *
 */
public class SearchDocActivity extends SearchMainActivity {

	private String title;
	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_atcivity_search_doc_a1;
	}

	@Override
	protected void initLayout() {
		getBundleDatas();
		setToolBar(wellebexToolBar);
		if(!TextUtils.isEmpty(title)){
			this.setTitle(title);
		}else{
			this.setTitle(R.string.wellebex_search_doctor);
		}
		super.initLayout();
	}
	/**
	 * 获取传递过来的数据
	 */
	protected void getBundleDatas(){
		Intent bundle=getIntent();
		if(null!=bundle){
			title=bundle.getStringExtra("activityTitle");
		}
	}
}
