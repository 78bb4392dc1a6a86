/*
 * Lists the products of one drug match result, with a header naming the provider and a footer
 * holding a buy button. The match result comes from the fragment arguments, while the patient and
 * prescription ids come from the host activity's intent. Pressing buy forwards all three to the
 * settlement screen.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.adapter.DrugListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 *
 * <p>
 * 描述: 处方对应的药品商家列表
 * </p>
 *
 */
public class OnlinePurchaseShopMedListFragment extends WellebexBaseFragment implements View.OnClickListener {

	private OnlinePurchaseOltDrugMatchRes druggist;
	/**
	 * pcId and patId default to -1 when the host intent lacks them.
	 */
	private long pcId;
	private long patId;

	/**
	 * 商家列表
	 */
	@InjectView
	private ListView shopListLv;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_shop_med_list_a1;
	}

	@Override
	protected void initLayout() {
		if (getInitData()) {
			// Header and footer are added before setAdapter; older ListView versions reject
			// addHeaderView and addFooterView once an adapter is set.
			addHeaderViewToListView();
			addBuyButtonToListView();
			initShopListView();
		}
	}

	/**
	 * Succeeds only when both the host intent and the arguments exist; the match result itself may
	 * still be null.
	 */
	private boolean getInitData() {
		boolean b = false;
		Intent intent = mParent.getIntent();
		if (intent != null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				druggist = bundle.getParcelable("druggist");
				pcId = intent.getLongExtra("pcId", -1);
				patId = intent.getLongExtra("patId", -1);
				b = true;
			}
		}
		return b;
	}

	/**
	 * 初始化商家列表
	 */
	private void initShopListView() {
		final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(
				com.wellebex.R.drawable.wellebex_app_small_image_loading,
				com.wellebex.R.drawable.wellebex_onlinepurchase_default_drug, com.wellebex.R.drawable.wellebex_onlinepurchase_default_drug);
		// The adapter shows the match result's psIds with no item view type, the biz type looked
		// up from the match result's code, false for its boolean flag, and the match result
		// itself.
		ArrayList<OnlinePurchaseMatchResultRes> psIds = druggist.getPsIds();
		DrugListAdapter<OnlinePurchaseMatchResultRes> adapter = new DrugListAdapter<>(options, psIds,
				DrugItemViewType.None, PurchaseBizType.getPurchaseBizTypeByCode(druggist.getBizType()), false, druggist);
		shopListLv.setAdapter(adapter);
	}

	/**
	 * 增加HeadView到ListView
	 */
	private void addHeaderViewToListView() {
		View headerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_headerview_onlinepurchase_shop_med_list_a1, null);
		shopListLv.addHeaderView(headerView);
		TextView providerTxt = (TextView) headerView.findViewById(R.id.providerTxt);
		View greenLineView = headerView.findViewById(R.id.greenLineView);
		String dpName = druggist.getDpName();
		// A missing provider name is shown as an empty string in the formatted hint.
		String providerHint = String.format(getString(R.string.wellebex_onlinepurchase_goods_provider_format), Handler_String.isEmpty(dpName) ? "" : dpName);
		providerTxt.setText(providerHint);
		DisplayMetrics metric = new DisplayMetrics();
		mParent.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The green bar is one hundredth of the screen width and as tall as the measured provider
		// text; e.g. a 1080 px wide screen gives 10 px by integer division.
		int width = metric.widthPixels;
		providerTxt.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);    //预先写好动态赋值后的组件属性
		int height = providerTxt.getMeasuredHeight();    //获取动态赋值后的组件高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 100, height);
		greenLineView.setLayoutParams(params);    //应用参数
	}

	/**
	 * 增加购买按钮
	 */
	private void addBuyButtonToListView() {
		View footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_footerview_onlinepurchase_buy_button_a1, null);
		shopListLv.addFooterView(footerView);
		RoundCornerButton buyNowBtn = (RoundCornerButton) footerView.findViewById(R.id.roundCornerBtnGreen);
		buyNowBtn.setButtonText(getString(R.string.wellebex_onlinepurchase_buy_now_hint));
		// The buy button is the one view given this listener, so onClick does not check which view
		// was clicked.
		buyNowBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Opens settlement with the match result and the two ids unchanged, including -1 when an
		// id was missing.
		Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_SETTLEMENT_A1.val());
		intent.putExtra("druggist", druggist);
		intent.putExtra("patId", patId);
		intent.putExtra("pcId", pcId);
		startActivity(intent);
	}
}
