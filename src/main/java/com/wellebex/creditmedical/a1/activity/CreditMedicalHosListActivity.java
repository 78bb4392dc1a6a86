/*
 * Shows the list of hospitals where credit-based medical care can be opened, split into an unbound
 * section and a bound section, along with an optional activity icon and an intro dialog shown once
 * per user. initLayout registers with EventBus, requests the hospital map, loads the icon URL and
 * wires the next button to a three-way choice dialog. Each response map is flattened into one list
 * of header rows and hospital rows, and the adapter is told where the bound section begins. An
 * unbind done in the adapter comes back through refreshAuthStatus, which posts the change and
 * reloads the list. A CreditAuthEvent also triggers a reload.
 */
package com.wellebex.creditmedical.a1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.event.CreditAuthEvent;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.CreditMedicalUtils;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.creditmedical.a1.adapter.CreditMedicalHosListAdapter;
import com.wellebex.creditmedical.a1.listener.ICreditHosAuthListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.response.PaySignatureRes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 开通信用就医-医院列表界面
 */
public class CreditMedicalHosListActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View nextBtn;
    @InjectView
    private ImageView activityIcon;
    @InjectView
    private ListView listView;
    /**
     * Created on the first non-empty response and reused on every later reload, together with the
     * model below.
     */
    private CreditMedicalHosListAdapter adapter;
    private PagedListDataModel<HosListRes> pageListDataModel;
    /**
     * Format pattern whose %s is filled with the current user id, so the intro flag is kept
     * separately for each user.
     */
    private final String introShowKey = "introShowKey_%s";
    /**
     * Used both to size the data model and in the single addRequestResult call that hands over the
     * whole flattened list.
     */
    private final int pageSize = 1024;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_creditmedical_hos_list_a1;
    }

    @Override
    protected void initLayout() {
        //注册EventBus
        EventBus.getDefault().register(this);
        setToolBar(wellebexToolBar);
        initWholeView(R.id.listView);
        setTitle(R.string.wellebex_creditmedical_title);
        requestHosList();
        requestActivityUrl();
        showCreditMedicalHintDialog();
        nextBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showUseTypeDialog();
            }
        });
    }

    /**
     * Flattens the server map into one list: a header and the unbound hospitals, then a header and
     * the bound hospitals. For example, 2 unbound and 3 bound give [header, u1, u2, header, b1,
     * b2, b3], and the divider index is 3. A null or empty map shows the empty view instead.
     */
    private void initListView(HashMap<String, JSONArray> hosMap) {
        if (hosMap == null || hosMap.size() == 0) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            // The callback passes the adapter's unbind result on to refreshAuthStatus, which saves
            // the new state and then reloads this list.
            if (adapter == null) {
                pageListDataModel = new PagedListDataModel<>(pageSize);
                adapter = new CreditMedicalHosListAdapter(this, new ICreditHosAuthListener() {
                    @Override
                    public void creditHosAuth(boolean isAuth, HosListRes hos, PaySignatureRes mapping) {
                        refreshAuthStatus(hos.getHosId(), isAuth);
                    }
                });
                adapter.setListPageInfo(pageListDataModel.getListPageInfo());
                listView.setAdapter(adapter);
            }

            List<HosListRes> hosArray = new ArrayList<>();
            JSONArray rawUnBindArray = hosMap.get("unBindHoses");
            List<HosListRes> unBindHosArray = parseArrayJson(rawUnBindArray);
            if (!Handler_Verify.isListTNull(unBindHosArray)) {
                // The header row is a HosListRes with only a name set, and no hospital id. The
                // adapter draws any item whose id is null or not positive as a tab row.
                HosListRes txt = new HosListRes();
                txt.setName(getString(R.string.wellebex_credit_medical_unbind_hos_tab_hint));
                hosArray.add(txt);
                hosArray.addAll(unBindHosArray);
            }

            // Set to the list size after the unbound section, which is the position the bound
            // header will take. With no unbound hospitals it is 0, and with no bound hospitals no
            // later position exists.
            adapter.setBindHosDividerIndex(hosArray.size());

            JSONArray rawBindArray = hosMap.get("boundHoses");
            List<HosListRes> bindHosArray = parseArrayJson(rawBindArray);
            if (!Handler_Verify.isListTNull(bindHosArray)) {
                HosListRes txt = new HosListRes();
                txt.setName(getString(R.string.wellebex_credit_medical_bound_hos_tab_hint));
                hosArray.add(txt);
                hosArray.addAll(bindHosArray);
            }

            pageListDataModel.addRequestResult(hosArray, pageSize, true);
            adapter.notifyDataSetChanged();
            setViewByStatus(SUCCESS_VIEW);
        }
    }

    /**
     * Returns null when the array is null or empty, or when parsing throws. Otherwise it re-parses
     * the array's JSON text into HosListRes objects. Callers test the result with isListTNull, so
     * a null result just drops that section.
     */
    private List<HosListRes> parseArrayJson(JSONArray rawBindArray) {
        List<HosListRes> bindHosArray = null;
        if (rawBindArray != null && rawBindArray.size() != 0) {
            try {
                bindHosArray = JSONArray.parseArray(rawBindArray.toString(), HosListRes.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bindHosArray;
    }

    /**
     * Runs on first layout, after every auth change and on each CreditAuthEvent. On failure, the
     * fail view's click calls this method again.
     */
    private void requestHosList() {
        startProgress();
        CreditMedicalRequestManager.getCreditMedicalHosRes(this, new IHttpRequestListener<HashMap<String, JSONArray>>() {
            @Override
            public void onSuccess(HashMap<String, JSONArray> stringJSONArrayHashMap, List<HashMap<String, JSONArray>> data, String msg) {
                endProgress();
                initListView(stringJSONArrayHashMap);
            }

            @Override
            public void onFail(String kind, String msg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        requestHosList();
                    }
                });
            }
        });
    }

    private void showCreditMedicalHintDialog() {
        // The key becomes introShowKey_ followed by the user id. The flag is written right after
        // the dialog is shown, so it appears only on the first visit for each user.
        String key = String.format(introShowKey, WellebexUserManager.getInstance().getUsId());
        boolean isShowed = SharedPreferencesUtil.getXmlBooleanData(key);
        if (!isShowed) {
            CreditMedicalUtils.showCreditMedicalHintDialog(this);
            SharedPreferencesUtil.setData(key, true);
        }
    }

    /**
     * List positions 0, 1 and 2 open registration (with regType 0), self-pay, and credit
     * authorization. Any other position does nothing.
     */
    private void showUseTypeDialog() {
        String[] dataArray = getResources().getStringArray(R.array.creditHosUseArray);
        AlertDialogUtil.showSettingAlert(this, dataArray, 0, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String payment, int position) {
                switch (position) {
                    case 0:
                        BaseJSONObject jsonObject = new BaseJSONObject();
                        jsonObject.put("regType", 0);
                        openNewActivity(RegisterActionContants.ACTION_REG_ENTRY_A1.val(), jsonObject);
                        break;
                    case 1:
                        openNewActivity(SelfPayActionContants.ACTION_SELFPAY_ENTRY_A1.val());
                        break;
                    case 2:
                        Intent intent = new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_Auth_A1.val());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends 1 when isAuth is true and 0 otherwise. On success, the list is reloaded from the
     * server rather than patched locally. On failure, the fail view retries with the same hospital
     * id and flag, which the final parameters keep available to the listeners.
     */
    private void refreshAuthStatus(final long hosId, final boolean isAuth) {
        startProgress();
        CreditMedicalRequestManager.openOrCancleHosCreditAuth(this, isAuth ? 1 : 0, hosId, new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String s, List<String> data, String msg) {
                endProgress();
                requestHosList();
            }

            @Override
            public void onFail(String kind, String msg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        refreshAuthStatus(hosId, isAuth);
                    }
                });
            }
        });
    }

    // 先显示缓存的活动图标，再请求最新的图标地址
    public void requestActivityUrl() {
        // The same string serves as the preference key and as the parameter name sent to the
        // server. A successful reply overwrites the cache, even with null when no resource comes
        // back, and that null hides the icon. A failed request leaves the cached icon in place.
        String key = "CDT_USE_TIPS_ICON_URL";
        String cacheUrl = SharedPreferencesUtil.getXmlStringData(key);
        loadActivityImage(cacheUrl);
        SystemRequestManager.getPersonalizedParamsRes(this, key, new IHttpRequestTimeListener<PersonalizedParamsRes>() {
            @Override
            public void onSuccess(PersonalizedParamsRes resource, List<PersonalizedParamsRes> resourceList, String msg, String errorCode, String sysTime) {
                String activityIconUrl = resource == null ? null : resource.getParamValue();
                loadActivityImage(activityIconUrl);
                SharedPreferencesUtil.setData("CDT_USE_TIPS_ICON_URL", activityIconUrl);
            }

            @Override
            public void onFail(String msg, String errorCode) {
            }
        });
    }

    /**
     * An empty URL hides the icon. Otherwise the icon is made visible only in onLoadingComplete,
     * so a failed or cancelled load leaves its visibility as it was.
     */
    private void loadActivityImage(String activityIconUrl) {
        if (TextUtils.isEmpty(activityIconUrl)) {
            activityIcon.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(activityIconUrl, activityIcon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    activityIcon.setVisibility(View.VISIBLE);
                    activityIcon.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    public void onEventMainThread(CreditAuthEvent event) {
        // A nonzero hosId counts as success: the list is reloaded and a success toast is shown.
        // Otherwise only a FAIL status shows a toast, using the event message or a default text.
        // Any other status is ignored.
        if (event.hosId != 0) {
            requestHosList();
            ToastUtil.showCustomToast(this, "开通成功");
        } else if (event.status == CreditAuthEvent.CreditAuthStatus.FAIL){
            ToastUtil.showCustomToast(this, TextUtils.isEmpty(event.msg)?"开通失败":event.msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
