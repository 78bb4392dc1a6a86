/*
 * Shows one row per doctor with a special schedule: a doctor info block followed by that doctor's
 * clinic schedule entries. Each row is a custom LinearLayout built once and rebound through
 * showDatas. Schedule child views are reused when their count matches the new data and rebuilt
 * otherwise. Both click listeners are passed in by the caller: the doctor block's listener reads
 * the doctor from the view tag, and the schedule listener receives the doctor together with the
 * clicked schedule.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.doctor.a1.listener.IDocSchItemOnClickListener;
import com.wellebex.doctor.a1.viewholder.DocClinicSchViewHolder;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocSpecialScheduleRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorSpecialScheduleListAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so the caller's later changes to it show up on
     * the next bind.
     */
    private List<DocSpecialScheduleRes> listDatas;
    private final IDocSchItemOnClickListener schItemOnClickListener;
    private DisplayImageOptions options;

    OnClickEffectiveListener docInfoClickListener;

    public DoctorSpecialScheduleListAdapter(List<DocSpecialScheduleRes> list, IDocSchItemOnClickListener schItemOnClickListener, OnClickEffectiveListener docInfoClickListener) {
        this.listDatas = list;
        this.schItemOnClickListener = schItemOnClickListener;
        this.docInfoClickListener = docInfoClickListener;

        this.options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Row views are built only when the list has nothing to recycle. Rebinding goes
            // through showDatas, so the divider and info views are never inflated again.
            convertView = new ScheduleListItemView(parent.getContext());
        }
        DocSpecialScheduleRes schedule = listDatas.get(position);

        ((ScheduleListItemView) convertView).showDatas(schedule);
        return convertView;
    }

    /**
     * Stacks, from top to bottom: a divider, the doctor info, a divider, a white container for the
     * schedules, and a final divider.
     */
    class ScheduleListItemView extends LinearLayout {

        private final LayoutInflater inflater;

        private LinearLayout contentView;

        private View docInfoView;
        private RoundedImageView docLlItemPic;
        private TextView docTvItemName;
        private TextView docTvItemTitle;
        private TextView docTvItemAmount;
        private TextView docTvItemGoodAt;
        private int leftMargin;

        public ScheduleListItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            leftMargin = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
            inflater = LayoutInflater.from(context);

            //divider
            addDividerLine(context);
            //doc Info
            docInfoView = inflater.inflate(R.layout.wellebex_include_special_sch_doctor_a1, null);
            docLlItemPic = (RoundedImageView) docInfoView.findViewById(R.id.docLlItemPic);
            docTvItemName = (TextView) docInfoView.findViewById(R.id.docTvItemName);
            docTvItemTitle = (TextView) docInfoView.findViewById(R.id.docTvItemTitle);
            docTvItemAmount = (TextView) docInfoView.findViewById(R.id.docTvItemAmount);
            docTvItemGoodAt = (TextView) docInfoView.findViewById(R.id.docTvItemGoodAt);

            int docInfoBackground = R.drawable.wellebex_selector_common;

            // The background is applied without losing the padding the inflated layout set.
            setBackgroundWithPadding(docInfoView,docInfoBackground);
            addView(docInfoView);
            //add doc info listener
            docInfoView.setOnClickListener(docInfoClickListener);
            //divider
            addDividerLine(context);
            //schedules
            contentView = new LinearLayout(context);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setBackgroundResource(android.R.color.white);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            addView(contentView, layoutParams);
            //divier line
            addDividerLine(context);
        }

        private void addDividerLine(Context context) {
            View divide = new View(context);
            divide.setBackgroundResource(R.color.wellebex_app_color_divide_deeper);
            LayoutParams divideParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.wellebex_dimen_small_divide));
            addView(divide, divideParams);
        }


        public void showDatas(final DocSpecialScheduleRes schedule) {
            ImageLoader.getInstance().displayImage(schedule.getHeadPhoto(), docLlItemPic, options);
            docTvItemName.setText(schedule.getName());
            docTvItemTitle.setText(schedule.getMediLevelName());
            // The registration count is appended after two spaces, following the registered-amount
            // hint text.
            docTvItemAmount.setText(getContext().getString(R.string.wellebex_common_registered_amount_hint) + "  " + schedule.getRegCount());
            String goodAt = schedule.getGoodAtForShow();
            docTvItemGoodAt.setText(getContext().getString(R.string.wellebex_common_goodat_hint) + goodAt);
            //hold data for show detail
            docInfoView.setTag(schedule);

            //clinic schs
            setScheduleList(schedule);
        }

        public void setScheduleList(final DocSpecialScheduleRes docData) {
            final List<DocClinicSchRes> schedules = docData.getSchedulers();

            // A null schedule list counts as zero, which removes every child of a populated
            // container.
            final int childCount = schedules == null ? 0 : schedules.size();
            //view count changed, need create
            final boolean needCreate = childCount != contentView.getChildCount();

            // When the counts differ, all children are thrown away and rebuilt. For example, going
            // from 3 schedules to 2 rebuilds both, while going from 3 to 3 reuses all three views
            // and only rebinds them.
            if (needCreate) {
                contentView.removeAllViews();
            }

            for (int i = 0; i < childCount; i++) {
                View itemView;
                DocClinicSchViewHolder schViewHolder;
                if (needCreate) {
                    /**
                     * create new one
                     */
                    schViewHolder = new DocClinicSchViewHolder(getContext(), schItemOnClickListener, null);
                    // The holder is kept in the tag so that the reuse branch can get it back from
                    // the existing child view.
                    itemView = schViewHolder.createView(inflater);
                    //hold itemview
                    itemView.setTag(schViewHolder);

                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    contentView.addView(itemView, layoutParams);

                    // Every entry except the last gets a white background with a bottom line. The
                    // last is plain white because the row's closing divider follows it. Reused
                    // views keep these backgrounds, which still fit because the count is
                    // unchanged.
                    int backDrawable = i == childCount - 1 ? android.R.color.white : R.drawable.wellebex_shape_bottom_line_white_bg;

                    setBackgroundWithPadding(itemView,backDrawable);
                } else {
                    /**
                     * reuse
                     */
                    itemView = contentView.getChildAt(i);
                    schViewHolder = (DocClinicSchViewHolder) itemView.getTag();
                }
                final DocClinicSchRes sitem = schedules.get(i);
                if (schItemOnClickListener != null) {
                    // A new listener is set on every bind, so the click reports this row's doctor
                    // and schedule even when the view is recycled.
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            schItemOnClickListener.onItemClick(v, docData, sitem);
                        }
                    });
                }
                //hold doc data on the reg button
                schViewHolder.getItemBtnReg().setTag(docData);

                schViewHolder.showData(i, sitem, itemView);
            }
        }

        /**
         * setBackgroundResource can replace the view's padding with the drawable's own padding, so
         * the four values are saved first and restored afterwards.
         */
        private void setBackgroundWithPadding(View view, int backDrawable) {
            int leftPadding = view.getPaddingLeft();
            int topPadding = view.getPaddingTop();
            int rightPadding = view.getPaddingRight();
            int bottomPadding = view.getPaddingBottom();

            view.setBackgroundResource(backDrawable);
            view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

}
