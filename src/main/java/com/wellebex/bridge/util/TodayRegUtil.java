/*
 * Decides whether the user can go straight to the department list for a hospital or must first
 * pass a location check. stepToNextActivity stores the hospital, branch id and title in fields.
 * For regType 1 with a positive distance limit, it shows a progress dialog and starts location
 * with this object as listener; otherwise it opens the list at once. onReceiveLocation sends the
 * coordinates to HosRequestManager.isAllowTodayReg, whose reply either opens the list or shows a
 * dialog leading to the system location settings. The fields must be set before these asynchronous
 * callbacks run, because the callbacks read them to build the next screen.
 */
package com.wellebex.bridge.util;

import android.content.Intent;
import android.provider.Settings;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosAllowRegRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * 今日挂号帮助类;
 *
 */

public class TodayRegUtil implements BDLocationListener {
    private final WellebexBaseActivity context;
    /**
     * Set by stepToNextActivity or the three-argument isAllowTodayReg and read later by the
     * callbacks; when null, the request sends hospital id -1 and the next screen gets no hosId or
     * title.
     */
    private HosListRes hosData;
    private Long hosDistId;//上个页面传过来的分院
    private String branchHosTitle = "";
    private final int regType;
    private final boolean isShowToolbarBtn;
    /**
     * Passed unchanged as "regCaller" in the extras of the department list screen.
     */
    private final int regCaller = 2;//挂号入口标识

    public TodayRegUtil(WellebexBaseActivity context, int regType, boolean isShowToolbarBtn) {
        this.context = context;
        this.regType = regType;
        this.isShowToolbarBtn = isShowToolbarBtn;
    }
    public TodayRegUtil(WellebexBaseActivity context, int regType) {
        this(context, regType, false);
    }

    /**
     * 今日挂号且医院限制挂号距离时先定位判断，否则直接跳转科室列表
     *
     * @param hosData
     * @param hosDistId
     * @param branchHosTitle
     */
    public void stepToNextActivity(HosListRes hosData, Long hosDistId, String branchHosTitle) {
        // A null hospital makes the call do nothing and leaves any earlier fields in place.
        if (hosData != null) {
            this.hosData = hosData;
            this.hosDistId = hosDistId;
            this.branchHosTitle = branchHosTitle;
            if (regType == 1 && hosData.getLimitDistanceRegisterNow() > 0) {
                // The dialog stays up until onReceiveLocation or the request callbacks cancel it.
                context.showProgressDialog(context);
                HSLocationClient mLocationClient = new HSLocationClient(context, this);
                mLocationClient.startLocation();
            } else {
                //直接跳转
                startToSelectOfficeActivity(branchHosTitle);
            }
        }
    }

    /**根据当前经纬度判断是否可以发起挂号
     * */
    public void isAllowTodayReg(final HosListRes hosData, Double lon, Double lat) {
        // Only hosData is replaced; hosDistId and branchHosTitle keep what an earlier
        // stepToNextActivity stored, or null and "" if none did.
        this.hosData = hosData;
        isAllowTodayReg(lon, lat);
    }

    /** 判断是否允许当前位置进行挂号*/
    public void isAllowTodayReg(Double lon, Double lat) {
        HosRequestManager.isAllowTodayReg(context, hosData == null ? -1 : hosData.getHosId(), hosDistId, lon, lat, new IHttpRequestListener<HosAllowRegRes>() {
            @Override
            public void onSuccess(HosAllowRegRes data, List<HosAllowRegRes> dataList, String extra) {
            	// A null reply only closes the progress dialog, so the user stays on the current
            	// screen with no message.
            	context.cancelProgressDialog();
            	if(data != null){
            		if(data.isAllowReg()){
            			//直接跳转
            			startToSelectOfficeActivity(branchHosTitle);
            		}else{
            			showLocLimitDialog();
            		}
            	}
            }

			@Override
			public void onFail(String flag, String error) {
				context.cancelProgressDialog();
				ToastUtil.showCustomToast(context, error);
			}
        });
    }

    /**
     * 根据定位，此医院不支持此位置挂号的提示;
     * */
    private void showLocLimitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        String sureText = context.getString(R.string.wellebex_register_loc_limit_hint, hosData == null ? "" : hosData.getName());
        builder.content(sureText);
        //强制本界面不可取消
        builder.cancelable(false);
        builder.negativeText(R.string.wellebex_register_goto_settting);
        builder.positiveText(R.string.wellebex_dialog_sure_hint);
        builder.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        // Only the negative button has an action of its own: it dismisses the dialog, then opens
        // the system location settings.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//打开系统定位设置界面
                context.startActivity(intent);
            }
        });
        builder.show();
    }

    private void startToSelectOfficeActivity(String branchHosTitle) {
        // The title comes from the parameter, which every caller here fills from the
        // branchHosTitle field; hosDistId is put even when it is null.
        com.wellebex.abs.param.BaseJSONObject json = new com.wellebex.abs.param.BaseJSONObject();
        if (hosData != null) {
            json.put("hosId", hosData.getHosId());
            json.put("activityTitle", hosData.getName());
        }
        json.put("isShowToolbarBtn", isShowToolbarBtn);
        json.put("hosDistId", hosDistId);
        json.put("regType", regType);
        json.put("regCaller", regCaller);
        json.put("branchHosTitle", branchHosTitle);
        context.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), json);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null location ends the flow with a failure toast; otherwise the check runs with
        // longitude first, matching the order isAllowTodayReg takes.
        if (bdLocation == null) {
            context.cancelProgressDialog();
            ToastUtil.showCustomToast(context, R.string.wellebex_register_loc_fail);
        } else {
            //上传定位，判断是否允许此位置挂号
            isAllowTodayReg(bdLocation.getLongitude(), bdLocation.getLatitude());
        }
    }

}
