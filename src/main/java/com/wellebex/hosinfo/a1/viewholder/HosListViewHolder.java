/*
 * Binds one row of a plain hospital list: the same logo-and-name row as the selection holder, but
 * with its own layout. createView must run before showData because showData writes into the views
 * that createView caches. The divider test uses an optional list given at construction rather than
 * an adapter.
 */
package com.wellebex.hosinfo.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HosListViewHolder extends ViewHolderBase<HosListRes>
{

    private DisplayImageOptions options;
    private RoundedImageView hosRivItemhos;
    private TextView hosTvItemName;
    private View dividerLine;
    private final List<HosListRes> dataList;

    /**
     * Without a list, the divider test in showData is never true, so every row keeps its divider.
     */
    public HosListViewHolder(DisplayImageOptions options) {
        this(options, null);
    }

    public HosListViewHolder(DisplayImageOptions options, List<HosListRes> dataList) {
        this.options = options;
        this.dataList = dataList;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_hos_list_a1, null);
        hosRivItemhos = (RoundedImageView) view.findViewById(R.id.hosRivItemhos);
        hosTvItemName = (TextView) view.findViewById(R.id.hosTvItemName);
        dividerLine = view.findViewById(R.id.dividerLine);
        return view;
    }

    @Override
    public void showData(int position, HosListRes itemData, View convertView) {

        if (itemData != null) {
            // 医院图片
            if (options != null) {
                ImageLoader.getInstance().displayImage(itemData.getLogo(), hosRivItemhos, options);
            } else {
                ImageLoader.getInstance().displayImage(itemData.getLogo(), hosRivItemhos);
            }
            // When Handler_String reports the name as empty, the view gets an empty string, so
            // text from an earlier bind does not remain.
            hosTvItemName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());
        }
        // This runs even for a null item, so the divider is still updated. With a 3-item list,
        // position 2 hides it and positions 0 and 1 show it.
        dividerLine.setVisibility(null != dataList && (position == dataList.size() - 1) ? View.GONE : View.VISIBLE);
    }
}
