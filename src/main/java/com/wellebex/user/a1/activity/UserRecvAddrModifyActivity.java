/*
 * Edits an existing receiving address, or creates a new one when no address parcel arrives, and
 * sends it to the server. The intent supplies the parcel, a dpId and an optional limited-area
 * string. initLayout fills the form from the parcel and quietly prefetches the province/city/area
 * list and, when an area is known, its street list. Tapping the area or street rows either reuses
 * those cached lists or fetches them with a progress dialog. The wheel dialogs write the chosen
 * entities back into provinceCityArea and street. The submit menu item runs checkValidity, which
 * copies the form into recvAddrRes. It then either warns that the province is outside limitedArea
 * or sends a modify or add request; on success it posts a UserRecvAddrEvent and finishes.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.AddressEvent;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.a1.response.user.RecvPcasRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.a1.dialog.RecvAddrStreetWheelDialog;
import com.wellebex.user.a1.dialog.RecvAddrWheelDialog;
import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;
import com.wellebex.user.a1.listener.IProvinceCityAreaListener;
import com.wellebex.user.a1.listener.IStreetListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改地址
 */
public class UserRecvAddrModifyActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private LinearLayout userLlArea;
    @InjectView
    private TextView userTvArea;
    @InjectView
    private CustomEditText userTvPostalCode;
    @InjectView
    private LinearLayout userLlStreet;
    @InjectView
    private TextView userTvStreet;
    @InjectView
    private CustomEditText userTvAddr;
    @InjectView
    private CustomEditText userTvName;
    @InjectView
    private CustomEditText userTvPhone;
    //收货地址
    private RecvAddrRes recvAddrRes;
    //省市区列表
    private List<RecvProvinceRes> pcaList;
    //街道列表
    private List<RecvPcasRes> streetList;
    //限制地区
    private String limitedArea;
    /**
     * Holds -1 when the intent carried no "dpId"; addOrModifyAddrHttp turns that value into null
     * before sending.
     */
    private long dpId;


    //显示数据
    private ProviceCityAreaStreetEntity[] provinceCityArea;
    /**
     * Together with provinceCityArea, this is the location currently shown in the form. In
     * provinceCityArea, slot 0 is the province, 1 the city and 2 the area, and any slot may be
     * null. checkValidity copies both into recvAddrRes only when the user submits.
     */
    private ProviceCityAreaStreetEntity street;
    /**
     * These four hold the trimmed form texts and are filled only by checkValidity.
     */
    private String postalCode;
    private String addr;
    private String userPhone;
    private String userName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_recv_addr_modify_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registered for login status changes here and unregistered in onDestroy.
        WellebexUserManager.getInstance().register(this);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        // This is true whenever the intent is non-null, so the form is filled and the area list is
        // prefetched with no dialog. A later tap on the area row can then open the wheel without a
        // request.
        if(getBundleData()){
            initViewData();
            getPcaRes(dpId,false);
        }


        // Listeners are attached even when there was no intent, so the rows still fetch their
        // lists on demand.
        initViewListener();
    }

    private boolean getBundleData(){
        boolean hasBundle = false;

        Intent intent = getIntent();
        if(intent != null){
            hasBundle = true;
            limitedArea = intent.getStringExtra("limitedArea");
            recvAddrRes = intent.getParcelableExtra("recvAddrParcel");
            // Uses the same -1 sentinel as the manage screen for a missing dpId.
            dpId = intent.getLongExtra("dpId",-1L);
        }

        return hasBundle;
    }

    private void initViewData(){
        if(recvAddrRes != null){
            setTitle(getString(R.string.wellebex_user_modify_recv_addr_hint));
            userTvName.setText(Handler_String.isEmpty(recvAddrRes.getName())?"":recvAddrRes.getName());
            userTvPhone.setText(Handler_String.isEmpty(recvAddrRes.getPhone())?"":recvAddrRes.getPhone());
            // Names are joined with no separator, so province "A", city "B" and area "C" show as
            // "ABC". A missing name adds nothing.
            StringBuffer sbArea = new StringBuffer(Handler_String.isEmpty(recvAddrRes.getProvinceName())?"":recvAddrRes.getProvinceName());
            sbArea.append(Handler_String.isEmpty(recvAddrRes.getCityName())?"":recvAddrRes.getCityName());
            sbArea.append(Handler_String.isEmpty(recvAddrRes.getAreaName())?"":recvAddrRes.getAreaName());
            userTvArea.setText(sbArea.toString().trim());

            // The array always has three slots. A slot stays null when the parcel has no code for
            // that level, and that is how later code tells "not chosen" apart.
            provinceCityArea = new ProviceCityAreaStreetEntity[3];
            if(recvAddrRes.getProvince() != null){
                provinceCityArea[0] = new ProviceCityAreaStreetEntity(recvAddrRes.getProvince(),recvAddrRes.getProvinceName());
            }
            if(recvAddrRes.getCity() != null){
                provinceCityArea[1] = new ProviceCityAreaStreetEntity(recvAddrRes.getCity(),recvAddrRes.getCityName());
            }
            if(recvAddrRes.getArea() != null){
                provinceCityArea[2] = new ProviceCityAreaStreetEntity(recvAddrRes.getArea(),recvAddrRes.getAreaName());
                // Prefetches the street list for the saved area without a dialog, so the street
                // row's match check can succeed without another request.
                getAddrListForCodeRes(dpId,provinceCityArea[2].getCode(),false);
            }
            if(recvAddrRes.getStreet() != null){
                street = new ProviceCityAreaStreetEntity(recvAddrRes.getStreet(),recvAddrRes.getStreetName());
                userTvStreet.setText(Handler_String.isEmpty(street.getName())?"":street.getName());
            }
            userTvPostalCode.setText(Handler_String.isEmpty(recvAddrRes.getZipcode())?"":recvAddrRes.getZipcode());
            userTvAddr.setText(Handler_String.isEmpty(recvAddrRes.getDetail())?"":recvAddrRes.getDetail());
        }else{
            // No parcel means a new address is being added; recvAddrRes is created later in
            // checkValidity.
            setTitle(getString(R.string.wellebex_user_add_recv_addr_hint));
        }

    }

    private void initViewListener(){
        userLlArea.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // An empty or null cached list triggers a fetch with a progress dialog, and the
                // wheel opens once the fetch succeeds.
                if(Handler_Verify.isListTNull(getPcaList())) {
                    getPcaRes(dpId,true);
                }else{
                    showPcaDialog(getPcaList());
                }
            }
        });
        userLlStreet.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                ProviceCityAreaStreetEntity areaEntity = null;

                // Only slot 2 (the area) decides whether streets can be listed; province and city
                // alone are not enough.
                if(provinceCityArea != null && provinceCityArea.length >= 3){
                    areaEntity = provinceCityArea[2];
                }

                if(areaEntity != null) {
                    // The cached list is reused only if its first entry's parent code equals the
                    // selected area code. For example, a list fetched for area "X" is refetched
                    // after the user switches to area "Y".
                    if (!Handler_Verify.isListTNull(getStreetList()) && areaEntity.getCode().equals(getStreetList().get(0).getAmParentcode())) {
                        showStreetDialog(getStreetList());
                    } else {
                        getAddrListForCodeRes(dpId, areaEntity.getCode(), true);
                    }
                }else{
                    // Shown when no area has been chosen yet, so there is no parent code to ask
                    // for streets.
                    ToastUtil.showCustomToast(getApplicationContext(),"暂无街道数据");
                }
            }
        });

    }

    private void getPcaRes(long dpId,final boolean hasProgressDialog){
        showProgressDialog(hasProgressDialog);
        OnlinepurchaseRequestManager.getPcaRes(this, dpId, new IHttpRequestListener<RecvProvinceRes>() {
            @Override
            public void onSuccess(RecvProvinceRes e, List<RecvProvinceRes> listData, String method) {

                // Only a non-empty response is cached and can open the wheel. hasProgressDialog is
                // false for the silent prefetch in initLayout.
                if(!Handler_Verify.isListTNull(listData)){
                    cancelProgressDialog(hasProgressDialog);
                    setPcaList(listData);

                    if(hasProgressDialog && !Handler_Verify.isListTNull(listData)){
                        showPcaDialog(listData);
                    }
                }
            }

            @Override
            public void onFail(String error, String errorDes) {
                cancelProgressDialog(hasProgressDialog);
                ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this, errorDes);
            }
        });
    }

    /**
     * The flag lets background prefetches skip the blocking dialog, while taps that the user waits
     * on show it.
     */
    private void showProgressDialog(boolean hasProgressDialog){
        if(hasProgressDialog) {
            showProgressDialog(this);
        }
    }

    private void cancelProgressDialog(boolean hasBackground){
        if(hasBackground) {
            cancelProgressDialog();
        }
    }


    /**
     * 获取街道列表
     */
    private void getAddrListForCodeRes(long dpId,String amCode, final boolean hasProgressDialog) {

        showProgressDialog(hasProgressDialog);

        OnlinepurchaseRequestManager.getAddrListForCodeRes(this, dpId, amCode, new IHttpRequestListener<RecvPcasRes>() {
            @Override
            public void onSuccess(RecvPcasRes e, List<RecvPcasRes> listData, String method) {
                cancelProgressDialog(hasProgressDialog);
                // Even an empty list is stored; the street row then sees it as empty and fetches
                // again on the next tap.
                setStreetList(listData);
                if(hasProgressDialog && !Handler_Verify.isListTNull(listData)){
                    showStreetDialog(listData);
                }
            }

            @Override
            public void onFail(String error, String errorDes) {
                cancelProgressDialog(hasProgressDialog);
                ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this,errorDes);
            }
        });
    }




    private void showPcaDialog(List<RecvProvinceRes> listData){
        RecvAddrWheelDialog provinceCityAreaWheelDialog = new RecvAddrWheelDialog(this, provinceCityArea, listData, new IProvinceCityAreaListener() {
            @Override
            public void onSelected(ProviceCityAreaStreetEntity[] provinceCityAreaResultBean) {
                // This is an identity comparison, so a callback that hands back the very same
                // array is ignored. Any new array replaces the selection and rebuilds the area
                // text from its non-null slots.
                if (provinceCityArea != provinceCityAreaResultBean && provinceCityAreaResultBean != null) {
                    provinceCityArea = provinceCityAreaResultBean;
                    StringBuffer sbArea = new StringBuffer();
                    for (ProviceCityAreaStreetEntity pCA : provinceCityArea) {
                        if (pCA != null) {
                            sbArea.append(pCA.getName());
                        }
                    }
                    userTvArea.setText(sbArea.toString().trim());
                    // The chosen street survives only if the new area matches the parent code of
                    // the cached street list. Otherwise the street is cleared so it cannot belong
                    // to another area.
                    if (provinceCityArea[2] != null) {
                        if (Handler_Verify.isListTNull(getStreetList()) || !provinceCityArea[2].getCode().equals(getStreetList().get(0).getAmParentcode())) {
                            street = null;
                            userTvStreet.setText("");
                        }
                    } else {
                        // With no area chosen, a street cannot apply, so it is cleared.
                        street = null;
                        userTvStreet.setText("");
                    }
                }
            }

        });
        provinceCityAreaWheelDialog.show();
    }


    private void showStreetDialog(List<RecvPcasRes> listData){
        // The current street is passed so the wheel can start at the earlier choice.
        RecvAddrStreetWheelDialog recvAddrStreetWheelDialog = new RecvAddrStreetWheelDialog(this, street, listData, new IStreetListener() {
            @Override
            public void onSelected(ProviceCityAreaStreetEntity streetAreaResultBean) {
                if (streetAreaResultBean != null) {
                    street = streetAreaResultBean;
                    userTvStreet.setText(street.getName());
                }
            }
        });
        recvAddrStreetWheelDialog.show();
    }


    /**
     * 修改或者添加地址
     */
    private void addOrModifyAddrHttp() {
        // The dialog is always shown here, and both outcomes dismiss it: onSuccess directly and
        // onFail through onFailedOpreation.
        showProgressDialog(this);

        // The -1 sentinel for a missing dpId is sent as null instead of as a number.
        Long dpIdTemp = dpId == -1L?null:dpId;
        // A non-null uaId of 0 or more marks a stored record, which takes the modify path. New
        // records get uaId -1 in checkValidity and take the add path.
        if(recvAddrRes.getUaId() != null && recvAddrRes.getUaId() >= 0L){
            OnlinepurchaseRequestManager.modifyAddrRes(this, dpIdTemp, recvAddrRes.getUaId(), recvAddrRes.getProvince(), recvAddrRes.getCity(),
                    recvAddrRes.getArea(), recvAddrRes.getStreet(), recvAddrRes.getDetail(), recvAddrRes.getName(), recvAddrRes.getPhone(),
                    recvAddrRes.getTelephone(), recvAddrRes.getZipcode(), recvAddrRes.isDefaulted(), new IHttpRequestListener<RecvAddrRes>() {
                @Override
                public void onSuccess(RecvAddrRes e, List<RecvAddrRes> listData, String method) {
                    cancelProgressDialog();
                    // Only a non-null server copy triggers the success event and closes the
                    // screen; otherwise the form stays open.
                    if (e != null) {
                        onSuccessOpreation(e);
                    }
                }

                @Override
                public void onFail(String error, String errorDes) {

                    onFailedOpreation();
                    ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this,errorDes);
                }
            });
        }else {
            OnlinepurchaseRequestManager.addAddrRes(this, dpIdTemp, recvAddrRes.getProvince(), recvAddrRes.getCity(),
                    recvAddrRes.getArea(), recvAddrRes.getStreet(), recvAddrRes.getDetail(), recvAddrRes.getName(), recvAddrRes.getPhone(),
                    recvAddrRes.getTelephone(), recvAddrRes.getZipcode(), new IHttpRequestListener<RecvAddrRes>() {
                @Override
                public void onSuccess(RecvAddrRes e, List<RecvAddrRes> listData, String method) {
                    cancelProgressDialog();
                    if (e != null) {
                        onSuccessOpreation(e);
                    }

                    //地址在限制地区内时发送地址事件
                    if(limitedArea != null && recvAddrRes.getProvinceName().contains(limitedArea)){
                        EventBus.getDefault().post(new AddressEvent(recvAddrRes));
                    }
                }

                @Override
                public void onFail(String error, String errorDes) {

                    onFailedOpreation();
                    ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this,errorDes);
                }
            });
        }
    }



    /**
     * The parameter shadows the field, so listeners receive the address returned by the server,
     * not the locally edited one.
     */
    private void onSuccessOpreation(RecvAddrRes recvAddrRes){
        UserRecvAddrEvent userRecvAddrEvent = new UserRecvAddrEvent();
        userRecvAddrEvent.setRecvAddrRes(recvAddrRes);
        EventBus.getDefault().post(userRecvAddrEvent);
        // Closes the editor once listeners have been notified.
        finish();
    }

    private void onFailedOpreation(){
        cancelProgressDialog();
    }

    /**
     * 检查合法性
     */
    private boolean checkValidity() {
        boolean isCorrectData = false;
        userName = userTvName.getText().toString().trim();
        userPhone = userTvPhone.getText().toString().trim();
        addr = userTvAddr.getText().toString().trim();
        postalCode = userTvPostalCode.getText().toString().trim();

        // Checks run in order, and only the first failing rule shows its toast. Name, phone, area,
        // street and detail address are checked in that order.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_user_name_empty_hint);
        } else if (TextUtils.isEmpty(userPhone)) {
            ToastUtil.showCustomToast(this,R.string.wellebex_user_recv_addr_phone_empty_hint);
        } else if (provinceCityArea == null || provinceCityArea.length ==0) {
            ToastUtil.showCustomToast(this, R.string.wellebex_user_recv_area_empty_hint);
        } else {

            ProviceCityAreaStreetEntity areaEntity = null;

            if(provinceCityArea != null && provinceCityArea.length >= 3){
                areaEntity = provinceCityArea[2];
            }
            // A street is required only when an area is selected, and it needs both a non-blank
            // code and a non-blank name.
            if(areaEntity != null && (street == null ||Handler_String.isBlank(street.getCode()) || Handler_String.isBlank(street.getName()))){
                ToastUtil.showCustomToast(this,R.string.wellebex_user_recv_street_empty_hint);
            }
            else if (TextUtils.isEmpty(addr)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_user_recv_addr_empty_hint);
            } else {
                // A brand-new record gets uaId -1, which makes addOrModifyAddrHttp choose the add
                // request.
                if (recvAddrRes == null) {
                    recvAddrRes = new RecvAddrRes();
                    recvAddrRes.setUaId(-1L);
                }
                recvAddrRes.setName(userName);
                recvAddrRes.setPhone(userPhone);


                // The array is known to be non-null here because of the area check above. Each
                // null slot clears the matching code and name so stale values are not sent.
                if(provinceCityArea != null) {
                    if (provinceCityArea[0] != null) {
                        recvAddrRes.setProvince(provinceCityArea[0].getCode());
                        recvAddrRes.setProvinceName(provinceCityArea[0].getName());
                    } else {
                        recvAddrRes.setProvince(null);
                        recvAddrRes.setProvinceName(null);
                    }

                    if (provinceCityArea[1] != null) {
                        recvAddrRes.setCity(provinceCityArea[1].getCode());
                        recvAddrRes.setCityName(provinceCityArea[1].getName());
                    } else {
                        recvAddrRes.setCity(null);
                        recvAddrRes.setCityName(null);
                    }

                    if (provinceCityArea[2] != null) {
                        recvAddrRes.setArea(provinceCityArea[2].getCode());
                        recvAddrRes.setAreaName(provinceCityArea[2].getName());
                    } else {
                        recvAddrRes.setArea(null);
                        recvAddrRes.setAreaName(null);
                    }

                }else{
                    recvAddrRes.setProvince(null);
                    recvAddrRes.setProvinceName(null);
                    recvAddrRes.setCity(null);
                    recvAddrRes.setCityName(null);
                    recvAddrRes.setArea(null);
                    recvAddrRes.setAreaName(null);
                }

                // Uses the same rule as the street check above. A street without a code or name,
                // or no street at all when no area is set, is sent as null.
                if(street!=null && !Handler_String.isBlank(street.getCode()) && !Handler_String.isBlank(street.getName())) {
                    recvAddrRes.setStreet(street.getCode());
                    recvAddrRes.setStreetName(street.getName());
                }else{
                    recvAddrRes.setStreet(null);
                    recvAddrRes.setStreetName(null);
                }
                // The postal code is not validated and may be an empty string.
                recvAddrRes.setZipcode(postalCode);
                recvAddrRes.setDetail(addr);

                isCorrectData = true;
            }
        }
        return isCorrectData;
    }

    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Nothing happens unless the form passes, and checkValidity has already written the
            // form into recvAddrRes by then.
            if (checkValidity()) {

                // When limitedArea is set, the province name must contain it; otherwise the
                // warning dialog is shown and no request is sent. When limitedArea is null, any
                // province is accepted.
                if(limitedArea != null && (TextUtils.isEmpty(recvAddrRes.getProvinceName()) || !recvAddrRes.getProvinceName().contains(limitedArea))){
                    showDialog();
                }else {
                    addOrModifyAddrHttp();
                }

            }
            // Returns false on every path, whether or not a request was sent.
            return false;
        }
    };

    public List<RecvProvinceRes> getPcaList() {
        return pcaList;
    }

    public void setPcaList(List<RecvProvinceRes> pcaList) {
        this.pcaList = pcaList;
    }

    public List<RecvPcasRes> getStreetList() {
        return streetList;
    }

    public void setStreetList(List<RecvPcasRes> streetList) {
        this.streetList = streetList;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // recvAddrRes holds either the intent's parcel or the result of the last checkValidity
        // pass. Form edits that were never submitted are not part of it.
        if(recvAddrRes != null) {
            outState.putParcelable("recvAddrParcel",recvAddrRes);
        }
        outState.putLong("dpId",dpId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState){
        // Reads back what onSaveInstanceState wrote. The form is refilled only when a parcel was
        // saved, and dpId falls back to 0 if its key is absent.
        recvAddrRes = savedInstanceState.getParcelable("recvAddrParcel");
        if(recvAddrRes != null) {
            initViewData();
        }
        dpId = savedInstanceState.getLong("dpId");
        super.initBundle(savedInstanceState);
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes the editor, so no address is submitted under another session.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isTransparentMode() {
        return false;
    }


    /**
     * The dialog cannot be dismissed by touching outside it and has only an OK button. Its message
     * names limitedArea, and it leaves the form open for the user to change the area.
     */
    private void showDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        builder.content(getString(R.string.wellebex_no_support_address_hint,limitedArea));
        builder.positiveText(R.string.wellebex_dialog_ok);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.show();
    }


}
