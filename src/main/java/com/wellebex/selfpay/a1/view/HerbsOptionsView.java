/*
 * A LinearLayout for choosing how herbal medicine is dispatched and handed over: a toggle switches
 * the option on or off, two buttons pick dispatch type 1 or 2, and for type 2 two more pick catch
 * type 1 (hosPickupRB) or 2 (expDeliveryRB), with a row below for the address or the pickup
 * person. setDatas binds a HerbsOptionsRes and has to run before any click, toggle or refresh,
 * since those read optionsRes without a null check. User choices go into the temp fields of that
 * object. refreshDispatchOptions then sends the fee list with those choices to
 * SelfpayRequestManager, commits them on success and rolls back on failure. Results from the
 * address and pickup-person screens come back as EventBus events, which are received only while
 * the view is attached.
 */
package com.wellebex.selfpay.a1.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.AddressEvent;
import com.wellebex.bridge.event.HerbsOptionsRefreshEvent;
import com.wellebex.bridge.util.AddressUtil;
import com.wellebex.bridge.view.ExpandableLayout;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.selfpay.HerbsOptionsRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailChildRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.selfpay.a1.contants.ChangeTakeMedicineEvent;
import com.wellebex.ui.switchbtn.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;

/**
 * 中草药配药选项
 */
public class HerbsOptionsView extends LinearLayout implements View.OnClickListener, ToggleButton.OnToggleChanged {

    /**
     * False only when the bound dispatch value is "DY"; the toggle is then hidden and the dispatch
     * buttons are disabled.
     */
    private boolean isToggleEnabled;
    private ExpandableLayout expandableLayout;
    private LinearLayout deliveryRadioGroup;
    private LinearLayout pickupRadioGroup;

    private long hosId;
    private long patId;
    private HerbsOptionsRes optionsRes;
    /**
     * Non-null only when the view serves an unpaid-group list (see isUnpaidList); returning events
     * update the group whose keyword matches AddressUtil's id.
     */
    private List<UnpaidGroupRes> listData;
    /**
     * Fee sources for the refresh request: orders is used when it has entries, and detailList is
     * used otherwise.
     */
    private List<UnpaidFeeVoRes> orders;
    private List<SelfPayDetailChildRes> detailList;
    private String patName;
    private String phoneNo;
    private String isUseMedIns;

    private View addressLayout;
    private View addAddressLayout;
    private View addAddressBtn;
    private View promptLayout;

    /**
     * dispatchAddress, name and phone are resolved by setAddressInfo. onClick and
     * refreshDispatchOptions read them later as the current handover details.
     */
    private String dispatchAddress;
    private String name;
    private String phone;

    private ToggleButton toggleButton;
    private RadioButton herbsDeliveryRB;
    private RadioButton decDeliveryRB;
    private RadioButton hosPickupRB;
    private RadioButton expDeliveryRB;

    private View addressSupportHintTV;
    private TextView nameTV;
    private TextView addressHintTV;
    private TextView addressTV;
    private TextView herbsOptionsTV;
    private TextView selectAddressBtn;
    private TextView promptTV;

    /**
     * Stored in AddressUtil before a selection screen opens and compared with it when the result
     * event arrives, so only the view that started the selection reacts.
     */
    private String viewId;
    private boolean isUnpaidList;
    /**
     * Set by a user toggle and cleared by setDatas. Each request captures it, so that success
     * copies tempDispatch to dispatch and failure flips the toggle back.
     */
    private boolean isToggleChange;

    public HerbsOptionsView(Context context) {
        this(context, null);
    }

    public HerbsOptionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HerbsOptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Registration follows attach state, so events reach the view only while it is in a window
        // and registers and unregisters stay paired.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(HerbsOptionsView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(HerbsOptionsView.this);
            }
        });
        inflate(context, R.layout.wellebex_include_herbs_options_a1, this);
        expandableLayout = (ExpandableLayout) findViewById(R.id.expandableLayout);
        // The header is disabled, so expansion is driven only by setDatas and setDispatchChange.
        expandableLayout.getHeaderRelativeLayout().setEnabled(false);
        // The content's first child gets RelativeLayout params of full width and wrapped height,
        // which assumes the content container is a RelativeLayout.
        expandableLayout.getContentRelativeLayout().getChildAt(0).setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        herbsOptionsTV = (TextView) findViewById(R.id.herbsOptionsTV);
        deliveryRadioGroup = (LinearLayout) findViewById(R.id.deliveryRadioGroup);
        pickupRadioGroup = (LinearLayout) findViewById(R.id.pickupRadioGroup);
        herbsDeliveryRB = (RadioButton) findViewById(R.id.herbsDeliveryRB);
        decDeliveryRB = (RadioButton) findViewById(R.id.decDeliveryRB);
        hosPickupRB = (RadioButton) findViewById(R.id.hosPickupRB);
        expDeliveryRB = (RadioButton) findViewById(R.id.expDeliveryRB);

        nameTV = (TextView) findViewById(R.id.nameTV);
        addressHintTV = (TextView) findViewById(R.id.addressHintTV);
        addressTV = (TextView) findViewById(R.id.addressTV);
        addressSupportHintTV = findViewById(R.id.addressSupportHintTV);
        selectAddressBtn = (TextView) findViewById(R.id.selectAddressBtn);
        addAddressLayout = findViewById(R.id.addAddressLayout);
        addressLayout = findViewById(R.id.addressLayout);
        addAddressBtn = findViewById(R.id.addAddressBtn);
        promptLayout = findViewById(R.id.promptLayout);
        promptTV = (TextView) findViewById(R.id.promptTV);

        toggleButton.setOnToggleChanged(this);
        herbsDeliveryRB.setOnClickListener(this);
        decDeliveryRB.setOnClickListener(this);
        hosPickupRB.setOnClickListener(this);
        expDeliveryRB.setOnClickListener(this);
        selectAddressBtn.setOnClickListener(this);
        addAddressBtn.setOnClickListener(this);
    }

    /**
     * Works out the effective dispatch and catch types, where temp values override stored ones. It
     * then picks delivery or hospital pickup, fills the dispatchAddress, name and phone fields and
     * shows either the add-address prompt or the address row.
     */
    private void setAddressInfo() {
        Integer dispatchType = optionsRes.getTempDispatchType();
        if (dispatchType == null) {
            dispatchType = optionsRes.getDispatchType();
        }
        Integer catchType = optionsRes.getTempCatchType();
        if (catchType == null) {
            catchType = optionsRes.getCatchType();
        }
        // With no dispatch type, or type 2 without a catch type, both rows are hidden and the
        // three address fields keep their earlier values.
        if (dispatchType == null || (dispatchType == 2 && catchType == null)) {
            addAddressLayout.setVisibility(GONE);
            addressLayout.setVisibility(GONE);
            return;
        }
        // For type 2 with catch 2, a stored address that does not start with "广东" is cleared along
        // with the receiver and sender, so the user has to choose again. onClick limits that
        // choice with the same value.
        if (dispatchType == 2 && catchType == 2) {
            String dispatchAddress = optionsRes.getDispatchAddress();
            if (dispatchAddress != null && !dispatchAddress.startsWith("广东")) {
                optionsRes.setRecvAddrRes(null);
                optionsRes.setDispatchAddress(null);
                optionsRes.setSendPName(null);
                optionsRes.setSendPhone(null);
            }
        }
        addressSupportHintTV.setVisibility(dispatchType == 2 ? VISIBLE : GONE);
        // Worked cases: dispatch 1 gives delivery whatever the catch type; dispatch 2 with catch 1
        // gives pickup; dispatch 2 with catch 2 gives delivery.
        boolean isDelivery = dispatchType == 1 || (dispatchType == 2 && catchType == 2);
        boolean isHosCatch = !isDelivery;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectAddressBtn.getLayoutParams();
        // For pickup, the button aligns with the name baseline and the address may span the width.
        // For delivery, the button is centered vertically and the address stops to its left. A
        // value of 0 drops the rule.
        layoutParams.addRule(RelativeLayout.ALIGN_BASELINE, isHosCatch ? R.id.nameTV : 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, isHosCatch ? 0 : RelativeLayout.TRUE);
        selectAddressBtn.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) addressTV.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, isHosCatch ? 0 : R.id.selectAddressBtn);
        addressTV.setLayoutParams(layoutParams);
        if (isHosCatch) {
            // locName and locPhone come from ChangeTakeMedicineEvent and take precedence over the
            // stored catch person.
            dispatchAddress = optionsRes.getDispatchPoint();
            String locName = optionsRes.getLocName();
            String locPhone = optionsRes.getLocPhone();
            name = TextUtils.isEmpty(locName) ? optionsRes.getCatchPName() : locName;
            phone = TextUtils.isEmpty(locPhone) ? optionsRes.getCatchPhone() : locPhone;
        } else {
            dispatchAddress = optionsRes.getDispatchAddress();
            name = optionsRes.getSendPName();
            phone = optionsRes.getSendPhone();
            // An address picked on the selection screen overrides the stored address string and
            // sender.
            RecvAddrRes recvAddrRes = optionsRes.getRecvAddrRes();
            if (recvAddrRes != null) {
                dispatchAddress = getAddressStringByAddressModel(recvAddrRes);
                name = recvAddrRes.getName();
                phone = recvAddrRes.getPhone();
            }
        }
        // Pickup always shows the address row, even when the dispatch point is empty; only
        // delivery without an address shows the add prompt.
        if (TextUtils.isEmpty(dispatchAddress) && !isHosCatch) {
            addAddressLayout.setVisibility(VISIBLE);
            addressLayout.setVisibility(GONE);
        } else {
            addAddressLayout.setVisibility(GONE);
            addressLayout.setVisibility(VISIBLE);
            StringBuilder sbAccount = new StringBuilder();
            if (!TextUtils.isEmpty(name)) {
                sbAccount.append(name);
            }
            if (!TextUtils.isEmpty(phone)) {
                sbAccount.append("  ").append(phone);
            }
            nameTV.setText(sbAccount);
            // Commas are removed for display. For example, "P,C,A,SD" from
            // getAddressStringByAddressModel is shown as "PCASD".
            addressTV.setText(dispatchAddress == null ? null : dispatchAddress.replace(",", ""));
        }
    }

    /**
     * Radio buttons apply the choice and request a refresh at once. Any other registered click
     * (select or add address) first stores viewId and the list mode in AddressUtil so the
     * returning event can be routed, then opens a selection screen.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof RadioButton) {
            onCheckedChanged(v.getId());
            refreshDispatchOptions();
        } else {
            AddressUtil.setADDID(viewId, isUnpaidList);
            // The address screen opens unless hosPickupRB is checked while herbsDeliveryRB is not.
            // So decDelivery with expDelivery opens the address screen, and decDelivery with
            // hosPickup opens the change-person screen.
            if (herbsDeliveryRB.isChecked() || !hosPickupRB.isChecked()) {
                // 配送选项
                Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_SELECT_A1.val());
                RecvAddrRes recvAddrRes = optionsRes.getRecvAddrRes();
                // With no picked address, a RecvAddrRes is built from the current name and phone
                // and the stored address without commas, to prefill the screen.
                if (recvAddrRes == null) {
                    recvAddrRes = new RecvAddrRes();
                    recvAddrRes.setName(name);
                    recvAddrRes.setPhone(phone);
                    String dispatchAddress = optionsRes.getDispatchAddress();
                    if (dispatchAddress != null) {
                        dispatchAddress = dispatchAddress.replace(",", "");
                    }
                    recvAddrRes.setAddress(dispatchAddress);
                }
                intent.putExtra("recvAddrParcel", recvAddrRes);
                Integer dispatchType = optionsRes.getTempDispatchType();
                if (dispatchType == null) {
                    dispatchType = optionsRes.getDispatchType();
                }
                // Dispatch type 2 restricts the selectable area to the same prefix that
                // setAddressInfo checks.
                if (dispatchType != null && dispatchType == 2) {
                    intent.putExtra("limitedArea", "广东");
                }
                Context context = getContext();
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(SelfPayActionContants.ACTION_CHANGE_TAKE_MEDIC_PEOPLE_A1.val());
                intent.putExtra("patName", name);
                intent.putExtra("phoneNo", phone);
                Context context = getContext();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Marks the change as user-made before writing the temp dispatch value, so the request
     * callback knows whether to commit or revert it.
     */
    @Override
    public void onToggle(boolean isOn) {
        isToggleChange = true;
        setDispatchChange(isOn);
        refreshDispatchOptions();
    }

    /**
     * Writes "Y" or "N" to tempDispatch and animates the option area open or closed. onFail calls
     * it with the opposite value to undo a toggle.
     */
    void setDispatchChange(boolean isOn) {
        if (isOn) {
            optionsRes.setTempDispatch("Y");
            expandableLayout.show(true);
        } else {
            optionsRes.setTempDispatch("N");
            expandableLayout.hide(true);
        }
    }

    /**
     * A dispatch button also re-applies the catch buttons from the data, writing the resolved
     * catch type back to the temp field. After herbsDeliveryRB both catch types are null, so the
     * catch buttons clear. After decDeliveryRB they show the stored catch type again.
     */
    public void onCheckedChanged(int checkedId) {
        if (checkedId == R.id.herbsDeliveryRB || checkedId == R.id.decDeliveryRB) {
            dispatchTypeChanged(checkedId, false);
            setCatchTypeChange(false);
        } else {
            catchTypeChanged(checkedId, false);
        }
        setAddressInfo();
    }

    /**
     * @param isInitView 是否为初始化View，只初始化状态不保存值
     */
    private void dispatchTypeChanged(int checkedId, boolean isInitView) {
        // Id 0 (no dispatch type) clears both buttons and hides the pickup group; data is written
        // only when isInitView is false.
        if (checkedId == 0) {
            pickupRadioGroup.setVisibility(GONE);
            herbsDeliveryRB.setChecked(false);
            decDeliveryRB.setChecked(false);
        } else if (checkedId == R.id.herbsDeliveryRB) {
            pickupRadioGroup.setVisibility(GONE);
            herbsDeliveryRB.setChecked(true);
            decDeliveryRB.setChecked(false);
            // Type 1 clears both catch types, because the catch choice only applies to type 2.
            if (!isInitView) {
                optionsRes.setTempDispatchType(1);
                optionsRes.setTempCatchType(null);
                optionsRes.setCatchType(null);
            }
        } else if (checkedId == R.id.decDeliveryRB) {
            pickupRadioGroup.setVisibility(VISIBLE);
            herbsDeliveryRB.setChecked(false);
            decDeliveryRB.setChecked(true);
            if (!isInitView) {
                optionsRes.setTempDispatchType(2);
            }
        }
    }

    /**
     * @param isViewInit 是否为初始化View，只初始化状态不保存值
     */
    private void catchTypeChanged(int checkedId, boolean isViewInit) {
        // Besides checking the matching button, a real selection swaps the hint and button texts
        // between pickup and delivery wording. Id 0 clears the buttons and leaves the texts as
        // they are.
        if (checkedId == 0) {
            hosPickupRB.setChecked(false);
            expDeliveryRB.setChecked(false);
        } else if (checkedId == R.id.hosPickupRB) {
            hosPickupRB.setChecked(true);
            expDeliveryRB.setChecked(false);
            if (!isViewInit) {
                optionsRes.setTempCatchType(1);
            }
            addressHintTV.setText(R.string.wellebex_selfpay_pickup_address);
            selectAddressBtn.setText(R.string.wellebex_selfpay_change_people);
        } else if (checkedId == R.id.expDeliveryRB) {
            hosPickupRB.setChecked(false);
            expDeliveryRB.setChecked(true);
            if (!isViewInit) {
                optionsRes.setTempCatchType(2);
            }
            addressHintTV.setText(R.string.wellebex_selfpay_delivery_address);
            selectAddressBtn.setText(R.string.wellebex_selfpay_change);
        }
    }

    /**
     * EventBus calls this on the main thread after an address is picked. Any list group whose
     * keyword matches the stored id gets the address first. The view itself reacts only if its own
     * id matches.
     */
    public void onEventMainThread(AddressEvent addressEvent) {
        if (addressEvent != null && optionsRes != null) {
            RecvAddrRes recvAddrRes = addressEvent.recvAddrRes;
            if (listData != null) {
                for (UnpaidGroupRes unpaidGroupRes : listData) {
                    if (unpaidGroupRes.getGroupKeyword().equals(AddressUtil.getADDID())) {
                        unpaidGroupRes.setRecvAddrRes(recvAddrRes);
                        break;
                    }
                }
            }
            if (viewId != null && viewId.equals(AddressUtil.getADDID())) {
                // In list mode the address is written only into the matching group, not into
                // optionsRes.
                if (!isUnpaidList && optionsRes != null) {
                    optionsRes.setRecvAddrRes(recvAddrRes);
                }
                setAddressInfo();
                // The refresh runs only when this view's list mode equals the mode stored at click
                // time, so a list view and a detail view sharing an id do not both send requests.
                if (isUnpaidList == AddressUtil.isUnpaidList()) {
                    refreshDispatchOptions();
                }
            }
        }
    }

    /**
     * Same routing as the address event, but for the pickup person, whose name and phone become
     * locName and locPhone.
     */
    public void onEventMainThread(ChangeTakeMedicineEvent changeTakeMedicineEvent) {
        if (changeTakeMedicineEvent != null && optionsRes != null) {
            if (listData != null) {
                for (UnpaidGroupRes unpaidGroupRes : listData) {
                    if (unpaidGroupRes.getGroupKeyword().equals(AddressUtil.getADDID())) {
                        unpaidGroupRes.setLocName(changeTakeMedicineEvent.name);
                        unpaidGroupRes.setLocPhone(changeTakeMedicineEvent.phone);
                        break;
                    }
                }
            }
            if (viewId != null && viewId.equals(AddressUtil.getADDID())) {
                if (!isUnpaidList && optionsRes != null) {
                    optionsRes.setLocName(changeTakeMedicineEvent.name);
                    optionsRes.setLocPhone(changeTakeMedicineEvent.phone);
                }
                setAddressInfo();
                if (isUnpaidList == AddressUtil.isUnpaidList()) {
                    refreshDispatchOptions();
                }
            }
        }
    }

    /**
     * Joins the non-empty parts, with commas after province, city and area only. For example,
     * province P, city C, area A, street S and detail D give "P,C,A,SD", and an empty city gives
     * "P,A,SD".
     */
    private String getAddressStringByAddressModel(RecvAddrRes addressModel) {
        StringBuilder addrSb = new StringBuilder();
        addrSb.append(Handler_String.isEmpty(addressModel.getProvinceName()) ? "" : String.format("%s,", addressModel.getProvinceName()));
        addrSb.append(Handler_String.isEmpty(addressModel.getCityName()) ? "" : String.format("%s,", addressModel.getCityName()));
        addrSb.append(Handler_String.isEmpty(addressModel.getAreaName()) ? "" : String.format("%s,", addressModel.getAreaName()));
        addrSb.append(Handler_String.isEmpty(addressModel.getStreetName()) ? "" : addressModel.getStreetName());
        addrSb.append(Handler_String.isEmpty(addressModel.getDetail()) ? "" : addressModel.getDetail());
        return addrSb.toString();
    }

    /**
     * 设置该view的其它静态参数
     */
    public void setDatas(String viewId, long hosId, long patId,
                         String patName, String phoneNo, String isUseMedIns,
                         HerbsOptionsRes unpaidRes, List<UnpaidGroupRes> listData,
                         List<UnpaidFeeVoRes> orders, List<SelfPayDetailChildRes> detailList) {
        // Binds all state for one HerbsOptionsRes and redraws from it without writing any choices.
        // setData calls it again to roll back after a failed request.
        isToggleChange = false;
        this.viewId = viewId;
        this.optionsRes = unpaidRes;
        this.listData = listData;
        this.patId = patId;
        this.hosId = hosId;
        this.patName = patName;
        this.phoneNo = phoneNo;
        this.isUseMedIns = isUseMedIns;
        this.orders = orders;
        this.isUnpaidList = listData != null;
        this.detailList = detailList;
        // "DY" disables the toggle. Otherwise "N" starts it off, and any other value, null
        // included, starts it on.
        String dispatch = unpaidRes.getDispatch();
        isToggleEnabled = !"DY".equals(dispatch);
        if (isToggleEnabled) {
            toggleButton.setVisibility(VISIBLE);
            herbsOptionsTV.setText(R.string.wellebex_selfpay_herbs_options_open_hint);
            boolean isOn = "N".equals(dispatch) == false;
            if (isOn) {
                expandableLayout.show(false);
                toggleButton.setToggleOn(false);
            } else {
                expandableLayout.hide(false);
                toggleButton.setToggleOff(false);
            }
            herbsDeliveryRB.setVisibility(VISIBLE);
            decDeliveryRB.setVisibility(VISIBLE);
        } else {
            toggleButton.setVisibility(GONE);
            herbsOptionsTV.setText(R.string.wellebex_selfpay_herbs_options_disable_hint);
            expandableLayout.show(false);
            toggleButton.setToggleOn(false);

            // With the toggle disabled, only one dispatch button is shown: herbsDeliveryRB for a
            // non-null type other than 2, and decDeliveryRB otherwise.
            Integer dispatchType = unpaidRes.getDispatchType();
            if (dispatchType != null && dispatchType != 2) {
                herbsDeliveryRB.setVisibility(VISIBLE);
                decDeliveryRB.setVisibility(GONE);
            } else {
                herbsDeliveryRB.setVisibility(GONE);
                decDeliveryRB.setVisibility(VISIBLE);
            }
        }
        toggleButton.setEnabled(isToggleEnabled);
        deliveryRadioGroup.setEnabled(isToggleEnabled);
        decDeliveryRB.setEnabled(isToggleEnabled);
        // Order matters: the dispatch buttons, then the catch buttons in init mode so nothing is
        // written, and then setAddressInfo, which reads the state both leave behind.
        setDispatchTypeChange();
        setCatchTypeChange(true);
        setAddressInfo();

        String dispatchTip = unpaidRes.getDispatchTip();
        // The prompt is shown only outside list mode and only when a tip is present.
        if (isUnpaidList || TextUtils.isEmpty(dispatchTip)) {
            promptLayout.setVisibility(GONE);
        } else {
            promptLayout.setVisibility(VISIBLE);
            promptTV.setText(dispatchTip);
        }
    }

    /**
     * 设置取药列表的相关参数
     *
     * @param isViewInit 是初始化View，isViewInit=true时只设置View不设置值
     */
    private void setCatchTypeChange(boolean isViewInit) {
        // Catch type 2 selects expDeliveryRB, any other non-null value selects hosPickupRB, and
        // null clears both.
        Integer catchType = optionsRes.getTempCatchType();
        if (catchType == null) {
            catchType = optionsRes.getCatchType();
        }
        if (catchType == null) {
            catchTypeChanged(0, isViewInit);
        } else if (catchType == 2) {
            catchTypeChanged(R.id.expDeliveryRB, isViewInit);
        } else {
            catchTypeChanged(R.id.hosPickupRB, isViewInit);
        }
    }

    /**
     * Always runs in init mode, so only button states change and no temp value is written.
     */
    private void setDispatchTypeChange() {
        Integer dispatchType = optionsRes.getTempDispatchType();
        if (dispatchType == null) {
            dispatchType = optionsRes.getDispatchType();
        }
        if (dispatchType == null) {
            dispatchTypeChanged(0, true);
        } else if (dispatchType == 2) {
            dispatchTypeChanged(R.id.decDeliveryRB, true);
        } else {
            dispatchTypeChanged(R.id.herbsDeliveryRB, true);
        }
    }


    /**
     * Rebinds the current values so the UI is redrawn from optionsRes and isToggleChange is
     * cleared.
     */
    private void setData() {
        setDatas(viewId, hosId, patId, patName, phoneNo,
                isUseMedIns, optionsRes, listData, orders, detailList);
    }

    /**
     * Replaces the fallback fee source only; the view is not redrawn until the next refresh.
     */
    public void setDetailList(List<SelfPayDetailChildRes> detailList) {
        this.detailList = detailList;
    }

    /**
     * User-triggered refresh: no callback, progress dialog shown.
     */
    private void refreshDispatchOptions() {
        refreshDispatchOptions(null, true);
    }

    private void refreshDispatchOptions(IHttpRequestListener<UnpaidFeeVoRes> callback, boolean isNeedLoading) {
        // Nothing is sent when neither orders nor detailList has entries, as Handler_Verify judges
        // them.
        boolean isListDataNull = Handler_Verify.isListTNull(orders);
        boolean isDetailListDataNull = Handler_Verify.isListTNull(detailList);
        if (isListDataNull && isDetailListDataNull) {
            return;
        }
        Integer dispatchType = optionsRes.getTempDispatchType();
        if (dispatchType == null) {
            dispatchType = optionsRes.getDispatchType();
        }
        Integer catchType = optionsRes.getTempCatchType();
        if (catchType == null) {
            catchType = optionsRes.getCatchType();
            // Dispatch type 1 with no catch type is sent as catch 2, matching setAddressInfo's
            // rule that type 1 is delivery.
            if (catchType == null && dispatchType != null && dispatchType == 1) {
                catchType = 2;
            }
        }
        String dispatch = optionsRes.getTempDispatch();
        if (dispatch == null) {
            dispatch = optionsRes.getDispatch();
        }
        // 中草药配药选项关闭
        boolean isHerbClose = "N".equals(dispatch);
        // Sends a request only when there is a dispatch type, type 2 has a catch type, and one of
        // two holds. Either the option is closed and this object has not yet been refreshed, or
        // the handover is complete: catch 2 needs a non-empty address and catch 1 needs a non-null
        // name. For example, dispatch 2 with catch 2 and no address sends nothing.
        if (dispatchType != null && (dispatchType != 2 || catchType != null)
                && ((isHerbClose && !optionsRes.isRefreshed())
                || (catchType != null && (catchType != 2 || !TextUtils.isEmpty(dispatchAddress))
                && (catchType != 1 || name != null)))
                ) {
            // The cast requires the view to be hosted in a WellebexBaseActivity.
            if (isNeedLoading) {
                ((WellebexBaseActivity) getContext()).showProgressDialog(getContext());
            }
            JSONArray feesJsonArray = new JSONArray();
            String accessVisitNo = null;
            // detailList is used only when orders has no entries; accessVisitNo ends up as the
            // value from the last entry.
            if (isListDataNull) {
                try {
                    for (int i = 0, size = detailList.size(); i < size; i++) {
                        SelfPayDetailChildRes detailChildRes = detailList.get(i);
                        accessVisitNo = detailChildRes.getAccessVisitNo();
                        BaseJSONObject unpaidFeeVoRes = new BaseJSONObject();
                        unpaidFeeVoRes.put("costId", detailChildRes.getCostId());
                        unpaidFeeVoRes.put("accUnpaidFeeId", detailChildRes.getAccUnpaidFeeId());
                        unpaidFeeVoRes.put("fb1", detailChildRes.getFb1());
                        // With the option closed, only the fee identifiers are sent and no
                        // handover fields.
                        if (!isHerbClose) {
                            unpaidFeeVoRes.put("catchType", catchType);
                            unpaidFeeVoRes.put("dispatchType", dispatchType);
                            // Delivery sends the address with sender details; otherwise name and
                            // phone go as the pickup person.
                            if (catchType != null && catchType.intValue() == 2) {
                                unpaidFeeVoRes.put("dispatchAddress", dispatchAddress);
                                unpaidFeeVoRes.put("sendPName", name);
                                unpaidFeeVoRes.put("sendPhone", phone);
                            } else {
                                unpaidFeeVoRes.put("catchPName", name);
                                unpaidFeeVoRes.put("catchPhone", phone);
                            }
                        }
                        feesJsonArray.put(unpaidFeeVoRes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    for (int i = 0, size = orders.size(); i < size; i++) {
                        UnpaidFeeVoRes unpaidFeeVoRes1 = orders.get(i);
                        accessVisitNo = unpaidFeeVoRes1.getAccessVisitNo();
                        BaseJSONObject unpaidFeeVoRes = new BaseJSONObject();
                        unpaidFeeVoRes.put("costId", unpaidFeeVoRes1.getCostId());
                        unpaidFeeVoRes.put("accUnpaidFeeId", unpaidFeeVoRes1.getAccUnpaidFeeId());
                        unpaidFeeVoRes.put("fb1", unpaidFeeVoRes1.getFb1());
                        if (!isHerbClose) {
                            unpaidFeeVoRes.put("catchType", catchType);
                            unpaidFeeVoRes.put("dispatchType", dispatchType);
                            if (catchType != null && catchType.intValue() == 2) {
                                unpaidFeeVoRes.put("dispatchAddress", dispatchAddress);
                                unpaidFeeVoRes.put("sendPName", name);
                                unpaidFeeVoRes.put("sendPhone", phone);
                            } else {
                                unpaidFeeVoRes.put("catchPName", name);
                                unpaidFeeVoRes.put("catchPhone", phone);
                            }
                        }
                        feesJsonArray.put(unpaidFeeVoRes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // These values are captured before the async call so the callback commits exactly what
            // was sent, even if the user changes choices or setDatas rebinds another object in the
            // meantime.
            HerbsOptionsRes tempOptionsRes = optionsRes;
            boolean tempIsToggleChange = isToggleChange;
            Integer tempCatchType = catchType;
            Integer tempDispatchType = dispatchType;
            String tempDispatchAddress = catchType != null && catchType == 2 ? dispatchAddress : null;
            String tempCatchPName = name;
            String tempCatchPhone = phone;
            // Marked before sending, so the closed-option clause above can fire only once for each
            // HerbsOptionsRes.
            optionsRes.setRefreshed(true);

            SelfpayRequestManager.refreshDispatchOptions(getContext(), patId, hosId, accessVisitNo,
                    isUseMedIns, feesJsonArray, new IHttpRequestListener<UnpaidFeeVoRes>() {
                        // Forwards to the caller's callback first, then commits the sent values to
                        // the permanent fields of the captured object.
                        @Override
                        public void onSuccess(UnpaidFeeVoRes data, List<UnpaidFeeVoRes> dataList, String appendData) {
                            if (callback != null) {
                                callback.onSuccess(data, dataList, appendData);
                            }
                            ((WellebexBaseActivity) getContext()).cancelProgressDialog();
                            if (tempIsToggleChange) {
                                tempOptionsRes.setDispatch(tempOptionsRes.getTempDispatch());
                            }
                            tempOptionsRes.setCatchType(tempCatchType);
                            tempOptionsRes.setDispatchType(tempDispatchType);
                            // A non-null captured address means delivery was sent, so name and
                            // phone are stored as sender; otherwise they are stored as the pickup
                            // person.
                            if (tempDispatchAddress != null) {
                                tempOptionsRes.setDispatchAddress(tempDispatchAddress);
                                tempOptionsRes.setSendPName(tempCatchPName);
                                tempOptionsRes.setSendPhone(tempCatchPhone);
                            } else {
                                tempOptionsRes.setCatchPName(tempCatchPName);
                                tempOptionsRes.setCatchPhone(tempCatchPhone);
                            }
                            tempOptionsRes.resetTempData();
                            // Listeners are told only when the server returned entries.
                            if (!Handler_Verify.isListTNull(dataList)) {
                                EventBus.getDefault().post(new HerbsOptionsRefreshEvent(dataList, tempOptionsRes));
                            }
                        }

                        // Reverts the attempt. If the user had switched on ("Y"),
                        // setDispatchChange(false) closes the area and writes "N". Listeners get
                        // an event with nulls, non-list views redraw from the stored values, and
                        // the server message is shown.
                        @Override
                        public void onFail(String resultCode, String resultMessage) {
                            if (callback != null) {
                                callback.onFail(resultCode, resultMessage);
                            }
                            ((WellebexBaseActivity) getContext()).cancelProgressDialog();
                            if (tempIsToggleChange) {
                                setDispatchChange(!"Y".equals(tempOptionsRes.getTempDispatch()));
                            }
                            tempOptionsRes.resetTempData();
                            EventBus.getDefault().post(new HerbsOptionsRefreshEvent(null, null));
                            if (!isUnpaidList) {
                                setData();
                            }
                            ToastUtil.showCustomToast(getContext(), resultMessage);
                        }
                    });
        }
    }

    /**
     * With isNeedRefresh set to false, no request is sent and a non-null callback receives
     * onSuccess with all-null arguments.
     */
    public void checkForRefresh(IHttpRequestListener<UnpaidFeeVoRes> callback, boolean isNeedLoading) {
        boolean isNeedRefresh = false;
        if (isNeedRefresh) {
            refreshDispatchOptions(callback, isNeedLoading);
        } else {
            if (callback != null) {
                callback.onSuccess(null, null, null);
            }
        }
    }
}
