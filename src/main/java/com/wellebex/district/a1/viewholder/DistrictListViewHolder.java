/*
 * Binds one hospital district to a list row. createView inflates the row layout and caches its
 * logo, name and address views, and showData then fills those cached views for each item.
 * createView must therefore run before showData on the same holder. The logo is loaded
 * asynchronously by Universal Image Loader from the district's picture id.
 */
package com.wellebex.district.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 区域医院列表的viewholder
 */
public class DistrictListViewHolder extends ViewHolderBase<HosDistrictRes> {
    // 图片
    private ImageView districtIvLogo;
    // 名称
    private TextView districtTvName;
    // 地址
    private TextView districtTvAddr;

    // 图标的展示样式
    private DisplayImageOptions options;

    /**
     * Options may be null, and then showData uses the loader's default display options.
     */
    public DistrictListViewHolder(DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflating with a null parent means the root's layout attributes in the item XML are not
        // applied from a parent.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_district_list_a1, null);
        districtIvLogo = (ImageView) convertView.findViewById(R.id.districtIvLogo);
        districtTvName = (TextView) convertView.findViewById(R.id.districtTvName);
        districtTvAddr = (TextView) convertView.findViewById(R.id.districtTvAddr);
        return convertView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showData(int position, HosDistrictRes itemData, View convertView) {
        // The two branches differ only in whether the shared options are passed.
        if (options != null) {
            ImageLoader.getInstance().displayImage(itemData.getDistPicId(), districtIvLogo, options);
        } else {
            ImageLoader.getInstance().displayImage(itemData.getDistPicId(), districtIvLogo);
        }
        // Name and address come straight from the item, with no fallback text for empty values.
        districtTvName.setText(itemData.getHosDistName());
        districtTvAddr.setText(itemData.getAddress());
    }

}
