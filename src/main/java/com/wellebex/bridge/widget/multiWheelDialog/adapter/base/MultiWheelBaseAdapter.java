package com.wellebex.bridge.widget.multiWheelDialog.adapter.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Base for the wheel adapters in one multi-column dialog. Each column's adapter holds its own data
 * and may push data into the columns after it.
 */
public abstract class MultiWheelBaseAdapter<T> extends AbstractWheelTextAdapter {
    /**
     * Constructor
     *
     * @param context the current context
     */
    protected MultiWheelBaseAdapter(Context context) {
        super(context);
    }


    /**
     * Constructor
     *
     * @param context               the current context
     * @param itemResourceId : the layout ID for each item in wheel
     */
    protected MultiWheelBaseAdapter(Context context, int itemResourceId) {
        super(context, itemResourceId);
    }

    /**
     * Constructor
     *
     * @param context           the current context
     * @param itemResourceId    : the layout ID for each item in wheel
     * @param itemTextResourceId : the ID of TextView for item's text in the specified layout
     */
    protected MultiWheelBaseAdapter(Context context, int itemResourceId, int itemTextResourceId) {
        super(context, itemResourceId, itemTextResourceId);
    }

    /**
     * 设置adapter对应的view需要显示的数据
     *
     * @param dataList
     */
    public abstract void setDataList(List<T> dataList);

    /**
     * 返回这个adapter数据
     *
     * @return
     */
    public abstract List<T> getDataList();

    /**
     * wheel内容变动事件
     *
     * @param wheel
     * @param oldValue          old数据index
     * @param newValue          new数据index
     * @param wheelsContainer  父容器
     */
    public abstract void onChanged(AbstractWheel wheel, int oldValue, int newValue,
                                   int wheelIndex, List<MultiWheelBaseAdapter<T>> adApterList, LinearLayout wheelsContainer
    );

}
