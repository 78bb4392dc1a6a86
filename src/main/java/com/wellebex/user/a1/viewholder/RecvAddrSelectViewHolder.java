/*
 * Binds one address into a row of the address selection list. The whole row is one click target
 * that passes the record to the select listener. The phone text comes from EncryptPhoneUtil, and
 * the state label is shown only for the record marked as selected.
 */
package com.wellebex.user.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.textview.EncryptPhoneUtil;
import com.wellebex.user.a1.entity.RecvAddrEntity;
import com.wellebex.user.a1.listener.IRecvAddrSelectListener;

/**
 * 类描述：地址选择页表格
 */
@SuppressLint("InflateParams")
public class RecvAddrSelectViewHolder extends ViewHolderBase<RecvAddrEntity> {

    /**
     * The outer row container; it is what takes the select click, not the single text views.
     */
    private LinearLayout itemLlSelectAddr;
    private TextView itemTvPatName;
    private TextView itemTvPhone;
    private TextView itemTvAddr;
    private TextView itemTvState;

    /**
     * Called with no null check when a row is tapped, so it must be set.
     */
    private IRecvAddrSelectListener selectListener;

    public RecvAddrSelectViewHolder( IRecvAddrSelectListener iRecvAddrSelectListener) {
        this.selectListener = iRecvAddrSelectListener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_recv_addr_select_a1, null);
        itemLlSelectAddr = (LinearLayout) convertView.findViewById(R.id.itemLlSelectAddr);
        itemTvPatName = (TextView) convertView.findViewById(R.id.itemTvPatName);
        itemTvPhone = (TextView) convertView.findViewById(R.id.itemTvPhone);
        itemTvAddr = (TextView) convertView.findViewById(R.id.itemTvAddr);
        itemTvState = (TextView) convertView.findViewById(R.id.itemTvState);
        return convertView;
    }

    @Override
    public void showData(int position, final RecvAddrEntity itemData, View convertView) {
        // A null record leaves the row's old text and listener in place.
        if (itemData != null) {
            itemLlSelectAddr.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                 public void onClickEffective(View v) {
                    selectListener.onSelect(itemData);
                }
            });

            itemTvPatName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());
            // The phone is not checked for empty here, unlike the name. The returned CharSequence
            // is set as it is.
            CharSequence phone = EncryptPhoneUtil.encryptPhone(itemData.getPhone(), true, true);
            itemTvPhone.setText(phone);
            // Parts are joined with no separators, and each empty part adds nothing.
            StringBuffer addrSb = new StringBuffer();
            addrSb.append(Handler_String.isEmpty(itemData.getProvinceName()) ? "" : itemData.getProvinceName());
            addrSb.append(Handler_String.isEmpty(itemData.getCityName()) ? "" : itemData.getCityName());
            addrSb.append(Handler_String.isEmpty(itemData.getAreaName()) ? "" : itemData.getAreaName());
            addrSb.append(Handler_String.isEmpty(itemData.getStreetName()) ? "" : itemData.getStreetName());
            addrSb.append(Handler_String.isEmpty(itemData.getDetail()) ? "" : itemData.getDetail());
            itemTvAddr.setText(addrSb.toString());

            // GONE removes the label's space, so rows that are not selected have no empty gap
            // where it would be.
            if (itemData.isSelected()) {
                itemTvState.setVisibility(View.VISIBLE);
            } else {
                itemTvState.setVisibility(View.GONE);
            }

        }
    }

}
