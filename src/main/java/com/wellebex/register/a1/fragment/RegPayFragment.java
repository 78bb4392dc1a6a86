/*
 * Payment screen built on PayFragment that also shows the registration summary. getBundleData
 * keeps the RegDetailRes parcel from its arguments. The loadExtraFragment hook then places a
 * RegPayDetailFragment with that same parcel into extraFrameLayout, or hides the frame when there
 * is none.
 */
package com.wellebex.register.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.pay.a1.fragment.PayFragment;

/**
 * 挂号缴费界面的fragment
 */
public class RegPayFragment extends PayFragment {

    @InjectView
    private View extraFrameLayout;

    private RegDetailRes regDetailRes;

    @Override
    protected void loadExtraFragment() {
        initPayDetailFragment();
    }

    @Override
    protected boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            regDetailRes = bundle.getParcelable(RegDetailRes.class.getName());
        }
        // The parcel is optional: the result comes only from the superclass, so a missing detail
        // just hides the extra frame.
        return super.getBundleData();
    }

    /**
     * 添加支付详情的fragment
     */
    private void initPayDetailFragment() {
        if (regDetailRes == null) {
            extraFrameLayout.setVisibility(View.GONE);
        } else {
            extraFrameLayout.setVisibility(View.VISIBLE);
            try {
                Fragment fragment = new RegPayDetailFragment();
                Bundle param = new Bundle();
                param.putParcelable(RegDetailRes.class.getName(), regDetailRes);
                fragment.setArguments(param);
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.extraFrameLayout, fragment);
                }
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after the state is saved, at the cost of possibly losing this add on restore.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
    }
}
