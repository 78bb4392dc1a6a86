/*
 * Shows a tappable body figure. Tapping a part shows its sub-regions in a BodyPartPopupWindow at
 * the touch point, and choosing a sub-region reports it to the host activity through
 * IBodyPartSelectListener, together with the figure's sex. Sub-region lists come from the network
 * on first tap and are then reused from a per-instance map keyed by body part id. Nothing is wired
 * up unless the arguments carry a tab position.
 */
package com.wellebex.iguide.a1.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.contants.IguideContants;
import com.wellebex.iguide.a1.dialog.BodyPartPopupWindow;
import com.wellebex.iguide.a1.listener.IBodyPartSelectListener;
import com.wellebex.iguide.a1.view.IguideBodyPartView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.iguide.BodyRegionsRes;
import com.wellebex.ui.medclientuikit.IBodyPartClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyClickFragment extends WellebexBaseFragment {

	/**
	 * Stays -1 when no tab position is passed; initLayout then skips initBodyView, so taps do
	 * nothing.
	 */
	private int tabPosition = -1;
	@InjectView
	private IguideBodyPartView bclickBodyPartView;
	private BodyPartPopupWindow popupWindow;
	/**
	 * Holds only successful, non-empty responses, so a failed or empty fetch is retried on the
	 * next tap of that part.
	 */
	private Map<Long, List<BodyRegionsRes>> bodyPartsCache = new HashMap<Long, List<BodyRegionsRes>>();

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_iguide_bodyclick_a1;
	}

	@Override
	protected void initLayout() {
		if (getInitData()) {
			initBodyView();
		}
	}

	private boolean getInitData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			tabPosition = bundle.getInt(IguideContants.BUNDLE_DATA_IGUIDE_TAB_POSITION, -1);
			if (tabPosition != -1) {
				return true;
			}
		}
		return false;
	}

	private void initBodyView() {
		bclickBodyPartView.setBodyPartClickListener(new IBodyPartClickListener() {
			@Override
			public void onBodyPartClicked(final long bodyPartId, String bodyPartName, final PointF point) {

				// On a miss the network call shows the popup itself once data arrives; on a hit it
				// is shown at once.
				if (Handler_Verify.isListTNull(bodyPartsCache.get(bodyPartId))) {
					getSubBodyListHtp(bodyPartId, point);
				} else {
					popupWindow.updateDatas(bodyPartsCache.get(bodyPartId));
					popupWindow.showAtLocation(bclickBodyPartView, point);
				}
			}
		});

		// Created in the same main-thread call that sets the tap listener, so it exists before any
		// tap can be handled.
		popupWindow = new BodyPartPopupWindow(mParent);
		popupWindow.setBodyItemOnClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				// A choice is ignored unless the host activity implements IBodyPartSelectListener.
				if (mParent instanceof IBodyPartSelectListener && obj != null) {
					if (obj instanceof BodyRegionsRes) {
						BodyRegionsRes bodyRegionsRes = (BodyRegionsRes) obj;
						long bodyPartId = bodyRegionsRes.getBodyPartId();
						String bodyPartName = bodyRegionsRes.getBodyPartName();
						((IBodyPartSelectListener) mParent).selectBodyPart(bodyPartId, bodyPartName,
								bclickBodyPartView.getSex());
					}
				}
			}
		});
	}

	private void getSubBodyListHtp(final long bodyPartId, final PointF point) {
		mParent.showProgressDialog(mParent);
		IguideRequestManager.getSubBodyListRes(mParent, bodyPartId, new IHttpRequestListener<BodyRegionsRes>() {
			@Override
			public void onSuccess(BodyRegionsRes data, List<BodyRegionsRes> dataList, String html) {
				mParent.cancelProgressDialog();
				// An empty success only hides the progress dialog: no popup and no message.
				if (!Handler_Verify.isListTNull(dataList)) {
					bodyPartsCache.put(bodyPartId, dataList);

					popupWindow.updateDatas(dataList);
					popupWindow.showAtLocation(bclickBodyPartView, point);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}

	@Override
	public void onDestroy() {
		// The figure view is released before the base class finishes destroying the fragment.
		bclickBodyPartView.destroy();
		super.onDestroy();
	}
}
