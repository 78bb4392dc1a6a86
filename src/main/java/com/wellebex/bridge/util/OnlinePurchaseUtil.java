/*
 * Two overloads of getDrugMatchResult check whether any drug or prescription IDs are present, post
 * them to OnlinepurchaseRequestManager.supportDrugPart under a progress dialog, and act on the
 * allMatchFlag in the reply. A full match opens the order list screen through
 * startToOrderListActivity, with the response and the hospital, patient and pc IDs as intent
 * extras. A non-match shows the server's failure reason as a toast. The caller's listener is then
 * handed the match infos. startToPurchaseShopSettlementActivity picks between the order list
 * screen and the shop selection screen, depending on how many druggists it is given.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.content.Intent;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseDrugPartRes;

import java.util.ArrayList;
import java.util.List;

public class OnlinePurchaseUtil {


	public static void getDrugMatchResult(final WellebexBaseActivity activity
			, final Long hosId
			, final Long patId
			, final Long pcId
			, final List<String> accPscriptIds
			, final List<Long> drugPscriptIds
			, final IHttpRequestListener<OnlinePurchaseOltDrugMatchRes> responseListener) {
		// Overload for callers outside chat: it forwards with isChat set to false, so the order
		// list receives isFromOnlineCons = false.
		getDrugMatchResult(activity, hosId, patId, pcId, accPscriptIds, drugPscriptIds, responseListener, false);
	}


	public static void getDrugMatchResult(final WellebexBaseActivity activity
			, final Long hosId
			, final Long patId
			, final Long pcId
			, final List<String> accPscriptIds
			, final List<Long> drugPscriptIds
			, final IHttpRequestListener<OnlinePurchaseOltDrugMatchRes> responseListener
			, final boolean isChat) {
		// The request goes out only if Handler_Verify.isListTNull reports false for at least one
		// of the two ID lists; otherwise no request is made and the listener is never called.
		if (!Handler_Verify.isListTNull(accPscriptIds) || !Handler_Verify.isListTNull(drugPscriptIds)) {
			activity.showProgressDialog(activity);


			// The manager takes the drug prescription IDs before the accessory ones, which is the
			// reverse of this method's parameter order.
			OnlinepurchaseRequestManager.supportDrugPart(activity, drugPscriptIds, accPscriptIds, new IHttpRequestListener<OnlinepurchaseDrugPartRes>() {
				@Override
				public void onSuccess(OnlinepurchaseDrugPartRes entity, List<OnlinepurchaseDrugPartRes> entityList, String data) {
					activity.cancelProgressDialog();
					// Flag 1 means all drugs matched and 0 means they did not; any other value
					// neither navigates nor toasts, but still reaches the listener below.
					if (entity.getAllMatchFlag() == 1) {
						// Both branches differ only in the last argument, so the order list's
						// isFromOnlineCons extra mirrors isChat.
						if (isChat) {
							OnlinePurchaseUtil.startToOrderListActivity(activity, entity, hosId, patId, pcId, true);
						} else {
							OnlinePurchaseUtil.startToOrderListActivity(activity, entity, hosId, patId, pcId, false);
						}
					} else if (entity.getAllMatchFlag() == 0) {
						ToastUtil.showCustomToast(activity, entity.getFailedReason());
					}
					// The listener gets null as its entity, the match info list as its entity
					// list, and the raw data string; it is called only on success, never from
					// onFail.
					if (responseListener != null)
						responseListener.onSuccess(null, (entity == null ? null : entity.getMatchInfos()), data);

				}

				@Override
				public void onFail(String errCode, String errInfo) {
					activity.cancelProgressDialog();
					ToastUtil.showCustomToast(activity, errInfo);
				}
			});
		} else {
			activity.cancelProgressDialog();
		}
	}

	/**
	 * Each druggist is first tagged with the chat flag so the next screen can tell where the
	 * purchase started.
	 */
	private static void startToPurchaseShopSettlementActivity(Context mContext, ArrayList<OnlinePurchaseOltDrugMatchRes> druggistList, Long hosId, Long patId, Long pcId, boolean isChat) {

		if (!Handler_Verify.isListTNull(druggistList)) {
			for (OnlinePurchaseOltDrugMatchRes onlinePurchaseOltDrugMatchRes : druggistList) {
				onlinePurchaseOltDrugMatchRes.setFromChat(isChat);
			}
		}

		// Exactly one druggist with non-null psIds goes straight to the order list; zero, several,
		// or one without psIds go to shop selection with the whole list.
		if (druggistList.size() == 1 && druggistList.get(0).getPsIds() != null) {
			Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_ORDER_LIST_A1.val());
			intent.putExtra("patId", patId);
			intent.putExtra("pcId", pcId);
			intent.putExtra("hosId", hosId);
			intent.putExtra("druggist", druggistList.get(0));
			intent.putExtra("drugListProvider", druggistList.get(0).getProvider());
			mContext.startActivity(intent);  //跳转订单列表
		} else {
			Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_A1.val());
			intent.putExtra("patId", patId);
			intent.putExtra("pcId", pcId);
			intent.putExtra("hosId", hosId);
			intent.putExtra("druggistList", druggistList);
			mContext.startActivity(intent);  //跳转店铺选择
		}

	}

	/*携带OnlinepurchaseDrugPartRes数据跳转到订单列表界面*/
	private static void startToOrderListActivity(Context mContext, OnlinepurchaseDrugPartRes onlinepurchaseDrugPartRes, Long hosId
			, Long patId, Long pcId, boolean isChat) {
		Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_ORDER_LIST_A1.val());
		intent.putExtra("patId", patId);
		intent.putExtra("pcId", pcId);
		intent.putExtra("hosId", hosId);
		intent.putExtra("isFromOnlineCons",isChat);
		// The response is stored under the class's fully qualified name, so the receiving screen
		// must read it back with that same key.
		intent.putExtra(OnlinepurchaseDrugPartRes.class.getName(), onlinepurchaseDrugPartRes);
		mContext.startActivity(intent);  //跳转订单列表
	}
}
