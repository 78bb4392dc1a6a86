/*
 * Binds a HosListRes into a hospital row made of a logo, a name and a welcome line. The logo loads
 * through Universal Image Loader, using the given options or the loader's defaults when options is
 * null. showData writes into the views found by createView, so createView must run first on the
 * same holder.
 */
package com.wellebex.servicewindow.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @function 包装查询医院item
 */
public class ServiceWindowHosListViewHolder extends ViewHolderBase<HosListRes> {

    private DisplayImageOptions options;
    private ImageView hosIvLogo;
    private TextView hosTvName;
    private TextView hosTvInfo;

    /**
     * options may be null, and showData then falls back to the loader's default display options.
     */
    public ServiceWindowHosListViewHolder(DisplayImageOptions options) {
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View inflateView = layoutInflater.inflate(R.layout.wellebex_item_servicewindow_hos_list_a1, null);
        hosIvLogo = (ImageView) inflateView.findViewById(R.id.hosIvLogo);
        hosTvName = (TextView) inflateView.findViewById(R.id.hosTvName);
        hosTvInfo = (TextView) inflateView.findViewById(R.id.hosTvInfo);
        return inflateView;
    }

    @Override
    public void showData(int position, HosListRes itemData, View convertView) {
        if (options != null) {
            ImageLoader.getInstance().displayImage(itemData.getLogo(), hosIvLogo, options);
        } else {
            ImageLoader.getInstance().displayImage(itemData.getLogo(), hosIvLogo);
        }
        hosTvName.setText(itemData.getName());
        // The info line is a fixed prefix plus the name. A null name appears as the text "null"
        // through string concatenation.
        hosTvInfo.setText("欢迎关注" + itemData.getName());
    }

}
