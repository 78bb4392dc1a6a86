/*
 * Placeholder fragment that only supplies a fixed layout and performs no setup in initLayout.
 */
package com.wellebex.base.wigdet;

import com.wellebex.R;
import com.wellebex.base.fragment.WellebexBaseFragment;

/**
 * 功能描述: 正在开发中页面
 */
public class DevelopingFragment extends WellebexBaseFragment {

  @Override
  protected int getLayoutId() {
    return R.layout.wellebex_fragment_developing;
  }

  @Override
  protected void initLayout() {}

}
