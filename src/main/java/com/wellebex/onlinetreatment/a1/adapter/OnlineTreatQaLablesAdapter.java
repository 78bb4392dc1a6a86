/*
 * Supplies question-answer label rows of a single view type to TypedAdapter, which splits the work
 * between inflating a row and binding a row. One position can be marked as selected through
 * setSelPosition, and the matching row's TextView is put in the selected state.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.TypedAdapter;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;

/**
 * 问答问题标签适配器
 */
public class OnlineTreatQaLablesAdapter extends TypedAdapter<QuestionAnswerLabelRes> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 matches no real position, so no label starts out selected.
     */
    private int selPosition = -1;
    public OnlineTreatQaLablesAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setSelPosition(int position){
        this.selPosition = position;
    }

    @Override
    protected int getType(int position) {
        return 0;
    }

    @Override
    protected int getTypeCount() {
        return 1;
    }

    @Override
    protected View getTypedView(int position, int type, ViewGroup viewGroup) {
        // Every call inflates a new row layout, with no parent attached.
        View view = mInflater.inflate(R.layout.wellebex_item_onlinetreat_qa_lables_layout,null);

        return view;
    }

    @Override
    protected void getTypedViewValue(ViewGroup viewGroup, View view, int position, int type) {

        if (view != null) {
            QuestionAnswerLabelRes res = getItem(position);
            TextView mLabelTV = (TextView)view.findViewById(R.id.qaLableItemTV);

            // The selected flag is written on every bind, so a row that was selected earlier is
            // cleared once the selection moves elsewhere.
            if (this.selPosition == position){
                mLabelTV.setSelected(true);
            }else{
                mLabelTV.setSelected(false);
            }

            // An empty tag name leaves the label's existing text unchanged.
            if (!Handler_String.isEmpty(res.getTagName())) {
                mLabelTV.setText(res.getTagName());
            }
        }
    }

}
