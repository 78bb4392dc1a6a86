/*
 * Shows the receiving address passed in the fragment arguments, or an add-address panel when none
 * is set, and lets the user pick another. Tapping the shown address opens the selection screen for
 * a result, and the returned address is posted as a UserRecvAddrEvent and an AddressEvent and then
 * redrawn. The fragment registers with EventBus in initLayout and unregisters in onDestroy.
 * Between those calls, onEventMainThread redraws for any UserRecvAddrEvent, including the ones
 * this fragment posts itself.
 */
package com.wellebex.user.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.AddressEvent;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;

import de.greenrobot.event.EventBus;

public class UserRecvAddrAddFragment extends WellebexBaseFragment {
    /** 收件人手机号*/
    @InjectView
    private TextView accountTxt;
    @InjectView
    private Button addAddrBtn;
    /** 选择收货地址界面*/
    @InjectView
    private LinearLayout showAddrLl;
    @InjectView
    private LinearLayout addAddrLl;
    /** 收货地址*/
    @InjectView
    private TextView addrTxt;
    /**
     * Holds the current address, or null when none is chosen. Both click handlers and showAddrInfo
     * read it.
     */
    private RecvAddrRes recvAddrRes;
    /**
     * Read from the arguments with a default of -1 when the key is missing, and forwarded
     * unchanged to the select and add screens.
     */
    private long dpId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_recv_add_addr_a1;
    }

    @Override
    protected void initLayout() {
        //注册事件
        EventBus.getDefault().register(this);
        // Without arguments, the visibility set in the layout is left as it is. With arguments but
        // no parcel, the add panel is shown.
        if(getBundleData()){
            setAddrShowStutas();
        }
        //添加收货地址监听
        addAddrBtn.setOnClickListener(addAddrClickListener);
        // 显示收货地址监听
        showAddrLl.setOnClickListener(selectAddrClickListener);
    }

    /**
     * 初始化显示数据
     */
    private boolean getBundleData(){
        Bundle bundle = getArguments();
        if(null != bundle){
            recvAddrRes = bundle.getParcelable("recvAddrParcel");
            dpId = bundle.getLong("dpId",-1);
            return true;
        }
        return false;
    }

    /**
     * 设置地址显示状态
     */
    private void setAddrShowStutas(){
        if(null == recvAddrRes){
            addAddrLl.setVisibility(View.VISIBLE);
            showAddrLl.setVisibility(View.GONE);
        }else {
            showAddrInfo();
        }
    }

    /**
     * 选择收货地址界面
     */
    View.OnClickListener selectAddrClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_SELECT_A1.val());
            // The current address goes along with dpId. The chosen address returns through
            // onActivityResult under REQUEST_CODE_SELECT_ADDR.
            intent.putExtra("dpId",dpId);
            intent.putExtra("recvAddrParcel", recvAddrRes);
            startActivityForResult(intent,BridgeContants.REQUEST_CODE_SELECT_ADDR);
        }
    };

    /**
     * 添加收货地址Click
     */
    View.OnClickListener addAddrClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // The add screen is started without a request code, so onActivityResult receives
            // nothing from it.
            Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1.val());
            intent.putExtra("dpId",dpId);
            startActivity(intent);
        }
    };

    /**
     * 选择地址回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match, and data is then read without a null check, so the selection
        // screen has to return an intent. A null parcel makes showAddrInfo fall back to the add
        // panel. Because this fragment is registered, the UserRecvAddrEvent posted here also
        // reaches its own onEventMainThread, which draws the same address again.
        if (requestCode == BridgeContants.REQUEST_CODE_SELECT_ADDR && resultCode == BridgeContants.RESULT_CODE_SELECT_ADDR) {
            recvAddrRes = (RecvAddrRes)data.getParcelableExtra("recvAddrParcel");
            UserRecvAddrEvent userRecvAddrEvent = new UserRecvAddrEvent();
            userRecvAddrEvent.setRecvAddrRes(recvAddrRes);
            EventBus.getDefault().post(userRecvAddrEvent);
            EventBus.getDefault().post(new AddressEvent(recvAddrRes));
            showAddrInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示地址信息
     */
    private void showAddrInfo(){
        if(null == recvAddrRes){
            addAddrLl.setVisibility(View.VISIBLE);
            showAddrLl.setVisibility(View.GONE);
        }else {
            StringBuilder sbAccount = new StringBuilder("");
            sbAccount.append(recvAddrRes.getName());
            sbAccount.append("  ");
            //替换手机号
            String phone = recvAddrRes.getPhone();
            // The phone needs at least seven characters, and characters four to seven are masked.
            // Example: "13812345678" becomes "138****5678".
            String startStr = phone.substring(0,3);
            String endStr = phone.substring(7,phone.length());
            phone = startStr+"****"+endStr;
            sbAccount.append(phone);
            accountTxt.setText(sbAccount);

            StringBuilder addrSb = new StringBuilder("");
            // Address parts are joined with no separator, and null or empty parts are skipped. The
            // name and the masked phone above are separated by two spaces.
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getProvinceName()) ? "" : recvAddrRes.getProvinceName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getCityName()) ? "" : recvAddrRes.getCityName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getAreaName()) ? "" : recvAddrRes.getAreaName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getStreetName()) ? "" : recvAddrRes.getStreetName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getDetail()) ? "" : recvAddrRes.getDetail());
            addrTxt.setText(addrSb);

            addAddrLl.setVisibility(View.GONE);
            showAddrLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus事件注册
     * @param userRecvAddrEvent
     */
    public void onEventMainThread(UserRecvAddrEvent userRecvAddrEvent){
        // Replaces the current address with the one in the event, null included, and redraws the
        // view.
        recvAddrRes = userRecvAddrEvent.getRecvAddrRes();
        showAddrInfo();
    }

    @Override
    public void onDestroy() {
        // This undoes the registration made in initLayout, so events are no longer delivered to
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
