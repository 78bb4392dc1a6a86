/*
 * Shows one fragment, whose class is named by a string resource, under a toolbar, and closes
 * itself when the user manager reports a logout. initLayout registers the activity with the
 * manager before adding the fragment. onDestroy unregisters it, pairing each registration with a
 * removal.
 */
package com.wellebex.user.a1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
  * 描述：用户关注Activity
  */
public class UserAttentionActivity extends WellebexBaseActivity implements IUserStatusListener{

	private FragmentManager fragmentManager;
	
	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_attention_a1;
	}
	
	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		
		WellebexUserManager.getInstance().register(this);
		
        initFragment(R.id.layout_framelayout, R.string.wellebex_user_doc_attention_fragment);
	}
	
	/**
	  * 描述：初始化fragment
	 */
	private void initFragment(int layoutId, int fragmentClass){
		try {
			// The fragment's fully qualified class name is stored as a string resource and loaded
			// by reflection, so that class needs a public no-argument constructor.
			String className = getResources().getString(fragmentClass);
			
			if(fragmentManager == null)
				fragmentManager = getSupportFragmentManager();
			
			// A fragment already in the container, such as one restored after the activity is
			// recreated, is kept, and no second copy is added.
			if(fragmentManager.findFragmentById(layoutId) != null)
				return;
			
			Class<?> fragmentClz = Class.forName(className);
			// A missing class, a failed instantiation, or a class that is not a support Fragment
			// all land in the catch below, which only logs and leaves the container empty.
			Fragment fragment = (Fragment)fragmentClz.newInstance();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			if(fragment.isAdded()){
				fragmentTransaction.show(fragment);
			}
			else{
				fragmentTransaction.add(layoutId, fragment);
			}

			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}
	
	   /**
     * 描述：用户登录完成
     */
	 @Override
	 public void onUserLogin(){
	
	 }
     
 	/**
 	  * 描述：用户注销完成
 	 */
 	@Override
 	public void onUserLogout(){
 		finish();
 	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps the manager from calling back into a
		// destroyed activity.
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
