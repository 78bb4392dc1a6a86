/*
 * Lists recommended doctors, supplied through refreshAdapter. Entries with a non-zero doctor id
 * use view type 1: a vertical LinearLayout holding a divider and an OnlineDoctorListViewHolder
 * row. Entries without an id use type 0 and show a fixed consultation layout with no per-item
 * data. The image options built in the constructor are shared by every doctor row holder, and each
 * holder also receives this adapter.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineDoctorListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * @desc 推荐医生列表适配器
 **/
public class OnlinetreatRecommendDoctorListAdapter extends BaseAdapter {

    private final DisplayImageOptions options;

    /**
     * Null until refreshAdapter runs; getCount reports 0 while Handler_Verify.isListTNull holds
     * for it.
     */
    private List<OnlineDocListRes> docList;

    public OnlinetreatRecommendDoctorListAdapter() {
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }


    public void refreshAdapter(List<OnlineDocListRes> docList) {
        this.docList = docList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return Handler_Verify.isListTNull(docList) ? 0 : docList.size();
    }

    /**
     * 有医生ID时返回1，否则返回0
     */
    @Override
    public int getItemViewType(int position) {
        // A null id and an id of 0 both count as no doctor. For example, docId 0 gives type 0 and
        // docId 37 gives type 1.
        OnlineDocListRes item = getItem(position);
        Long docId = item.getDocId();
        int viewType = 0;
        if (docId != null && docId != 0) {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * @return 医生视图种，和消息视图种
     */
    @Override
    public int getViewTypeCount() {
        // Matches the two types from getItemViewType, so recycled views are only handed back to
        // rows of the same kind.
        return 2;
    }

    @Override
    public OnlineDocListRes getItem(int position) {
        return docList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 0) { //默认显示内容的场景
            // Type 0 rows reuse any recycled view as it is, since they carry no item data.
            convertView = convertView == null ? LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_onlinetreat_recommend_doc_cons_a1, null) : convertView;
        } else {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder(parent.getContext());
                convertView = viewHolder.convertView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for every type 1 row, new or recycled. The divider then shows only on
            // the row at position 1 when row 0 is a type 0 entry; for example, items [no id, id 5,
            // id 9] show it above id 5 only.
            viewHolder.contentHolder.showData(position, getItem(position), convertView);
            //数据最上面的分割线显示
            viewHolder.topDivider.setVisibility(position == 1 && getItemViewType(0) == 0 ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    /**
     * Built in code instead of inflated: the LinearLayout is the row view, and its tag holds this
     * holder.
     */
    class ViewHolder {
        LinearLayout convertView;
        OnlineDoctorListViewHolder contentHolder;
        View topDivider;

        public ViewHolder(Context context) {
            convertView = new LinearLayout(context);
            convertView.setOrientation(LinearLayout.VERTICAL);

            contentHolder = new OnlineDoctorListViewHolder(context, options, ChatMessageConsType.INTERPRET_REPORT.getName(), OnlinetreatRecommendDoctorListAdapter.this);
            View contentView = contentHolder.createView(LayoutInflater.from(context));

            topDivider = LayoutInflater.from(context).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);

            // The divider height comes from a dimension resource and is truncated to whole pixels
            // by the int cast.
            int dividerHeight = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_small_divide);
            convertView.addView(topDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dividerHeight));
            convertView.addView(contentView);
        }
    }


}
