/*
 * Turns the centered text view into a drop-down selector: a click opens a full-screen popup whose
 * dimmed container holds a list, and the arrow drawable flips between down and up as the popup
 * opens and closes. The popup and its content are built lazily on the first open and then reused.
 * Divider height, left margin and custom content take effect only if set before that first open.
 * Adapter and item listener are applied when the default list exists. List height is measured from
 * the adapter unless a fixed height is set, then capped by screen space below the view.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.R;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

public class SelectSpinner extends DrawableCenterTextView {

    /**
     * Created on the first showPopupWindow call and kept afterwards, so its content container is
     * fixed from then on.
     */
    private PopupWindow popupWindow = null;
    /**
     * Runs after the popup opens, because setOnClickListener is overridden to store it here.
     */
    private View.OnClickListener clickListener;
    /**
     * When set, replaces the popup behavior entirely: clicks go only to this listener.
     */
    private View.OnClickListener commonClickListener;
    private AdapterView.OnItemClickListener selectedListener;
    private View contentView;
    private ListView listView;
    private LinearLayout cardContainer;
    private BaseAdapter adapter;
    /**
     * Default WRAP_CONTENT is negative, so the list height is measured from the adapter until a
     * positive value is set.
     */
    private int contentViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 keeps the layout's divider, 0 removes it, a positive value sets its height; read only
     * when the default content is inflated.
     */
    private int dividerLineHeight = -1;
    private int leftMargin;
    private DocHosDistrictSpnDismissListener dismissListener;


    public SelectSpinner(Context context) {
        super(context);
    }

    public SelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setup runs here rather than in the constructors, so the arrow and click handling are
     * installed only for views inflated from layout XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
        setSingleLine();
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
        // Uses the superclass setter directly, since this class's own setOnClickListener only
        // stores a listener.
        super.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (commonClickListener != null) {
                    commonClickListener.onClick(v);
                } else {
                    showPopupWindow();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setCommonClickListener(OnClickListener l) {
        this.commonClickListener = l;
    }

    public void showPopupWindow() {
        if (popupWindow == null) {
            // A content view supplied through setContentView skips this block, so no list is
            // looked up and margin, divider, adapter and item listener are not applied to it.
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_spinner_list_content_a1, null);
                listView = (ListView) contentView.findViewById(R.id.spinnerListView);
                // Edited in place without setLayoutParams; this relies on the list's parent in the
                // layout giving it margin parameters.
                LinearLayout.MarginLayoutParams margin = (LinearLayout.MarginLayoutParams) listView.getLayoutParams();
                margin.leftMargin = leftMargin;
                if (dividerLineHeight == 0) {
                    listView.setDividerHeight(0);
                    listView.setDivider(null);
                } else if (dividerLineHeight > 0) {
                    listView.setDividerHeight(dividerLineHeight);
                }
                if (adapter != null) {
                    listView.setAdapter(adapter);
                }
                listView.setOnItemClickListener(new OnItemClickEffectiveListener() {
                    @Override
                    public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                        if (selectedListener != null) {
                            selectedListener.onItemClick(parent, view, position, id);
                        }
                    }
                });
            }
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background lets the focusable, outside-touchable popup handle back
            // presses and outside touches on older platform versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            cardContainer = new LinearLayout(getContext());
            cardContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The dimmed container fills the popup, so taps outside the content land on it and
            // dismiss the popup.
            cardContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
            cardContainer.addView(contentView);

            popupWindow.setContentView(cardContainer);
            // Dismissals the window performs itself, such as the back key, only reset the arrow
            // here and do not call the custom dismiss listener.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
                }
            });
            cardContainer.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    dismissPopupWindow();
                }
            });
        }
        if (!popupWindow.isShowing()) {
            int maxHeight = getListViewHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            int screenHeight = MeasureUtils.getScreenHeight();
            // Space from the view's top edge to the screen bottom; for example a screen of 1920
            // and a top at 1700 cap a 600-pixel list at 220.
            int y = screenHeight - location[1];
            if (y < maxHeight) {
                maxHeight = y;
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(getWindowWith(), maxHeight);
            // A zero height from an empty or missing adapter, or the negative WRAP_CONTENT from
            // custom content, sets no minimum.
            if(maxHeight>0){
                contentView.setMinimumHeight(maxHeight);
            }
            contentView.setLayoutParams(linearParams);
            PopupWindowUtil.showAsDropDown(popupWindow, this);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_up, 0);
        }
    }

    /**
     * 设置展开后的高度，设置为0时，布局的高度将会根据item的数据自动设置
     *
     * @param contentViewHeight 小于等于0表示根据数据自适应，大于0表示设置的指定值
     */
    public void setContentViewHeight(int contentViewHeight) {
        this.contentViewHeight = contentViewHeight;
        // Before the first open the content has no layout parameters, so the value is only stored
        // and picked up by the next showPopupWindow.
        if (contentView != null && contentView.getLayoutParams() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.height = contentViewHeight;
            contentView.setLayoutParams(layoutParams);
            if(contentViewHeight > 0){
                contentView.setMinimumHeight(contentViewHeight);
            }
        }
    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The custom listener is called before the window closes and only on this path.
            if (dismissListener!=null) {
                dismissListener.onDismiss();
            }
            popupWindow.dismiss();
        }
    }

    /**
     * @param l 选择的事件监听
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        selectedListener = l;
    }

    /**
     * @param l 当popup消失时的监听
     */
    public void setOnDismissListener(DocHosDistrictSpnDismissListener l){
        this.dismissListener = l;
    }
    /**
     * Measures every row with a fresh view in a throwaway layout using unspecified size specs,
     * then adds dividers: count - 1 of them, but one for a single row. Example: three 120-pixel
     * rows and a 2-pixel divider give 364, capped at half the display height. Returns 0 when the
     * list exists without an adapter, and the stored value otherwise.
     */
    protected int getListViewHeight() {
        if (contentViewHeight <= 0 && listView != null) {
            ListAdapter adapter = listView.getAdapter();
            int height = 0;
            if (adapter != null) {
                int count = adapter.getCount();
                LinearLayout scrapLayout = new LinearLayout(getContext());
                for (int i = 0; i < count; i++) {
                    View v = adapter.getView(i, null, listView);
                    scrapLayout.removeAllViews();
                    scrapLayout.addView(v);
                    scrapLayout.measure(0, 0);
                    height += scrapLayout.getMeasuredHeight();// 统计所有子项的总高度
                }
                if (adapter.getCount() == 1) {
                    height += listView.getDividerHeight();
                } else if (adapter.getCount() > 1) {
                    height += listView.getDividerHeight() * (adapter.getCount() - 1);
                }
                int windowHeight = getWindowHeight();
                if (height > windowHeight / 2) {
                    height = windowHeight / 2;
                }
            }
            return height;
        } else {
            return contentViewHeight;
        }
    }

    /**
     * Width of the whole display from system resources, used as the content width.
     */
    private int getWindowWith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 分割线高度
     *
     * @param height 线高度
     */
    public void setDividerHeight(int height) {
        this.dividerLineHeight = height;
    }

    /**
     * @param adapter ListView 填充适配器
     */
    public void setListViewAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * @param margin leftMargin ListView 的左边相对SpinnerContentView 的边距
     */
    public void setListViewLeftMargin(int margin) {
        this.leftMargin = margin;

    }

    /**
     * 自定义内容布局
     *
     * @param contentView 自定义布局
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Receives the callback fired by dismissPopupWindow just before the popup closes.
     */
    public interface DocHosDistrictSpnDismissListener {
        void onDismiss();
    }
}
