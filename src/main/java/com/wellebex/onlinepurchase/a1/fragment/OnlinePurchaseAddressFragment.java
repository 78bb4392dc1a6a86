/*
 * Shows the receiving address, the masked phone number, the courier number and the delivery status
 * for an online purchase, and gives access to its delivery scope. Data comes either from the
 * fragment arguments in initLayout or from setDatas, and both paths redraw through showAddrInfo.
 * That method switches between the add-address and show-address layouts and fills the text.
 * Tapping the address opens a selection screen for a result, and the chosen address is posted as a
 * UserRecvAddrEvent. The fragment is subscribed to EventBus from initLayout until onDestroy, so
 * such events from anywhere also redraw it.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.dialog.DeliveryScopeDialog;
import com.wellebex.bridge.enums.OrderStatusEnums;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseDrugPartRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import de.greenrobot.event.EventBus;

/**
 * 用户地址界面
 */
public class OnlinePurchaseAddressFragment extends WellebexBridgeFragment {
	@InjectView
	private TextView addrTxt, accountTxt, ordernoTV,
			promptTV, addrHintTV,
			deliveryAreaBtn, deliveryAreaTV,
			addAddrTV, // 添加地址
			deliveryTV, // 配送
			orderStatusTV; //状态
	@InjectView
	private ImageView goArrow;
	@InjectView
	private View showAddrLl, addAddrLl, //显示地址布局，添加地址布局
			divideLine;

	// 快递号,快递公司
	private String expressNo, expressName;

	@InjectView
	private LinearLayout addressTitleLL;

	private OnlinePurchaseShopDrugDeliveryRes deliveryRes;
	private RecvAddrRes recvAddrRes;
	private long dpId;// dpId用于标识单方剂
	private boolean isAddAddressType;// 是否添加地址类型（区别于商家信息，常用地址列表等类型）
	private String reminder;// 提醒

	private OnlinePurchaseRecordDetailRes detailRes;
	private OnlinepurchaseDrugPartRes drugPartRes;
	private OnlinePurchaseOltDrugMatchRes drugMatchRes;
	
	/**
	 * Read from the "isFinishPay" argument, which defaults to false. When it is true,
	 * setOrderStatus dereferences detailRes without a null check, so the arguments must then carry
	 * an OnlinePurchaseRecordDetailRes.
	 */
	private boolean ispayFinish;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_add_address_a1;
	}

	@Override
	protected void initLayout() {
		// Registration is paired with the unregister in onDestroy. It is what lets
		// onEventMainThread receive address changes.
		EventBus.getDefault().register(this);
		// Without an arguments bundle nothing is drawn here, and the layout waits for setDatas or
		// an address event.
		if(getBundleData()){
			showAddrInfo();
		}
		// The address rows react to taps only in add-address mode, which matches showAddrInfo
		// hiding the arrow outside that mode.
		if (isAddAddressType) {
			addAddrTV.setOnClickListener(clickListener);
			showAddrLl.setOnClickListener(clickListener);
		}
		deliveryAreaBtn.setOnClickListener(clickListener);
		deliveryAreaTV.setOnClickListener(clickListener);
	}
	
	
	/**
	 * Returns false only when there is no bundle. Each missing parcelable key leaves its field
	 * null, and a missing dpId becomes -1.
	 */
	private boolean getBundleData() {
		Bundle bundle = getArguments();
		if(bundle != null){
			deliveryRes = (OnlinePurchaseShopDrugDeliveryRes) bundle.getParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName());
			recvAddrRes = (RecvAddrRes) bundle.getParcelable("recvAddrParcel");
			drugMatchRes = (OnlinePurchaseOltDrugMatchRes) bundle.getParcelable(OnlinePurchaseOltDrugMatchRes.class.getName());
			dpId = bundle.getLong("dpId", -1);
			// A missing flag means add-address mode.
			isAddAddressType = bundle.getBoolean("isAddAddressType", true);
			reminder = bundle.getString("reminder");
			detailRes = (OnlinePurchaseRecordDetailRes) bundle.getParcelable(OnlinePurchaseRecordDetailRes.class.getName());
			ispayFinish = bundle.getBoolean("isFinishPay");
			drugPartRes = (OnlinepurchaseDrugPartRes) bundle.getParcelable(OnlinepurchaseDrugPartRes.class.getName());
			return true;
		}
		return false;
	}

	/**
	 * Replaces the same inputs as the bundle except detailRes, ispayFinish and drugPartRes, which
	 * keep their current values. Any Throwable from the redraw is printed rather than passed to
	 * the caller.
	 */
	public void setDatas(OnlinePurchaseShopDrugDeliveryRes deliveryRes,RecvAddrRes recvAddrRes ,
			OnlinePurchaseOltDrugMatchRes drugMatchRes, long dpId, boolean isAddAddressType, String reminder) {
		this.deliveryRes = deliveryRes;
		this.recvAddrRes = recvAddrRes;
		this.drugMatchRes = drugMatchRes;
		this.dpId = dpId;
		this.isAddAddressType = isAddAddressType;
		this.reminder = reminder;
		try{
			showAddrInfo();
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The status badge needs payment finished plus both a status code and a non-empty description.
	 * Codes for HaveDelivery or PendingDelivery get the green shape, and any other code gets the
	 * grey one.
	 */
	private void setOrderStatus(){
		if(!ispayFinish){
			orderStatusTV.setVisibility(View.GONE);
		}else{
			if(ispayFinish){
				Integer status = detailRes.getDeliveryStatus();
				String statusDesc = detailRes.getDeliveryStatusDesc();
				if(status == null || TextUtils.isEmpty(statusDesc)){
					orderStatusTV.setVisibility(View.GONE);
					// Returning here skips the VISIBLE call below, so the badge stays hidden.
					return;
				}else{
					orderStatusTV.setText(statusDesc);
					// status was checked for null above, so unboxing it for these comparisons
					// cannot throw.
					if(OrderStatusEnums.HaveDelivery.statusCode == status 
							|| OrderStatusEnums.PendingDelivery.statusCode == status){
						orderStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_green_corner_green));
					}else{
						orderStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_gray_corner_gray));
					}
				}
			}
			orderStatusTV.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Without drugPartRes the plain text scope from drugMatchRes, if present, is shown. With drugPartRes and an
	 * empty scope list, no dialog appears. A single scope gets the 0.5 size factor, more than one
	 * get 0.65.
	 */
	private void showDeliveryAreaDialog() {
		if(drugPartRes == null){
			// When neither response is present, tapping the delivery area does nothing.
			if(drugMatchRes == null){
				return;
			}
			MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
			builder.theme(Theme.LIGHT);
			builder.title(R.string.wellebex_onlinepurchase_delivery_area);
			builder.content(drugMatchRes.getDeliveryScope());
			builder.positiveText(R.string.wellebex_dialog_iknow_hint);
			builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
			builder.show();
		}else if(!Handler_Verify.isListTNull(drugPartRes.getDeliveryScopes())){
			DeliveryScopeDialog dialog = new DeliveryScopeDialog(mParent, drugPartRes.getDeliveryScopes().size() == 1 ? 0.5 : 0.65, drugPartRes);
			dialog.show();
		}

		
	}

	/**
	 * A single listener serves all four clickable views and dispatches by view identity.
	 */
	View.OnClickListener clickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			// 添加地址
			if (v == addAddrTV) {
				// Started without a request code, so the new address reaches this fragment only
				// through a UserRecvAddrEvent handled by onEventMainThread.
				Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1
						.val());
				intent.putExtra("dpId", dpId);
				startActivity(intent);
				// 显示地址
			} else if (v == showAddrLl) {
				Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_SELECT_A1
						.val());
				intent.putExtra("dpId", dpId);
				intent.putExtra("recvAddrParcel", recvAddrRes);
				// The current address goes along with the request, and the reply is handled in
				// onActivityResult under request code 281.
				startActivityForResult(intent, REQUESTCODE_SELECT_A_RECV_ADDR);
				// 查看配送范围
			} else if (v == deliveryAreaBtn || v == deliveryAreaTV) {
				showDeliveryAreaDialog();
			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_SELECT_A_RECV_ADDR) {
			// Only result code 41 counts as a selection. Any other result, a cancel included,
			// leaves the shown address unchanged.
			if (REQUESTCODE_SELECT_A_RECV_ADDR_BACK == resultCode) {
				// 收货地址Res
				recvAddrRes = (RecvAddrRes) data.getParcelableExtra("recvAddrParcel");
				UserRecvAddrEvent userRecvAddrEvent = new UserRecvAddrEvent();
				userRecvAddrEvent.setRecvAddrRes(recvAddrRes);
				// Posting on the main thread also reaches this fragment's own onEventMainThread,
				// so showAddrInfo runs there as well as on the next line.
				EventBus.getDefault().post(userRecvAddrEvent);
				showAddrInfo();

			}
		}
		// The superclass receives every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static final int REQUESTCODE_SELECT_A_RECV_ADDR = 281;// 选择收货地址页面

	private final static int REQUESTCODE_SELECT_A_RECV_ADDR_BACK = 41;

	private void showAddrInfo() {
		// The add-address layout appears only in add-address mode when there is no address. In
		// other modes the address layout shows even when recvAddrRes is null, and its text is then
		// left as it was.
		if (isAddAddressType && recvAddrRes == null) {// 无地址信息
			addAddrLl.setVisibility(View.VISIBLE);
			showAddrLl.setVisibility(View.GONE);
		} else {
			addAddrLl.setVisibility(View.GONE);
			showAddrLl.setVisibility(View.VISIBLE);
		}
		// The prompt and its divider line share one visibility, and both hide when there is no
		// reminder.
		boolean isReminderEmpty = TextUtils.isEmpty(reminder);
		promptTV.setVisibility(isReminderEmpty ? View.GONE : View.VISIBLE);
		divideLine.setVisibility(isReminderEmpty ? View.GONE : View.VISIBLE);
		promptTV.setText(reminder);
		goArrow.setVisibility(isAddAddressType ? View.VISIBLE : View.GONE);
		if (recvAddrRes != null) {
			// 用户信息
			StringBuilder sbAccount = new StringBuilder(recvAddrRes.getName());
			sbAccount.append("  ");
			// end marks the split between the two sizes. For a name "AB", the text "AB  " gives
			// end = 4, so characters 0–4 use the middle text size and the masked phone from 4 to
			// the end uses the small size.
			int end = sbAccount.length();
			CharSequence encryptMobile = EncryptPhoneUtil.encryptPhone(
					recvAddrRes.getPhone(), true, true);
			sbAccount.append(encryptMobile);
			Spannable sp = new SpannableString(sbAccount);
			sp.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(
					R.dimen.wellebex_dimen_middle_text)), 0, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(
					R.dimen.wellebex_dimen_small_text)), end,
					sbAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			accountTxt.setText(sp);
			
			// Province, city, area, street and detail are joined with no separator.
			StringBuilder addrSb = new StringBuilder("");
			addrSb.append(recvAddrRes.getProvinceName());
			addrSb.append(recvAddrRes.getCityName());
			addrSb.append(recvAddrRes.getAreaName());
			addrSb.append(recvAddrRes.getStreetName());
			addrSb.append(recvAddrRes.getDetail());
			addrTxt.setText(addrSb);
			
			
			// 配送信息 & 价格
			final String delivery = deliveryRes == null ? null : deliveryRes
					.getDelivery();
			if (TextUtils.isEmpty(delivery)) {
				deliveryTV.setVisibility(View.GONE);
			} else {
				deliveryTV.setVisibility(View.VISIBLE);
				deliveryTV.setText(delivery);
			}
			//先不要配送信息
			deliveryTV.setVisibility(View.GONE);
			// 配送范围
			if (drugMatchRes != null) {
				drugMatchRes.getDeliveryScope();
			}


		}
		// The courier line shows only when both the courier number and the courier name are
		// non-empty. With a label of n characters, length = n + 1 after the space. For number
		// "12345", the middle-size, 87-black span then covers n + 1 to n + 6, which is the number
		// alone, and the name after it stays unstyled.
		if (detailRes != null) {
			expressNo = detailRes.getExpressNo();
			expressName = detailRes.getExpressName();

			if(!TextUtils.isEmpty(expressNo)&&! TextUtils.isEmpty(expressName)){
				ordernoTV.setVisibility(View.VISIBLE);
				StringBuilder expressSB = new StringBuilder(getString(R.string.wellebex_prescription_expressrno)).append(" ");
				int length = expressSB.length();
				expressSB.append(Handler_String.isEmpty(expressNo)?"":expressNo).append(" ").append(Handler_String.isEmpty(expressName)?"":expressName);
				SpannableString expressSp = new SpannableString(expressSB);
				expressSp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_text)), length, length+ (Handler_String.isEmpty(expressNo)?" ":expressNo).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				expressSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_87_black)), length, length+ (Handler_String.isEmpty(expressNo)?" ":expressNo).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ordernoTV.setText(expressSp);
			}else{
				ordernoTV.setVisibility(View.GONE);
			}
		}else{
			ordernoTV.setVisibility(View.GONE);
		}
		// The status badge is refreshed on every redraw, so a later change to ispayFinish or
		// detailRes shows up on the next call.
		setOrderStatus();
		setAddressHint();
	}
	

	private void setAddressHint() {
		//地址提示
		String hint = null;
		String delivery = deliveryRes == null ? null : deliveryRes
				.getDelivery();
		if(!TextUtils.isEmpty(delivery)){
			hint = null;
		}else{
			hint = getString(R.string.wellebex_onlinepurchase_distribution_condition_hint);
		}
	}
	/**
	 * Called on the main thread for every posted UserRecvAddrEvent, including ones this fragment
	 * posts. The address is replaced even when the event carries null.
	 */
	public void onEventMainThread(UserRecvAddrEvent userRecvAddrEvent) {
		recvAddrRes = userRecvAddrEvent.getRecvAddrRes();
		showAddrInfo();
	}
	@Override
	public void onDestroy() {
		// Unsubscribes before the superclass teardown, so no event redraws a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
