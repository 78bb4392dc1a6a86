/*
 * Keeps the host activity when it is a WellebexBaseActivity. In onCreateView it inflates the
 * layout named by getLayoutId, stores it as decorView, then calls initView followed by initLayout.
 * findViewById searches only decorView, and onDestroy clears the host, the inflater and decorView.
 */
package com.wellebex.base.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.base.activity.WellebexBaseActivity;

public abstract class BaseFragment extends Fragment {
	protected LayoutInflater inflater;
	protected WellebexBaseActivity mParent;
	/**
	 * 此布局在 {@link #onCreateView} 方法中inflate得到，是所有view的源头
	 */
	protected View decorView = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof WellebexBaseActivity) {
			// mParent stays null when the host is not a WellebexBaseActivity, so subclasses that
			// use it need such a host.
			this.mParent = (WellebexBaseActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated without a parent, so the root's own layout_ attributes are not applied.
		View view = inflater.inflate(getLayoutId(), null);
		decorView = view;
		// initView runs first so the views it binds are ready when initLayout uses them.
		initView();
		initLayout();
		return view;
	}

	public View findViewById(int resId) {
		// Returns null before onCreateView has run or after onDestroy.
		if (decorView != null) {
			return decorView.findViewById(resId);
		}
		return null;
	}

	@Override
	public void onDestroy() {
		mParent = null;
		inflater = null;
		decorView = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 当系统没有足够的内存时可能会被调用
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	protected abstract void initView();

	protected abstract int getLayoutId();

	protected abstract void initLayout();
}
