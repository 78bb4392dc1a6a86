/*
 * Binds one receiving address into a row of the address management list. createView inflates the
 * row and keeps its views. showData fills in the name, phone and full address, picks the radio
 * icon from the default flag, and sends check, edit and delete taps to the modify listener with
 * the row's record. A null record leaves the row as it was.
 */
package com.wellebex.user.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.user.a1.listener.IRecvAddrModifyListener;

/**
 * 类描述：地址管理页itemViewHolder
 */
@SuppressLint("InflateParams")
public class RecvAddrManageViewHolder extends ViewHolderBase<RecvAddrRes> {

    /**
     * Used only to load the radio drawables.
     */
    private Context mContext;

    private TextView itemTvPatName;
    private TextView itemTvPhone;
    private TextView itemTvAddr;
    private TextView itemChkBox;
    private TextView itemBtnEdit;
    private TextView itemBtnDel;

    /**
     * Receives all three row actions. It is called with no null check, so it must be set.
     */
    private IRecvAddrModifyListener modifyListener;

    public RecvAddrManageViewHolder(Context context, IRecvAddrModifyListener listener) {
        this.mContext = context;
        this.modifyListener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_recv_addr_manage_a1, null);
        itemTvPatName = (TextView) convertView.findViewById(R.id.itemTvPatName);
        itemTvPhone = (TextView) convertView.findViewById(R.id.itemTvPhone);
        itemTvAddr = (TextView) convertView.findViewById(R.id.itemTvAddr);
        itemChkBox = (TextView) convertView.findViewById(R.id.itemChkBox);
        itemBtnEdit = (TextView) convertView.findViewById(R.id.itemBtnEdit);
        itemBtnDel = (TextView) convertView.findViewById(R.id.itemBtnDel);
        return convertView;
    }

    @Override
    public void showData(int position, final RecvAddrRes itemData, View convertView) {
        if (itemData != null) {

            // Empty or null names and phones are shown as blank text, not as "null".
            itemTvPatName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());
            itemTvPhone.setText(Handler_String.isEmpty(itemData.getPhone()) ? "" : itemData.getPhone());

            // Address parts are joined with no separators and empty parts are skipped. For
            // example, province A, an empty city and detail D give "AD".
            StringBuffer addrSb = new StringBuffer(Handler_String.isEmpty(itemData.getProvinceName())?"":itemData.getProvinceName());
            addrSb.append(Handler_String.isEmpty(itemData.getCityName()) ? "" : itemData.getCityName());
            addrSb.append(Handler_String.isEmpty(itemData.getAreaName()) ? "" : itemData.getAreaName());
            addrSb.append(Handler_String.isEmpty(itemData.getStreetName()) ? "" : itemData.getStreetName());
            addrSb.append(Handler_String.isEmpty(itemData.getDetail()) ? "" : itemData.getDetail());
            itemTvAddr.setText(addrSb.toString());


            // setCompoundDrawables draws each drawable with its own bounds, so they are set to the
            // drawable's minimum size first, or the icon would not appear.
            if (itemData.isDefaulted()) {
                Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.wellebex_radio_box_select);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                itemChkBox.setCompoundDrawables(drawable1, null, null, null);
            }else{
                Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.wellebex_radio_box_normal);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                itemChkBox.setCompoundDrawables(drawable1, null, null, null);
            }

            itemChkBox.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The default flag is read from the record when the tap happens, not when the
                    // row is bound. The listener decides what a tap on an already-default address
                    // does.
                    modifyListener.onChecked(itemData, itemData.isDefaulted());
                }
            });

            // Edit and delete pass the same record object that this row shows.
            itemBtnEdit.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    modifyListener.onEdit(itemData);
                }
            });

            itemBtnDel.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    modifyListener.onDelete(itemData);
                }
            });
        }
    }


}
