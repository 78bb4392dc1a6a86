/*
 * Shows one patient card and lets the user update its status, start insurance binding, or unbind
 * it. The card and patient id come from the launching intent or from saved state, and the page
 * proceeds only when both are present and the id is non-zero. A server detail request can reload
 * the card, and the confirm and retry flows all go through one click listener whose branches pick
 * the action by view id. Status updates and unbinding both post PatientRefreshEvent on EventBus so
 * list pages can react; unbinding also posts PatientCardDeleteEvent and removes the locally stored
 * card.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.viewholder.PatientCardListViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊卡详情页
 *
 */
public class PatientCardDetailActivity extends WellebexBridgeActivity implements IUserStatusListener, Toolbar.OnMenuItemClickListener {
	@InjectView
	private View patRcbDetailCard;
	@InjectView
	private TextView patRcbDetailInsurence;
	@InjectView
	private TextView patRcbDetailRelease;
	@InjectView
	private Toolbar wellebexToolBar;

	/**
	 * Card shown on the page; replaced by each successful detail or status request, and read by
	 * every click action for pcId, hosId and phone number.
	 */
	private PatientCardRes cardData;
	/**
	 * Set from the intent; when true the unbind and insurance buttons are hidden and a successful
	 * status update closes the page.
	 */
	private boolean isFromSelfPay;
	private Long patId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_detail_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Paired with unRegister in onDestroy; while registered, a logout closes this page.
		WellebexUserManager.getInstance().register(this);
		// initData runs only when the intent gave both a card and a non-zero patId; otherwise the
		// views are left untouched.
		if (getIntentData()) {
			initData();
		}
	}

	private void initData() {
		if (cardData == null) {
			initWholeView();
			requestCardDetail();
		} else {
			initViewDatas();
		}
	}

	/**
	 * @description : 获取上一页传过来的数据
	 */
	private boolean getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			cardData = intent.getParcelableExtra("patientCardParcel");
			// A missing extra yields 0, which isDataEffective rejects just like a null id.
			patId = intent.getLongExtra("patId", 0L);
			isFromSelfPay = intent.getBooleanExtra("isFromSelfPay", false);
		}
		return isDataEffective();
	}

	private boolean isDataEffective() {
		// Valid only with a card and a patId other than null or 0; for example patId 0 from a
		// missing extra makes the page skip initialisation.
		return !(cardData == null || patId == null || patId == 0);
	}

	private void initViewDatas() {
		if (cardData != null) {
			// Runs on every successful detail load; the menu is cleared first so the update item
			// appears once.
			wellebexToolBar.getMenu().clear();
			wellebexToolBar.inflateMenu(R.menu.menu_update);
			wellebexToolBar.setOnMenuItemClickListener(this);
			refreshCardInfo();
			patRcbDetailInsurence.setOnClickListener(onClickEffectListener);
			patRcbDetailRelease.setOnClickListener(onClickEffectListener);
		}

	}

	private void refreshCardInfo() {
		PatientCardListViewHolder cardHolder = new PatientCardListViewHolder(this);
		cardHolder.initViews(patRcbDetailCard);
		// The list row's view holder is reused to draw this single card into patRcbDetailCard at
		// position 0.
		cardHolder.showData(0, cardData, patRcbDetailCard);
		String psvFlag = cardData.getPsvFlag();
		patRcbDetailRelease.setVisibility(isFromSelfPay ? View.GONE : View.VISIBLE);
		// Insurance binding needs a psvFlag and a card number, and is never offered when coming
		// from self-pay; with psvFlag "Y" the button shows but is disabled, and with any other
		// non-empty value it is clickable.
		if (isFromSelfPay || TextUtils.isEmpty(psvFlag) || TextUtils.isEmpty(cardData.getPatCardNo())) {
			patRcbDetailInsurence.setVisibility(View.GONE);
		} else {
			patRcbDetailInsurence.setVisibility(View.VISIBLE);
			patRcbDetailInsurence.setEnabled(!"Y".equals(psvFlag));
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Update is the only menu item inflated, so any menu click triggers the status update;
		// returning false reports the click as not consumed.
		updateCardStatus();
		return false;
	}

	private void requestCardDetail() {
		startProgress();
		// Reads pcId from the current card, so cardData must be non-null here; this request is
		// also the retry action wired to the failure view.
		PatientRequestManager.getPatientCardDetailRes(this, patId, cardData.getPcId(), new IHttpRequestListener<PatientCardRes>() {
			@Override
			public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
				cardData = data;
				initViewDatas();
				endProgress();
				setViewByStatus(SUCCESS_VIEW);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// The failure view gets the shared click listener, whose commonEmptyView branch
				// runs this request again.
				setViewByStatus(FAIL_VIEW).setOnClickListener(onClickEffectListener);
			}
		});
	}

	/**
	 * 修改卡状态
	 */
	private void updateCardStatus() {
		showProgressDialog(this);
		PatientRequestManager.updateCardStatus(this, cardData.getHosId(), patId, cardData.getPcId(), new IHttpRequestListener<PatientCardRes>() {
			@Override
			public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
				cancelProgressDialog();
				// A success with null data only closes the dialog; the card and views stay as they
				// were.
				if (data != null) {
					cardData = data;
					ToastUtil.showCustomToast(PatientCardDetailActivity.this.getActivity(), R.string.wellebex_patient_toast_update_success);
					// The event carries the updated card; a card selection list open for the same
					// hospital and patient picks it and returns it as its result.
					PatientRefreshEvent event = new PatientRefreshEvent(-1);
					event.setCardData(cardData);
					EventBus.getDefault().post(event);
					if (isFromSelfPay) {//门诊缴费
						finish();
					} else {
						refreshCardInfo();

					}
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// Empty error messages are not shown, but the dialog is closed either way.
				if (!TextUtils.isEmpty(errMsg)) {
					ToastUtil.showCustomToast(PatientCardDetailActivity.this.getActivity(), errMsg);
				}
				cancelProgressDialog();
			}
		});
	}

	/**
	 * 解绑成功
	 */
	private IHttpRequestListener<Boolean> deleteCardListener = new IHttpRequestListener<Boolean>() {
		@Override
		public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
			cancelProgressDialog();
			// Codes 2 and 1 are both posted; a select list receiving code 1 without card data
			// reloads its cards.
			EventBus.getDefault().post(new PatientRefreshEvent(2));
			EventBus.getDefault().post(new PatientRefreshEvent(1));
			// pcId is taken from the card still held before finishing, for both the delete event
			// and the local removal.
			long pcId = cardData.getPcId();
			EventBus.getDefault().post(new PatientCardDeleteEvent(pcId));
			PatientUtils.deleteLocationPatientCard(pcId);
			finish();
		}

		@Override
		public void onFail(String kind, String errMsg) {
			cancelProgressDialog();
			ToastUtil.showCustomToast(PatientCardDetailActivity.this, errMsg);
		}
	};

	private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			int id = v.getId();
			if (id == R.id.patRcbDetailInsurence) {//医保绑定
				// Binding needs the card's phone number; with one, the authentication page gets
				// patId, pcId, phoneNo and hosId and this page closes, and without one a notice
				// dialog closes the page when confirmed.
				if (!Handler_String.isEmpty(cardData.getPhoneNo())) {
					BaseJSONObject json = new BaseJSONObject();
					json.put("patId", patId);
					json.put("pcId", cardData.getPcId());
					json.put("phoneNo", cardData.getPhoneNo());
					json.put("hosId", cardData.getHosId());
					openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), json);
					finish();
				} else {
					//无手机号时提示不允许进行医保绑定
					MaterialDialog.Builder builder = new MaterialDialog.Builder(PatientCardDetailActivity.this);
					builder.theme(Theme.LIGHT);
					builder.content(R.string.wellebex_patient_toast_add_card_success_authenticate);
					builder.positiveText(R.string.wellebex_pat_dialog_ok);
					builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
					builder.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog materialDialog) {
							PatientCardDetailActivity.this.finish();
						}
					});
					builder.show();
				}
			} else if (id == R.id.patRcbDetailRelease) {
				MaterialDialog.Builder builder = new MaterialDialog.Builder(PatientCardDetailActivity.this);
				builder.theme(Theme.LIGHT);
				builder.content(R.string.wellebex_patient_detail_card_delete);
				builder.positiveText(R.string.wellebex_pat_dialog_ok);
				builder.negativeText(R.string.wellebex_pat_dialog_cancel);
				builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
				builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
				builder.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						showProgressDialog(PatientCardDetailActivity.this, R.string.wellebex_proview_loading_hint);
						// The request starts only after the user confirms; deleteCardListener
						// closes the dialog and then either finishes the page or shows the error.
						PatientRequestManager.deleteCardRes(PatientCardDetailActivity.this, patId, cardData.getPcId(), deleteCardListener);
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
					}
				});
				builder.show();
			} else if (id == R.id.commonEmptyView) {
				requestCardDetail();
			}
		}

	};

	@Override
	protected void initBundle(Bundle outState) {
		super.initBundle(outState);
		//恢复
		cardData = outState.getParcelable("patientCard");
		patId = outState.getLong("patId", 0);
		if (isDataEffective()) {
			initData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存
		outState.putParcelable("patientCard", cardData);
		outState.putLong("patId", patId);
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

}
