/*
 * Hosts a ModuleMoreFragment below a toolbar and takes the screen title from the launching
 * intent's "moduleTitle" extra. initLayout sets the toolbar, then the title, then adds the
 * fragment.
 */
package com.wellebex.main.a1.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.main.a1.fragment.ModuleMoreFragment;

/**
 * 项目更多
 */
public class ModuleMoreActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private LinearLayout moreNaviGroup;

	// 接收数据
	private String title;

	@Override
	protected int getLayoutId() {

		return R.layout.wellebex_activity_more_a1;
	}

	@Override
	protected void initLayout() {

		setToolBar(wellebexToolBar);
		getInitData();
		initFragment();

	}

	// 获取数据
	private void getInitData() {

		Intent intent = getIntent();

		if (intent != null) {

			// getStringExtra gives null when the extra is absent, and that null is passed to
			// setTitle.
			title = intent.getStringExtra("moduleTitle");

			setTitle(title);

		}

	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {

		// Any exception while adding the fragment is logged through the Ioc logger, and the
		// activity stays without its content.
		try {

			FragmentManager fragmentManager = getSupportFragmentManager();

			// If the frame already holds a fragment, for example one restored after recreation,
			// nothing is added, so two copies never stack.
			if (fragmentManager.findFragmentById(R.id.moreNaviFrame) != null) {
				return;
			}

			Fragment fragment = new ModuleMoreFragment();

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			// The fragment is added, not replaced; a restored instance in moreNaviFrame is kept
			// instead.
			fragmentTransaction.add(R.id.moreNaviFrame, fragment);

			// Allowing state loss lets the commit run even after state was saved; such a
			// transaction may then be missing after a restore.
			fragmentTransaction.commitAllowingStateLoss();

		} catch (Exception e) {

			Ioc.getIoc().getLogger().e(e);

		}

	}

}
