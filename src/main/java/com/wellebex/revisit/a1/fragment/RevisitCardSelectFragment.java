/*
 * Shows the revisit cards passed in the fragment arguments as a vertical list of rows, each with a
 * visit count and unit, the remaining count, a usage hint and a radio image. initLayout takes the
 * host as the selection listener when it implements the listener interface, reads the card list
 * and then builds the rows. The first card starts selected and is reported at once. Tapping
 * another row moves selectedIndex, redraws every radio image through the rows' tags, and reports
 * the new card.
 */
package com.wellebex.revisit.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.listener.IRevisitCardSelectListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

import java.util.ArrayList;

/**
 * <p>
 * 文件名称: RevisitCardSelectFragment.java
 * </p>
 * <p>
 * 内容摘要: 复诊卡选择页面
 * </p>
 */
public class RevisitCardSelectFragment extends WellebexBaseFragment implements View.OnClickListener {
    @InjectView
    private LinearLayout cardListLayout;

    /**
     * Read from the arguments under the RevisitCardRes class name as key; stays null when there
     * are no arguments, and then no rows are built.
     */
    private ArrayList<RevisitCardRes> revisitCardList;
    //复诊卡选择监听监听
    private IRevisitCardSelectListener selectListener;

    //当前选中的位置
    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_revisit_card_select_a1;
    }

    @Override
    protected void initLayout() {
        // A host that does not implement the listener still gets a working list, but selections
        // are never reported.
        if(mParent instanceof IRevisitCardSelectListener) {
            selectListener = (IRevisitCardSelectListener)mParent;
        }

        // The list must be read before initCardList runs, because that method builds rows from it.
        getBundleData();
        initCardList();
    }

    /**
     * 解析Bundle传参数据
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            revisitCardList = bundle.getParcelableArrayList(RevisitCardRes.class.getName());
        }
    }

    /**
     * 初始化卡列表
     */
    private void initCardList() {
        // A null or empty list builds no rows and reports no selection.
        if(!Handler_Verify.isListTNull(revisitCardList)) {
            //遍历卡列表
            for (int index=0;index<revisitCardList.size();index++) {
                //数据条目填充
                View view = View.inflate(mParent, R.layout.wellebex_item_revisitcard_select_list_a1, null);
                // Rows are added in list order, so each child's position in cardListLayout equals
                // its card index; onClick relies on this when it compares the loop index with
                // selectedIndex.
                cardListLayout.addView(view);

                //获取条目中的控件
                TextView cardNumTV = (TextView) view.findViewById(R.id.cardNumTV);
                TextView cardSurplusNumTV = (TextView) view.findViewById(R.id.cardSurplusNumTV);
                TextView cardUseHintTV = (TextView) view.findViewById(R.id.cardUseHintTV);
                ImageView cardSelectBox = (ImageView) view.findViewById(R.id.cardSelectBox);

                RevisitCardRes cardRes = revisitCardList.get(index);
                //数据初始化
                //-----------------------------------卡信息----------------------------------------
                //复诊卡次数
                Integer revisitTimeInt = cardRes.getRevisitTimes();
                // Null counts show as 0; for example, a count of 3 with unit "X" gives "(3X)", and
                // 2 remaining gives "剩余2次".
                int revisitTimes = (revisitTimeInt == null) ? 0 : revisitTimeInt;

                //剩余复诊次数
                Integer residuesTimeInt = cardRes.getResiduesTimes();
                int residuesTimes = (residuesTimeInt == null) ? 0 : residuesTimeInt;

                //使用限制
                String useLimit = cardRes.getUseLimit();
                useLimit = (useLimit == null) ? "" : useLimit;

                //时间单位
                String timeUnit = cardRes.getRevisitUnit();
                timeUnit = (timeUnit == null) ? "" : timeUnit;
                cardNumTV.setText(String.format("(%d%s)", revisitTimes, timeUnit));
                cardSurplusNumTV.setText(String.format("剩余%d次", residuesTimes));
                cardUseHintTV.setText(getString(R.string.wellebex_revisit_remind_hint, useLimit));

                //卡选中状态
                cardSelectBox.setImageResource((index == selectedIndex) ? R.drawable.wellebex_radio_box_select : R.drawable.wellebex_radio_box_normal);

                // The tag lets onClick find both the row's card index and its radio image from the
                // tapped view alone.
                ViewHolder holder = new ViewHolder();
                holder.index = index;
                holder.cardSelectBox = cardSelectBox;
                view.setTag(holder);
                view.setOnClickListener(this);
            }

            // Reports the initial selection, index 0, once all rows exist.
            selectedCard();
        }
    }


    @Override
    public void onClick(View view) {

        ViewHolder holder = (ViewHolder)view.getTag();
        // A tap on the row that is already selected is ignored, so the listener is not called
        // twice for the same card.
        if((holder != null) && (holder.index != selectedIndex)) {
            selectedIndex =holder.index;

            //复置卡选中状态
            int childCount = cardListLayout.getChildCount();
            // Every child carries a ViewHolder tag, because only rows built in initCardList are
            // added to this layout.
            for (int index=0;index<childCount;index++) {
                View child = cardListLayout.getChildAt(index);
                ViewHolder childHolder = (ViewHolder)child.getTag();

                //卡选中状态
                childHolder.cardSelectBox.setImageResource((index == selectedIndex) ? R.drawable.wellebex_radio_box_select : R.drawable.wellebex_radio_box_normal);
            }

            selectedCard();
        }
    }

    /**
     * 选择复诊卡
     */
    private void selectedCard() {
        // Any failure in the lookup or the callback is caught and printed, and the listener is not
        // called.
        try {
            RevisitCardRes selectRevisitCard = revisitCardList.get(selectedIndex);
            if(selectListener != null) {
                selectListener.onRevisitCardSelected(selectRevisitCard);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Tag object held by each row.
     */
    class ViewHolder {
        int index;
        ImageView cardSelectBox;
    }
}
