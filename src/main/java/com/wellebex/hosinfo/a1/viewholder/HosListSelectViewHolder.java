/*
 * Binds one row of a hospital selection list. createView inflates the row and caches the logo,
 * name and divider views, and showData fills them from a HosListRes, so createView must run first.
 * The row count comes from the paging adapter passed in, and it decides whether the divider is
 * drawn.
 */
package com.wellebex.hosinfo.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HosListSelectViewHolder extends ViewHolderBase<HosListRes> {
    private DisplayImageOptions options;
    private RoundedImageView hosRivItemhos;
    private TextView hosTvItemName;
    private View dividerLine;

    /**
     * The adapter is queried on each bind for the current row count, so rows appended later move
     * the last row to the new end.
     */
    private final PagedListViewDataAdapter<HosListRes> adapter;

    public HosListSelectViewHolder(DisplayImageOptions options, PagedListViewDataAdapter<HosListRes> adapter) {
        this.options = options;
        this.adapter = adapter;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_hos_list_select, null);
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
                // With null options, the loader falls back to the default display options of its
                // configuration.
                ImageLoader.getInstance().displayImage(itemData.getLogo(), hosRivItemhos);
            }
            hosTvItemName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());
            // Only the last row, where position equals getCount() - 1, hides its divider. For
            // example, with 10 rows position 9 hides it and positions 0 to 8 show it.
            dividerLine.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }

}
