/*
 * Shows consultation types, each row giving a title with an icon beside it and an intro line
 * below. Items go in through the ArrayAdapter methods. Resource 0 in the constructor means there
 * is no default layout, since getView inflates its own.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.onlinetreatment.a1.entity.OnlinetreatTypeEntity;

/**
 * @desc 线上问诊类型选择Adapter
 **/
public class OnlinetreatTypeAdapter extends ArrayAdapter<OnlinetreatTypeEntity> {

    private final LayoutInflater inflater;

    /**
     * 类型适配器
     *
     * @param context 上下文
     */
    public OnlinetreatTypeAdapter(Context context) {
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.wellebex_item_onlinetreat_type_a1, null);

        TextView typeNameTV = (TextView) view.findViewById(R.id.typeNameTV);
        TextView typeIntroTV = (TextView) view.findViewById(R.id.typeIntroTV);

        OnlinetreatTypeEntity item = this.getItem(position);
        // An icon id of 0 leaves the title without a left drawable.
        typeNameTV.setCompoundDrawablesWithIntrinsicBounds(item.getTitleIcon(), 0, 0, 0); //设置标题图标
        typeNameTV.setText(item.getTitle()); //设置类型标题
        typeIntroTV.setText(item.getIntro()); //设置简介

        return view;
    }

}
