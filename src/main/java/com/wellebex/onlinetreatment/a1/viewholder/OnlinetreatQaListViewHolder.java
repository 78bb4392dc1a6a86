/*
 * Binds one question-and-answer row: the doctor's avatar, the symptom text, a visitor count, the
 * doctor's name and level, and a row of tag labels. createView looks up the views and styles the
 * label view once, and showData fills them for each item. The label view's size, spacing, color
 * and background come from app resources and are set before any labels are added.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @desc: 问题咨询列表viewHolder
 */
public class OnlinetreatQaListViewHolder extends ViewHolderBase<QuestionAnswerDetailRes>{

    /**
     * Used only to read the resources that style the labels.
     */
    private Context mContext;
    private DisplayImageOptions options;

    private TextView QaQuestionTV;
    private LabelView labelView;
    private TextView QaCountTV;
    private TextView qaDocTvItemName;
    private TextView qaDocTvItemTitle;
    private RoundedImageView qaLlItemPic;

    public OnlinetreatQaListViewHolder(Context mContext, DisplayImageOptions options) {
        this.mContext = mContext;
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_qa_list_layout, null);
        QaQuestionTV = (TextView) view.findViewById(R.id.QaQuestionTV);
        labelView = (LabelView) view.findViewById(R.id.labelView);
        // Must follow the labelView lookup, because the parameters are applied to that view.
        initLabelViewParams();
        QaCountTV = (TextView) view.findViewById(R.id.QaCountTV);
        qaDocTvItemName = (TextView) view.findViewById(R.id.qaDocTvItemName);
        qaDocTvItemTitle = (TextView) view.findViewById(R.id.qaDocTvItemTitle);
        qaLlItemPic = (RoundedImageView) view.findViewById(R.id.qaLlItemPic);

        return view;
    }

    private void initLabelViewParams() {
        // The int cast truncates each dimension to whole pixels. The padding reuses the
        // corner-radius dimension, and the label height reuses the large-spacing one.
        int textSize = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
        int textPadding = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_huge_corners);
        int textColor = mContext.getResources().getColor(R.color.wellebex_app_color_54_black);
        int labelBackgroundResId = R.drawable.wellebex_selector_label_view_black_default_bg;
        int verticalSpacing = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
        int labelHeight = (int) mContext.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);

        labelView.setLabelViewParams(textSize, textPadding, textColor, labelBackgroundResId, verticalSpacing, labelHeight);
    }

    @Override
    public void showData(int position, QuestionAnswerDetailRes questionAnswerDetailRes, View convertView) {
        ImageLoader.getInstance().displayImage(questionAnswerDetailRes.getHeadPhoto(),qaLlItemPic, options);
        QaQuestionTV.setText(questionAnswerDetailRes.getSymptom());

        // A null visitor count is shown as 0; for example, null gives "0人查看" and 12 gives "12人查看".
        Integer visitorNum = questionAnswerDetailRes.getVisitorNum();
        QaCountTV.setText(String.format("%d人查看",visitorNum == null ? 0 : visitorNum));
        qaDocTvItemName.setText(questionAnswerDetailRes.getDocName());
        qaDocTvItemTitle.setText(questionAnswerDetailRes.getMediLevelName());
        List<QuestionAnswerLabelRes> tagInfo = questionAnswerDetailRes.getTagInfo();
        // On each bind, the item's tag list goes straight to the label view.
        labelView.setLabels(tagInfo);
    }
}
