/*
 * Lists recently seen doctors. Each row shows the photo, name, title, hospital and department from
 * a RegRecentlyDocRes, plus a patient line built from a string-resource format. Data arrives only
 * through refreshAdapter, which swaps the list and asks for a redraw, so the count is zero until
 * it is first called. Rows are recycled through a DocViewHolder stored as the view tag, and while
 * binding the holder uses the adapter's shared format string, image options and count.
 */
package com.wellebex.register.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.netbus.a1.response.register.RegRecentlyDocRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RegRecentlyDoctorListAdapter extends BaseAdapter {

    private List<RegRecentlyDocRes> docResList;
    private String patInfoFormat;

    /**
     * One set of display options, built from the default doctor drawable, is reused for every
     * photo load instead of being rebuilt per row.
     */
    private DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);

    /**
     * Replaces the backing list by reference and triggers a redraw. Passing null makes getCount
     * return 0, which empties the list.
     */
    public void refreshAdapter(List<RegRecentlyDocRes> docResList) {
        this.docResList = docResList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return docResList == null ? 0 : docResList.size();
    }

    @Override
    public Object getItem(int position) {
        return docResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The format string is read once from the first parent's resources and reused for every
        // later row.
        if (patInfoFormat == null) {
            patInfoFormat = parent.getContext().getResources().getString(R.string.wellebex_reg_recently_doc_pat_info_format);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_reg_recently_doc_a1, null);
            DocViewHolder docViewHolder = new DocViewHolder();
            docViewHolder.docLlItemPic = (ImageView) convertView.findViewById(R.id.docLlItemPic);
            docViewHolder.docTvItemName = (TextView) convertView.findViewById(R.id.docTvItemName);
            docViewHolder.docTvItemTitle = (TextView) convertView.findViewById(R.id.docTvItemTitle);
            docViewHolder.docTvItemHos = (TextView) convertView.findViewById(R.id.docTvItemHos);
            docViewHolder.docTvItemDept = (TextView) convertView.findViewById(R.id.docTvItemDept);
            docViewHolder.docTvItemPatInfo = (TextView) convertView.findViewById(R.id.docTvItemPatInfo);
            docViewHolder.docTvItemLine = convertView.findViewById(R.id.docTvItemLine);

            convertView.setTag(docViewHolder);
        }

        // Fresh and recycled views both reach the holder through the tag, so every later bind
        // depends on the tag set during inflation.
        RegRecentlyDocRes itemData = this.docResList.get(position);
        DocViewHolder docViewHolder = (DocViewHolder) convertView.getTag();
        docViewHolder.showDatas(position, itemData);
        return convertView;
    }

    private class DocViewHolder {
        public ImageView docLlItemPic;

        public TextView docTvItemName;

        public TextView docTvItemTitle;

        public TextView docTvItemHos;

        public TextView docTvItemDept;

        public TextView docTvItemPatInfo;

        public View docTvItemLine;

        public void showDatas(int position, RegRecentlyDocRes itemData) {
            ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docLlItemPic, options);
            docTvItemName.setText(itemData.getDocName());
            docTvItemTitle.setText(itemData.getMediLevelName());
            docTvItemHos.setText(itemData.getHosName());
            docTvItemDept.setText(itemData.getDeptName());
            // Compares against the adapter's count, so with five doctors only the row at position
            // 4 hides its separator line.
            docTvItemLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            // A null name or date is replaced with empty text before formatting, so a missing
            // field is formatted as empty rather than passed as null.
            String patName = itemData.getPatName();
            String expectDate = itemData.getExpectDate();
            docTvItemPatInfo.setText(String.format(patInfoFormat, patName == null ? "" : patName,
                    expectDate == null ? "" : expectDate));
        }
    }

}
