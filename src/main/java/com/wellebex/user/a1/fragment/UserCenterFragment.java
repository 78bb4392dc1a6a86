/*
 * Builds the personal center screen: the user's head photo and nickname, patient and
 * followed-doctor counts, and a block list of function entries whose optional items are switched
 * by system parameters. initLayout wires everything once, in order: it registers with EventBus and
 * the user manager, reads the feature flags, fills the header and builds the list. Later, becoming
 * visible, logging in or out, and the user-info, patient-refresh and doctor-attention events
 * refresh the header or re-request the counts. Clicks on the header views and list items send
 * users who are not really logged in to the login screen first. onDestroy undoes both
 * registrations made in initLayout.
 */
package com.wellebex.user.a1.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.DoctorAttentionEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IToolbarStatusListener;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.bridge.view.BlockListView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.a1.response.system.UserExtraRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.user.a1.entity.UserFunctionInfo;
import com.wellebex.user.a1.entity.event.UserInfoEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人中心页面
 */
public class UserCenterFragment extends WellebexBaseFragment implements IUserStatusListener,
		BlockListView.OnItemClickListener {

	@InjectView
	private RoundedImageView userRoundImageHead;
	@InjectView
	private TextView userTvName;
	@InjectView
	private BlockListView userListView;
	@InjectView
	private View userLlInfo;
	@InjectView
	private View userTvPatient;
	@InjectView
	private TextView userTvPatientNum;
	@InjectView
	private View userTvAttention;
	@InjectView
	private TextView userTvAttentionNum;
	@InjectView
	private TextView userAddrBtn;

	/**
	 * Built once in initImageLoaderOption and reused by every initUserBaseInfo call, so it must
	 * exist before the header is first filled.
	 */
	private DisplayImageOptions imageOption;

	// 优惠券是否开启
	private boolean isCoupon = false;
	// 复诊卡是否开启
	private boolean isRevisit = true;
	// 处方是否开启
	private boolean isPrescriptionOpen;
	private boolean isTJMOpen;
	// 优惠券的项数
	private int couponItemIndex = 3;
	// 复诊卡的项数
	private int revisitItemIndex = 4;
	// 护士上门端
	private String nurseOrderUrl;
	private IToolbarStatusListener toolbarStatusListener;

	/**
	 * The login check comes before the view match, so every guarded view opens login while logged
	 * out.
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			if (!WellebexUserManager.isUserRealLogined()) {
				mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
			} else if (v == userLlInfo) {
				// 个人信息
				mParent.openNewActivity(UserCenterActionContants.ACTION_USER_INFO_A1.val());
			} else if (v == userTvPatient) {
				// 我的患者
				mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_LIST_A1.val());
			} else if (v == userTvAttention) {
				// 我的关注
				mParent.openNewActivity(UserCenterActionContants.ACTION_USER_ATTENTION_A1.val());
			}
		}
	};

	@Override
	protected int getLayoutId() {

		return R.layout.wellebex_fragment_user_center_a1;
	}

	@Override
	protected void initLayout() {
		// Set only when the hosting activity implements the interface; otherwise it stays null.
		if (mParent instanceof IToolbarStatusListener) {
			toolbarStatusListener = (IToolbarStatusListener) mParent;
		}
		// 注册event
		EventBus.getDefault().register(this);
		// 注册登录接口
		WellebexUserManager.getInstance().register(this);
		// 初始化图片配置
		initImageLoaderOption();
		// 初始化配置
		getOtherConfig();
		// 初始化点击事件
		initViewClickListener();
		// 初始化基本信息
		initViewData();
		// 初始化列表
		initBlockListView();
		// 加载个人中心额外信息
		getUserExtraHttp();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Counts are re-requested each time the fragment is shown, whether or not the user is
			// logged in.
			getUserExtraHttp();
			if (WellebexUserManager.isUserRealLogined()) {
				initUserBaseInfo();
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 初始化基本数据
	 */
	private void initViewData() {
		// With the delivery-address parameter off, the address button keeps its view but loses its
		// text.
		if (!SystemParamUtil.isParamOpen(SystemParamUtil.SHDZ_STATUS)) {
			userAddrBtn.setText(null);
		}
		if (WellebexUserManager.isUserRealLogined()) {
			initUserBaseInfo();
		} else {
			userRoundImageHead.setImageResource(R.drawable.wellebex_user_default_head);
			userTvName.setText("请登录");
			userTvName.setCompoundDrawables(null, null, null, null);
		}
		// Counts start at zero and are replaced only when getUserExtraHttp succeeds.
		userTvPatientNum.setText("0");
		userTvAttentionNum.setText("0");
	}

	// 初始化列表
	private void initBlockListView() {
		// 按顺序添加资源
		final int[] leftImageResIds = { R.drawable.wellebex_user_my_ordercenter, R.drawable.wellebex_user_my_prescription,
				R.drawable.wellebex_user_my_recommend, R.drawable.wellebex_user_my_coupon,
				R.drawable.wellebex_user_revisit_card, R.drawable.wellebex_user_setting };
		// 按顺序添加hint
		final int[] leftTextResIds = { R.string.wellebex_user_orders_center, R.string.wellebex_prescription_my,
				R.string.wellebex_user_referral_code_hint, R.string.wellebex_user_coupon_hint,
				R.string.wellebex_user_revisit__card_center, R.string.wellebex_user_setting_hint };
		// 按顺序添加action码
		final String[] actions = { UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val(),
				PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val(),
				MenuActionContants.ACTION_MENU_SHARE_A1.val(), CouponActionContants.ACTION_COUPON_LIST_A1.val(),
				UserCenterActionContants.ACTION_USER_MY_REVISI_A1.val(),
				MenuActionContants.ACTION_MENU_SETTING_A1.val() };
		// 初始化数据源
		final ArrayAdapter<UserFunctionInfo> adapter = new ArrayAdapter<UserFunctionInfo>(mParent,
				R.layout.wellebex_item_user_center_a1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				UserFunctionInfo itemData = getItem(position);
				// Relies on the item layout's root being a TextView; the tag holds the
				// UserFunctionInfo that onItemClick reads back.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setCompoundDrawablesWithIntrinsicBounds(itemData.getLeftImageResId(), 0,
						R.drawable.wellebex_right_arrow, 0);
				view.setText(itemData.getLeftTextResId());
				view.setTag(itemData);
				return view;
			}
		};

		// 加载此次列表区域内view的数量
		int block2Count = 4;
		// Entries at indices 0 and 5 are never cancelled, so the first and last blocks always hold
		// one item each and only the middle block shrinks. Example: coupon and TJM off removes
		// indices 3 and 2, leaving four entries and block sizes 1, 2, 1. Each index matches at
		// most one check, so one entry decrements the count at most once.
		for (int i = 0, length = leftImageResIds.length; i < length; i++) {
			if (isCancelCoupon(i)) {
				// 取消掉优惠券的项
				block2Count--;
			} else if (isCancelRevisit(i)) {
				// 取消掉复诊卡的项
				block2Count--;
			} else if (isCancelPrescription(i)) {
				// 取消掉处方的项目
				block2Count--;
			} else if (isCancelTJM(i)) {
				block2Count--;
			} else {
				adapter.add(new UserFunctionInfo(leftImageResIds[i], leftTextResIds[i], actions[i]));
			}
		}
		// The three block sizes must add up to the adapter's count, which is why each skipped
		// entry decrements block2Count.
		userListView.setBlockViewNums(1, block2Count, 1);
		userListView.setAdapter(adapter);
		userListView.setOnItemClickListener(this);
	}

	private boolean isCancelCoupon(int index) {
		return index == couponItemIndex && !isCoupon;
	}

	private boolean isCancelRevisit(int index) {
		return index == revisitItemIndex && !isRevisit;
	}

	/**
	 * Index 1 is the prescription entry and index 2 the referral-code share entry in the arrays
	 * above.
	 */
	private boolean isCancelPrescription(int index) {
		return index == 1 && !isPrescriptionOpen;
	}

	private boolean isCancelTJM(int index) {
		return index == 2 && !isTJMOpen;
	}

	// 填充users的默认数据
	private void initUserBaseInfo() {
		// 填充头像
		ImageLoader.getInstance().displayImage(WellebexUserManager.getInstance().getHeadPhoto(), userRoundImageHead,
				imageOption);
		String nickName = WellebexUserManager.getInstance().getNickName();
		if (Handler_String.isEmpty(nickName)) {
			// setCompoundDrawables draws using the drawable's own bounds, so bounds are set from
			// its minimum size first; without this the icon would not appear.
			Drawable rightDrawable = getResources().getDrawable(R.drawable.wellebex_user_info_input);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			userTvName.setCompoundDrawables(null, null, rightDrawable, null);
			userTvName.setText(getString(R.string.wellebex_user_nickname_empty_hint));
			// The colour is set only in this branch and is not reset when a nickname later becomes
			// available.
			userTvName.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
		} else {
			// 填充昵称
			userTvName.setText(nickName);
			// Clears the edit icon a previous empty-nickname fill may have left.
			userTvName.setCompoundDrawables(null, null, null, null);
		}

	}

	// 初始化点击监听
	private void initViewClickListener() {
		userLlInfo.setOnClickListener(viewOnClickListener);
		userTvPatient.setOnClickListener(viewOnClickListener);
		userTvAttention.setOnClickListener(viewOnClickListener);
	}

	@Override
	public void onItemClick(BlockListView parent, View view, int position, long id) {
		// The tag is set in the adapter's getView, so every list item carries its
		// UserFunctionInfo.
		UserFunctionInfo functionInfo = (UserFunctionInfo) view.getTag();
		String action = functionInfo.getAction();
		if (!WellebexUserManager.isUserRealLogined() && !UserCenterActionContants.ACTION_USER_LOGIN_A1.equals(action)) {
			// 拦截登录
			mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
		} else if (MenuActionContants.ACTION_MENU_SHARE_A1.val().equals(action)) {
			// 分享
			BaseJSONObject json = new BaseJSONObject();
			// The share screen receives this flag so it opens in referral-code mode.
			json.put("recommendFlag", "recommendCode");
			mParent.openNewActivity(action, json);
		} else if (OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val().equals(action)) {
			// 我的复诊
			BaseJSONObject json = new BaseJSONObject();
			json.put("treatingList", false);
			mParent.openNewActivity(action, json);
		} else if (ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val().equals(action)) {
			// The nurse address is fetched once on the first click and cached; later clicks open
			// the page directly.
			if (nurseOrderUrl == null) {
				getNurseOrderUrl();
			} else {
				gotoNurseOrderActivity();
			}
		} else {
			mParent.openNewActivity(action);
		}
	}

	private void gotoNurseOrderActivity() {

		BaseJSONObject param = new BaseJSONObject();
		param.put("articleTitle", getString(R.string.wellebex_user_nurse_order));
		param.put("articlelUrl", nurseOrderUrl);
		mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);
	}

	// 获取用户的额外信息
	private void getUserExtraHttp() {
		// Success with a null body and failure both leave the counts at their previous values.
		SystemRequestManager.getUserExtraRes(getActivity(), new IHttpRequestListener<UserExtraRes>() {
			@Override
			public void onSuccess(UserExtraRes data, List<UserExtraRes> dataList, String html) {
				if (data != null) {
					// String concatenation turns the numeric counts into text; passing an int
					// straight to setText would be read as a resource id.
					userTvAttentionNum.setText("" + data.getStoreupDocNum());
					userTvPatientNum.setText("" + data.getPatNum());
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {

			}
		});
	}

	// 初始化图片设置
	private void initImageLoaderOption() {
		// The default head image stands in while loading, for an empty address and on failure;
		// RGB_565 halves bitmap memory against ARGB_8888.
		imageOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.wellebex_user_default_head)
				.showImageForEmptyUri(R.drawable.wellebex_user_default_head)
				.showImageOnFail(R.drawable.wellebex_user_default_head).cacheInMemory(true).cacheOnDisk(true).build();
	}

	// 获取配置项
	private void getOtherConfig() {
		// A thrown exception is only logged; flags read before the failure keep their new values
		// and the rest keep their defaults.
		try {
			isCoupon = SystemParamUtil.isParamOpen(SystemParamUtil.CP_STATUS);
			isRevisit = SystemParamUtil.isParamOpen(SystemParamUtil.OL_FZ_STATUS);
			isPrescriptionOpen = SystemParamUtil.isParamOpen(SystemParamUtil.OPM_STATUS);
			isTJMOpen = SystemParamUtil.isParamOpen(SystemParamUtil.TJM_STATUS);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	// 访问网络获得护士上门端地址
	private void getNurseOrderUrl() {
		// The dialog is cancelled in both callbacks, so it never outlives the request.
		mParent.showProgressDialog(mParent);
		SystemRequestManager.getAppParamsRes(mParent, null, "other", "myNurseOrderWebAddr",
				2, new IHttpRequestTimeListener<AppParamsRes>() {

					@Override
					public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg,
							String nowTime) {
						mParent.cancelProgressDialog();
						if (!Handler_Verify.isListTNull(dataList) && !Handler_String.isEmpty(dataList.get(0).getValue())) {
							nurseOrderUrl = dataList.get(0).getValue();
						}
						// After any successful reply the address becomes at least an empty string,
						// so the request is not repeated; on failure it stays null and the next
						// click retries.
						if (nurseOrderUrl == null) {
							nurseOrderUrl = "";
						}
						gotoNurseOrderActivity();

					}

					@Override
					public void onFail(String kind, String errMsg) {
						mParent.cancelProgressDialog();
					}
				});
	}

	/**
	 * 登录之后更新用户信息
	 **/
	@Override
	public void onUserLogin() {
		// Refreshes both the header and the counts, since a new login can change either.
		initUserBaseInfo();
		getUserExtraHttp();
	}

	/**
	 * 注销之后自动清空数据
	 **/
	@Override
	public void onUserLogout() {
		// Restores the same logged-out header that initViewData shows at startup.
		userRoundImageHead.setImageResource(R.drawable.wellebex_user_default_head);
		userTvName.setText("请登录");
		userTvName.setCompoundDrawables(null, null, null, null);
		userTvPatientNum.setText("0");
		userTvAttentionNum.setText("0");

	}

	/**
	 * event 用户信息更新
	 **/
	public void onEventMainThread(UserInfoEvent userInfoEvent) {
		initUserBaseInfo();
	}

	/**
	 * event 自动刷新网络
	 **/
	public void onEventMainThread(PatientRefreshEvent patEvent) {
		// Only code 1 triggers a count refresh; other codes are ignored.
		if (patEvent.getCode() == 1) {
			getUserExtraHttp();
		}
	}

	/**
	 * event 自动刷新网络
	 **/
	public void onEventMainThread(DoctorAttentionEvent event) {
		getUserExtraHttp();
	}

	@Override
	public void onDestroy() {
		// Releases the user manager and EventBus registrations from initLayout; without this both
		// would keep calling into a destroyed fragment.
		WellebexUserManager.getInstance().unRegister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
