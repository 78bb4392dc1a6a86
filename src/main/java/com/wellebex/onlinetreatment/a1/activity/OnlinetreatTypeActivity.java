/*
 * Lists two consultation types and routes the user onward when one is tapped. Online treatment
 * opens the doctor list directly. Photo-and-text consultation first checks an on/off flag cached
 * in shared preferences under a key built from the hospital id, and fetches it from the server
 * when nothing is cached. A "0" flag opens a fixed article page instead; any other value opens the
 * doctor list for that type.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatTypeAdapter;
import com.wellebex.onlinetreatment.a1.entity.OnlinetreatTypeEntity;

import java.util.List;

/**
 * @Description: 选择问诊类型的Activity。<br>
 * 
 */
public class OnlinetreatTypeActivity extends WellebexBaseActivity
		implements AdapterView.OnItemClickListener {

	/**网络获取是否可以使用图文咨询   为1时  是 为0时  否*/
	private String enableOltCons;

	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private ListView listView;

	@InjectView
	private TextView promptTV;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_onlinetreat_type_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initListView();
		promptTV.setText(R.string.wellebex_onlinetreat_notice);
	}

	private void initListView() {
		// A 1x1 header view adds a small gap above the first card and shifts every list position
		// by one, which onItemClick handles through getItemAtPosition.
		View dividerHeaderview = new View(this);
		dividerHeaderview.setClickable(true);
		dividerHeaderview.setLayoutParams(new AbsListView.LayoutParams(1, 1));
		listView.addHeaderView(dividerHeaderview);

		OnlinetreatTypeAdapter adapter = new OnlinetreatTypeAdapter(this);
		adapter.add(new OnlinetreatTypeEntity(R.drawable.wellebex_function_treatment,
				R.string.wellebex_online_treat,
				R.string.wellebex_ontreat_type_treat_intro, ChatMessageConsType.OLT));
		adapter.add(new OnlinetreatTypeEntity(R.drawable.wellebex_function_consultation,
				R.string.wellebex_online_consultation,
				R.string.wellebex_ontreat_type_consult_intro,
				ChatMessageConsType.PHOTO_TEXT));
		listView.setAdapter(adapter);
		// With the divider drawable removed but a divider height still set, the cards are
		// separated by a blank gap of the large spacing dimension.
		listView.setDivider(null);
		listView.setDividerHeight((int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// getItemAtPosition goes through the list's header-aware adapter, so with the one header,
		// position 1 maps to the first entry.
		OnlinetreatTypeEntity item = (OnlinetreatTypeEntity) listView.getItemAtPosition(position);

		ChatMessageConsType consType = item.getType();
		if (consType == ChatMessageConsType.PHOTO_TEXT) {  //如果是选择图文咨询 则需判断是否可以使用
			// The key includes the hospital id, so each hospital keeps its own flag.
			String key = "isEnableOltCons" + WellebexServerManager.getWellebexHosId();
			enableOltCons = SharedPreferencesUtil.getXmlStringData(key);
			// An empty value means nothing is cached for this hospital yet, so the server is asked
			// and its answer is both acted on and cached there.
			if (TextUtils.isEmpty(enableOltCons)) {
				loadOnlineConsultation();

			} else {
				if ("0".equals(enableOltCons)) {
					startToFuctionBuilding();

				} else {
					startDoctorList(consType);
				}
			}
		} else {
			startDoctorList(consType);
		}
	}

	private void startToFuctionBuilding(){
		BaseJSONObject param = new BaseJSONObject();
		param.put("articleTitle", getString(R.string.wellebex_online_consultation));
		param.put("articlelUrl", "http://m.cloudapp.example/cloud/app/310000/200/page/building");

		// Opens the article module with the consultation title and a fixed page address.
		openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);

	}

	private void startDoctorList(ChatMessageConsType consType) {
		// 跳转到选择医生的界面
		BaseJSONObject json = new BaseJSONObject();
		// The doctor list receives the type's name string, not the enum itself.
		json.put("consType", consType.getName());
		openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), json);
	}

	/**
	 * 获取在线问诊开关
	 */
	private void loadOnlineConsultation() {
		showProgressDialog(this);
		// The progress dialog stays up until one of the two callbacks cancels it.
		SystemRequestManager.getAppParamsRes(this, 0L, "OLT", "isEnableOltCons",
				2, new IHttpRequestTimeListener<AppParamsRes>() {

					@Override
					public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList,
										  String originalData, String desc, String responseDate) {
						cancelProgressDialog();
						// Normalizes the flag to exactly "0" or "1": a missing list or any value
						// other than "0" enables consultation, so a server value of "2" is stored
						// as "1".
						if (!Handler_Verify.isListTNull(dataList)) {
							enableOltCons = dataList.get(0).getValue();
							if (!"0".equals(enableOltCons)) {
								enableOltCons = "1";
							}
						} else {
							enableOltCons = "1";
						}

						if ("0".equals(enableOltCons)) {
							startToFuctionBuilding();

						} else {
							startDoctorList(ChatMessageConsType.PHOTO_TEXT);
						}

						//缓存本地端  存在 和 不存在
						String key = "isEnableOltCons" + WellebexServerManager.getWellebexHosId();
						// Caching after navigating means later taps read the stored flag and skip
						// this request.
						SharedPreferencesUtil.setData(key, enableOltCons);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						// Nothing is cached on failure, so the next tap on this type sends the
						// request again.
						cancelProgressDialog();
						ToastUtil.showCustomToast(OnlinetreatTypeActivity.this, errMsg);
					}
				});
	}
}
