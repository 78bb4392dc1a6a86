/*
 * Binds doctor comments from a paged data adapter into list rows. Each row shows the patient name,
 * the comment date, optional comment text and an optional label strip. Row views are recycled
 * through a ViewHolder stored in the view's tag. Label objects are built from the comment's label
 * strings the first time a row is bound, then stored on the item and reused on later binds.
 */
package com.wellebex.doctor.a1.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.labelview.Label;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.comment.DocCommentRes;

import java.util.ArrayList;
import java.util.List;

public class DoctorCommentListAdapter extends PagedListViewDataAdapter<DocCommentRes> {

    @Override
    public int getItemViewType(int position) {
        // The type ignores position and depends only on whether the adapter holds any items. Type
        // 0 is a plain divider row and type 1 is a comment row, so every row in a non-empty list
        // is a comment row.
        return getCount() == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                // The divider is inflated once per recycled view. Its height is fixed to the
                // normal divide dimension through AbsListView.LayoutParams, which the list needs
                // when the parent passed to inflate is null.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, (int) parent.getResources().getDimension(R.dimen.wellebex_dimen_normal_divide)));
            }
        } else {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_doctor_comment_a1, null);

                viewHolder = new ViewHolder();
                viewHolder.patNameTV = (TextView) convertView.findViewById(R.id.patNameTV);
                viewHolder.cmtTimeTV = (TextView) convertView.findViewById(R.id.cmtTimeTV);
                viewHolder.cmtLabelView = (LabelView) convertView.findViewById(R.id.cmtLabelView);
                viewHolder.cmtContentTV = (TextView) convertView.findViewById(R.id.cmtContentTV);

                // The holder is kept in the tag so that recycled comment rows skip the
                // findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DocCommentRes item = getItem(position);

            // 设置就诊人姓名
            viewHolder.patNameTV.setText(item.getPatName());
            // 设置评论时间
            viewHolder.cmtTimeTV.setText(item.getCmtDate());
            //医生评论内容
            String cmtContent = item.getCmtContent();
            // Empty or null comment text hides the view with GONE rather than leaving an empty
            // line, so the row shrinks to fit.
            if (TextUtils.isEmpty(cmtContent)) {
                viewHolder.cmtContentTV.setVisibility(View.GONE);
            } else {
                viewHolder.cmtContentTV.setVisibility(View.VISIBLE);
                viewHolder.cmtContentTV.setText(cmtContent);
            }
            //评论标签
            List<String> cmtLabelList = item.getCmtLabelList();
            // When Handler_Verify.isListTNull flags the string list, the whole label view is
            // hidden.
            if (Handler_Verify.isListTNull(cmtLabelList)) {
                viewHolder.cmtLabelView.setVisibility(View.GONE);
            } else {
                viewHolder.cmtLabelView.setVisibility(View.VISIBLE);
                List<Label> labels = item.getLabels();
                // Labels are built only once per item and cached with setLabels. For example,
                // strings ["a","b"] become two Label objects named "a" and "b", and rebinding the
                // same item reuses that list.
                if (labels == null) {
                    labels = new ArrayList<>();
                    item.setLabels(labels);
                    for (String cmtLabel : cmtLabelList) {
                        Label label = new Label();
                        label.setName(cmtLabel);
                        labels.add(label);
                    }
                }
                viewHolder.cmtLabelView.setLabels(labels);
            }

        }
        return convertView;
    }

    class ViewHolder {

        TextView patNameTV;
        TextView cmtTimeTV;
        TextView cmtContentTV;
        LabelView cmtLabelView;
    }
}
