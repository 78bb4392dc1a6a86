/*
 * Shows a set of string tags as a flow of text chips, optionally followed by an input box that
 * adds new tags and a popup bubble that deletes a tag. setTags rebuilds every child view from a
 * LinkedHashMap whose Boolean values choose between the selected and the normal look. Both the add
 * path (editorListener) and the delete path (removeTagView) change that shared map and then
 * rebuild through refreshDatas. onMeasure both measures and positions the children, in one row or
 * in wrapped rows, and onLayout does nothing. Click and long-click handlers highlight a tag, may
 * show the delete bubble, and forward events to the optional listeners.
 */
package com.wellebex.ui.tageditview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.ui.bubbleview.BubblePopupWindow;
import com.wellebex.ui.edittext.EmojiTextWatcher;

import java.util.LinkedHashMap;

/**
 * 标签云
 * 该标签云控件用于承载一些标签数据
 * 可以对标签数据进行添加，
 * 也可以对标签进行监听点击事件。
 * 该控件可以根据数据量自动增减行数。
 */
public class TagCloudEditView extends ViewGroup {
    /* 默认信息TAG */

    private static final boolean DEFAULT_SINGLE_LINE = false;
    private static final boolean DEFAULT_CAN_TAG_CLICK = false;
    /**
     * These defaults are passed straight to getDimensionPixelSize as fallbacks, so they are used
     * as raw pixels, not dp.
     */
    private static final int DEFAULT_VIEW_BORDER = 6;
    private static final int DEFAULT_TEXT_BORDER_HORIZONTAL = 8;
    private static final int DEFAULT_TEXT_BORDER_VERTICAL = 5;
    private static final int DEFAULT_VIEW_PADDING = 0;
    private static final int DEFAULT_VIEW_MARGIN = 0;
    private static final boolean DEFAULT_CAN_EDIT = false;
    private static final boolean DEFAULT_CAN_DELETE = false;

    /**
     * Marker set as the view tag on each wrapper LinearLayout. getSingleTotalHeight positions only
     * children whose tag parses to this value.
     */
    private static final int TYPE_TEXT_NORMAL = 0x1;

    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    /**
     * In sp; the constructor converts it to pixels.
     */
    private static final int DEFAULT_TEXT_SIZE = 14;
    private static final int DEFAULT_BACKGROUND = android.R.color.transparent;
    /**
     * Used as the LengthFilter limit when no max length attribute is given, so input length is
     * then effectively unbounded.
     */
    private static final int DEFAULT_EDIT_MAX_LENGTH = Integer.MAX_VALUE;

    /**
     * Bubble layout resource, passed to BubblePopupWindow.setBubbleView when the delete bubble is
     * shown.
     */
    private static final int  DEFAULT_ITEM_LAYOUT_RES = R.layout.wellebex_popup_view;

    private float mTagSize; //标签字体大小

    private int mTagColor; // 标签字体颜色
    private int  mTagEditColor;// 编辑框字体颜色
    private int  mTagCheckedColor;// 选中的颜色
    private int  mBackground;// 背景色
    private int  mSelectedBackground; // 设置选中的背景色
    /**
     * Background resource shown while the input box has focus; it is transparent otherwise.
     */
    private int  mEditBackground;



    private int mViewBorder; // 整个ViewGroup的内边距
    private int mTagBorderHor; //标签之间的水平间距
    private int mTagBorderVer; // 标签之间的竖直间距
    private boolean mCanTagClick; // 标签是否可以点击
    private boolean mSingleLine; // 设置是是否单行显示


    private int mPadding; // 标签的统一内边距
    private int mPaddingLeft; // 标签的统一内边距
    private int mPaddingTop; // 标签的统一内边距
    private int mPaddingRight; // 标签的统一内边距
    private int mPaddingBottom; // 标签的统一内边距
    private int mMargin; //标签的统一外边距
    private int mMarginLeft; //标签的统一外边距
    private int mMarginTop; //标签的统一外边距
    private int mMarginRight; //标签的统一外边距
    private int mMarginBottom; //标签的统一外边距
    private boolean mCanEdit; // 是否可以编辑

    /**
     * Holds the caller's own map, not a copy, so adding or deleting a tag here also changes the
     * caller's map.
     */
    private LinkedHashMap<String, Boolean> tags; // 放标签的集合
    private int sizeWidth;// ViewGroup 的宽度
    private int sizeHeight; // ViewGroup的高度

    /**
     * 0, the field default, means no limit. It is read only when setTags decides whether to append
     * the input box.
     */
    private int mMaxTagLength;// 最大标签个数
    private String mEditHint;// 编辑的提示词

    private Context mContext;
    private int mItemLayoutRes;

    /**
     * Replaced by a new EditText on every rebuild. It stays null until addEditView has run with
     * editing enabled.
     */
    private EditText mEditText; // 编辑框
    /**
     * The most recently shown delete bubble, kept so that setCheckedBackground can dismiss it
     * before another tag is highlighted.
     */
    private BubblePopupWindow mPopupWindow; //气泡的弹框

    private boolean   mCanDelete;// 标签是否可以删除
    /**
     * Background resource for the tag whose delete bubble is currently open.
     */
    private int mCheckedBackground;//选中的状态背景色
    private OnTagLongClickListener  onTagLongClickListener;// 标签长按事件
    private OnTagClickListener   onTagClickListener;// 标签点击事件
    private OnEditDoneListener   onEditDoneListener; // 编辑完成事件
    private OnDeleteClickListener onDeleteClickListener;  // 删除点击事件

    private int mEditMaxLenth; // 编辑框最大长度


    // 标签背景色缓存
    private SparseArray<Boolean> tagBackgroundCache = null;

    public TagCloudEditView(Context context) {
        this(context, null);
        mContext = context;
    }

    public TagCloudEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * The one- and two-argument constructors both chain here, so all attribute reading happens in
     * this one place.
     */
    public TagCloudEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TagCloudEditView, defStyleAttr, defStyleAttr);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Fallback of 14sp in pixels; the int cast truncates, e.g. 28 when the scaled density is
        // 2. It is kept only if tcevTextSize is absent.
        mTagSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, metrics);
        mTagSize = ta.getDimension(R.styleable.TagCloudEditView_tcevTextSize,mTagSize);


        mTagColor = ta.getColor(R.styleable.TagCloudEditView_tcevTextColor, DEFAULT_TEXT_COLOR);
        // 编辑框提示字体颜色
        mTagEditColor = ta.getColor(R.styleable.TagCloudEditView_tcevEditTextColor, DEFAULT_TEXT_COLOR);
        // 选中的颜色
        mTagCheckedColor = ta.getColor(R.styleable.TagCloudEditView_tcevTextCheckedColor, DEFAULT_TEXT_COLOR);


        // These are resource IDs, not color values; they are later applied with
        // setBackgroundResource.
        mBackground = ta.getResourceId(R.styleable.TagCloudEditView_tcevBackground, DEFAULT_BACKGROUND);
        mSelectedBackground = ta.getResourceId(R.styleable.TagCloudEditView_tcevSelectedBackground, DEFAULT_BACKGROUND);
        mEditBackground = ta.getResourceId(R.styleable.TagCloudEditView_tcevEditBackground, DEFAULT_BACKGROUND);
        mCheckedBackground = ta.getResourceId(R.styleable.TagCloudEditView_tcevCheckedBackground, DEFAULT_BACKGROUND);



        mViewBorder = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevBorder,
                DEFAULT_VIEW_BORDER);

        mTagBorderHor = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevItemBorderHorizontal,
                DEFAULT_TEXT_BORDER_HORIZONTAL);

        mTagBorderVer = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevItemBorderVertical,
                DEFAULT_TEXT_BORDER_VERTICAL);


        mCanTagClick = ta.getBoolean(R.styleable.TagCloudEditView_tcevCanTagClick,
                DEFAULT_CAN_TAG_CLICK);


        mSingleLine = ta.getBoolean(R.styleable.TagCloudEditView_tcevSingleLine,
                DEFAULT_SINGLE_LINE);


        mPadding = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevPadding,DEFAULT_VIEW_PADDING);

        mPaddingLeft = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevPaddingLeft,DEFAULT_VIEW_PADDING);

        mPaddingTop = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevPaddingTop,DEFAULT_VIEW_PADDING);

        mPaddingRight = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevPaddingRight,DEFAULT_VIEW_PADDING);

        mPaddingBottom = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevPaddingBottom,DEFAULT_VIEW_PADDING);

        mMargin = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevMargin,DEFAULT_VIEW_MARGIN);

        mMarginLeft = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevMarginLeft,DEFAULT_VIEW_MARGIN);

        mMarginTop = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevMarginTop,DEFAULT_VIEW_MARGIN);

        mMarginRight = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevMarginRight,DEFAULT_VIEW_MARGIN);

        mMarginBottom = ta.getDimensionPixelSize(R.styleable.TagCloudEditView_tcevMarginBottom,DEFAULT_VIEW_MARGIN);


        mCanEdit = ta.getBoolean(R.styleable.TagCloudEditView_tcevCanEdit,
                DEFAULT_CAN_EDIT);

        // May be null; addEditView then sets an empty hint.
        mEditHint = ta.getString(R.styleable.TagCloudEditView_tcevEditHint);

        mItemLayoutRes = ta.getResourceId(R.styleable.TagCloudEditView_tcevItemLayout, DEFAULT_ITEM_LAYOUT_RES);


        mCanDelete = ta.getBoolean(R.styleable.TagCloudEditView_tcevCanDelete,
                DEFAULT_CAN_DELETE);

        mEditMaxLenth = ta.getInteger(R.styleable.TagCloudEditView_tcevEditMaxLength,
                DEFAULT_EDIT_MAX_LENGTH);

        // Called only after every attribute has been read.
        ta.recycle();

    }

    /**
     * When the view is single-line and chips are not clickable, returning true keeps every touch
     * away from the chips and hands it to this group. In all other cases the default ViewGroup
     * behavior is used.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 单行且标签不可点击时拦截所有触摸事件
        boolean result = true;
        if (!mCanTagClick && mSingleLine) {
            result = true;
        } else {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the size from the spec. Height is that size only in EXACTLY mode;
        // otherwise it is the total that the positioning pass computes.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int totalLineHeight = 0;
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with the parent's specs first, because both positioning methods
        // read getMeasuredWidth and getMeasuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (mSingleLine) {
            initSingleLineView(widthMeasureSpec, heightMeasureSpec);
        }
        if (mSingleLine) {
            // The second argument is the starting height. The first child replaces it, so it
            // survives only with no children: the result is then mTagBorderVer + mViewBorder,
            // which is 11 px with the defaults.
            totalLineHeight = getSingleTotalHeight(0, mTagBorderVer);
        } else {
            totalLineHeight = getMultiTotalHeight(0, mTagBorderVer);
        }
        // With an UNSPECIFIED width the size is 0, so in multi-line mode the fit test fails for
        // every child and each one starts a new row.
        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else {
            setMeasuredDimension(sizeWidth, totalLineHeight);
        }
    }

    private void initSingleLineView(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mSingleLine) {
            return;
        }
    }

    /**
     * Places the children left to right in one row and returns that row's height. Example with
     * sizeWidth 300, border 6, horizontal gap 8, vertical gap 5, and 100x40 children: child 0
     * gives totalWidth 106 and is laid out at (11,6,111,46). Child 1 gives 214 and is laid out at
     * (119,6,219,46). Child 2 gives 322, which does not fit, so the loop stops and the method
     * returns 52.
     */
    private int getSingleTotalHeight(int totalWidth, int totalHeight) {
        totalWidth += mViewBorder;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            if (i == 0) {
                totalWidth += width;
                totalHeight = height + mViewBorder;
            } else {
                totalWidth += width + mTagBorderHor;
            }
            // The view tag is parsed as a decimal integer, so a child whose tag is not numeric
            // makes parseInt throw. Untagged children still add to totalWidth but are not
            // positioned.
            if (childView.getTag() != null && (Integer.parseInt(String.valueOf(childView.getTag())))
                    == TYPE_TEXT_NORMAL) {
                // The fit test reserves the horizontal gap and the border on both sides beyond the
                // child's right edge. The left edge is shifted right by mTagBorderVer.
                if (totalWidth + mTagBorderHor + mViewBorder + mViewBorder < sizeWidth) {
                    childView.layout(totalWidth - width + mTagBorderVer, totalHeight - height,
                            totalWidth + mTagBorderVer, totalHeight);
                } else {
                    int startPosWidth = totalWidth - (mViewBorder + width);
                    // Stops at the first child that does not fit; it and all later children are
                    // not positioned in this pass.
                    break;
                }
            }
        }
        return totalHeight + mViewBorder;
    }

    /**
     * Places children in rows that wrap and returns the total height. Example with sizeWidth 300,
     * border 6, gap 8, vertical gap 5, and 100x40 children: child 0 gives totalWidth 106 and box
     * (14,6,114,46). Child 1 gives 212 and box (120,6,220,46). Child 2 gives 318, which exceeds
     * the limit, so it moves to a new row at (14,51,114,91). The result is 97.
     */
    private int getMultiTotalHeight(int totalWidth, int totalHeight) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            // The running width is advanced before the fit test, so the test covers the current
            // child's right edge.
            totalWidth += width + mViewBorder;
            if (i == 0) {
                totalHeight = height + mViewBorder;
            }
            // On a wrap, the row restarts at mViewBorder and the height grows by the vertical gap
            // plus this child's height. Rows therefore take the height of the child that starts
            // them.
            if (totalWidth + mTagBorderHor + mViewBorder > sizeWidth) {
                totalWidth = mViewBorder;
                totalHeight += mTagBorderVer + height;
                childView.layout(totalWidth + mTagBorderHor,
                        totalHeight - height, totalWidth + width + mTagBorderHor, totalHeight);
                // Leaves the running width at this child's right edge, minus the horizontal
                // offset, so the next child continues the new row.
                totalWidth += width;
            } else {
                childView.layout(totalWidth - width + mTagBorderHor,
                        totalHeight - height, totalWidth + mTagBorderHor, totalHeight);
            }
        }
        return totalHeight + mViewBorder;
    }


    /**
     * Empty because onMeasure already calls layout on every child it positions.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    /**
     * 给TagView设置边距
     *
     * @param layoutParams LayoutParams
     */
    private void setViewMargin(LinearLayout.LayoutParams layoutParams) {
        // Per-side margins win if any of them is nonzero. Otherwise a nonzero mMargin applies to
        // all four sides, and failing both, a fallback of 10 px top and bottom is used.
        if (mMarginLeft==0&&mMarginTop==0&&mMarginRight==0&&mMarginBottom==0){
            if (mMargin!=0) {
                layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
            }else {
                // Fallback values are in pixels, not dp.
                layoutParams.setMargins(0, 10, 0, 10);
            }
        }else {
            layoutParams.setMargins(mMarginLeft,mMarginTop,mMarginRight,mMarginBottom);
        }
    }

    /**
     * 给TagView设置padding属性
     *
     * @param view 标签View
     */
    private void setViewPadding(View view) {
        // Same precedence as setViewMargin: per-side padding, then uniform mPadding, then a
        // fallback of 30 px horizontal and 15 px vertical.
        if (mPaddingLeft==0&&mPaddingTop==0&&mPaddingRight==0&&mPaddingBottom==0){
            if (mPadding!=0) {
                view.setPadding(mPadding, mPadding, mPadding, mPadding);
            }else {
                view.setPadding(30, 15, 30, 15);
            }
        }else {
            view.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom);
        }
    }


    /**
     * 给DeleteView设置padding属性
     *
     * @param view 删除按钮View
     */
    private void setDeleteViewPadding(View view) {
        if (mPaddingLeft==0&&mPaddingTop==0&&mPaddingRight==0&&mPaddingBottom==0){
            if (mPadding!=0) {
                view.setPadding(mPadding, mPadding, mPadding, mPadding);
            }else {
                // The delete label's fallback uses 45 px vertically, taller than the tag fallback,
                // while the explicit padding attributes are shared with the tags.
                view.setPadding(30, 45, 30, 45);
            }
        }else {
            view.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom);
        }
    }

    /**
     * 设置选中时候的背景
     *
     * @param view
     * @param mTagStr 标签内容
     */
    private void setCheckedBackground(View view, String mTagStr) {
        // Does nothing unless deletion is enabled, so with deletion off a tag click only reaches
        // the click listener.
        if (mCanDelete) {
            if (mPopupWindow != null) {
                // Dismissing the previous bubble also runs its onDismiss, which restores that
                // tag's normal look before the new tag is highlighted.
                mPopupWindow.dismiss();
            }
            for (int i = 0; i < getChildCount(); i++) {
                final View parentTview = getChildAt(i);
                if (parentTview instanceof LinearLayout) {
                    View tview = ((LinearLayout) parentTview).getChildAt(0);
                    if (tview instanceof EditText) {
                        // 判断Edittext是不是获取焦点了
                        if (mEditText.isFocused()){
                            mEditText.setBackgroundResource(mEditBackground);
                        }else {
                            mEditText.setBackgroundResource(android.R.color.transparent);
                        }
                    } else if (tview instanceof TextView) {
                        if (tview == view) {
                            // Only the pressed chip gets the checked background, the checked text
                            // color and the delete bubble.
                            tview.setBackgroundResource(mCheckedBackground);
                            ((TextView)tview).setTextColor(mTagCheckedColor);
                            showPopupWindow((TextView) tview, 0);
                        } else {
                            // This reads the map by this tag's own key, so every other tag gets
                            // its own stored state.
                            setTagBackground((TextView) tview, mTagStr, tags.get(((TextView) tview).getText().toString()));
                            ((TextView)tview).setTextColor(mTagColor);
                        }
                    }
                }

            }
        }
    }

    /**
     * 点击标签时弹出删除气泡
     *
     * @param tagView          被点击的标签
     * @param popupLayoutResId 气泡布局(未使用)
     */
    private void showPopupWindow(final TextView tagView, int popupLayoutResId) {
        // A new bubble is built on every call; mPopupWindow always points to the latest one.
        mPopupWindow = new BubblePopupWindow(mContext);

        TextView tvDelete = new TextView(mContext);
        tvDelete.setFocusable(true);
        tvDelete.setFocusableInTouchMode(true);
        // Uses ViewGroup.LayoutParams through this class's inherited name.
        tvDelete.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvDelete.setBackgroundColor(Color.TRANSPARENT);
        tvDelete.setText("删除");
        tvDelete.setTextColor(Color.WHITE);
        tvDelete.setGravity(Gravity.CENTER);
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first matters: onDismiss looks the tag up in tags and unboxes the
                // value, so the key must still be present when it runs.
                mPopupWindow.dismiss();
                String deleteStr = tagView.getText().toString().trim();
                // removeTagView rebuilds every child view, so tagView is detached afterwards. The
                // listener then receives the trimmed text.
                removeTagView(deleteStr);
                // 调用删除标签数据的点击事件
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.OnDeleteClick(TagCloudEditView.this, deleteStr);
                }
            }
        });
        // decorate view 设置padding 属性
        setDeleteViewPadding(tvDelete);

        mPopupWindow.setOutsideTouchable(true);

        // Restores the tag's normal or selected background from its map value, and its normal text
        // color, whenever the bubble closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String dismissStr = tagView.getText().toString().trim();
                setTagBackground(tagView, dismissStr, tags.get(dismissStr));
                tagView.setTextColor(mTagColor);
            }
        });

        // Measured with UNSPECIFIED specs so that both widths are natural content sizes, whatever
        // the current layout is.
        tvDelete.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        tagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Centers the bubble over the tag. For example, a 200 px tag and a 120 px label give
        // xOffset 40 and legToCenter 100.
        int xOffset = (tagView.getMeasuredWidth() - tvDelete.getMeasuredWidth()) / 2;
        int legToCenter = tagView.getMeasuredWidth() / 2;
        int[] location = new int[2];
        tagView.getLocationOnScreen(location);
        int left = 0;
        // When the tag's right edge on screen lies left of the label's width, the bubble is not
        // offset and the leg value stays at half the tag width. Otherwise the offset is xOffset
        // and the leg value becomes the label width.
        if (location[0] + tagView.getMeasuredWidth() < tvDelete.getMeasuredWidth()) {
            left = 0;
        } else {
            left = xOffset;
            legToCenter = tvDelete.getMeasuredWidth();
        }
        mPopupWindow.setBubbleView(tvDelete, legToCenter, mItemLayoutRes);
        // Anchored on the tag with Gravity.TOP; left is the horizontal offset.
        mPopupWindow.show(tagView, Gravity.TOP, left);

    }

    /**
     * 删除标签
     *
     * @param deleteStr 标签内容
     */
    private void removeTagView(String deleteStr) {
        // An absent key changes nothing and causes no rebuild. Otherwise the entry is removed and
        // the whole view is rebuilt.
        if (tags.containsKey(deleteStr)) {
            tags.remove(deleteStr);
            refreshDatas(tags);
        }
    }

    /**
     * 设置标签内容
     *
     * @param tagList
     */
    public void setTags(LinkedHashMap<String, Boolean> tagList) {
        // Keeps the reference that is passed in; the input and delete handlers later change this
        // same map.
        tags = tagList;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Every call rebuilds all children from the map, so any chip state held only in the views,
        // such as the checked look, is lost.
        removeAllViews();
        if (tags != null) {
            int i = 0;
            for (final String tag : tags.keySet()) {
                LinearLayout linearLayout = new LinearLayout(mContext);
                // Each chip sits inside its own LinearLayout; that wrapper is the direct child
                // that onMeasure positions.
                linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                TextView tagView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 增加ViewGroup设置Margin
                setViewMargin(layoutParams);
                tagView.setLayoutParams(layoutParams);
                // 设置默认的padding
                setViewPadding(tagView);
                // The map value chooses the background. A null value unboxes and throws here, so
                // every key needs a non-null Boolean.
                setTagBackground(tagView, tag, tags.get(tag));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTagSize);
                if (tags.get(tag)==true){
                    tagView.setTextColor(mTagCheckedColor);
                }else {
                    tagView.setTextColor(mTagColor);
                }

                tagView.setText(tag);
                // Both the TextView and its wrapper carry the type marker.
                tagView.setTag(TYPE_TEXT_NORMAL);
                // The position is this tag's index in the map's iteration order at build time; it
                // is captured for the listener callbacks.
                final int finalPosition = i;
                final String finalKey = tag;

                // 是否打开长按回调
                if (mCanDelete) {
                    // Long click is wired only when deletion is enabled; it highlights the tag and
                    // opens the delete bubble through setCheckedBackground.
                    tagView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            setCheckedBackground(v, finalKey);
                            if (onTagLongClickListener != null) {
                                onTagLongClickListener.onTagLongClick(TagCloudEditView.this, finalPosition, finalKey);
                            }
                            // Returning false leaves the long press unconsumed, so the click
                            // listener can also fire on release.
                            return false;
                        }

                    });
                }

                // 是否打开点击回调
                if (mCanTagClick) {
                    // Click is wired only when tcevCanTagClick is set. It highlights the chip (a
                    // no-op unless deletion is enabled) and then calls the listener.
                    tagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCheckedBackground(v, finalKey);
                            if (onTagClickListener != null) {
                                onTagClickListener.onTagClick(TagCloudEditView.this, finalPosition, finalKey);
                            }
                        }

                    });
                }
                linearLayout.addView(tagView);
                linearLayout.setTag(TYPE_TEXT_NORMAL);
                addView(linearLayout);
                i++;
            }
        }

        // 未限制或未达到最大标签数时添加编辑框
        if (mMaxTagLength == 0) {
            addEditView();
        } else {
            if (tags != null && tags.size() < mMaxTagLength) {
                addEditView();
            }
        }

        // Requests a redraw after the children have changed.
        postInvalidate();
    }

    /**
     * add edittext to the subviews
     */
    private void addEditView() {
        // Nothing is added unless editing is enabled. Any exception while building is swallowed,
        // and the view then simply has no new input box.
        if (mCanEdit) {
            try {
                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // A fresh EditText replaces the previous one, so any text typed before a rebuild
                // is dropped.
                mEditText = new EditText(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 设置Edittext margin 属性
                setViewMargin(layoutParams);
                mEditText.setLayoutParams(layoutParams);
                mEditText.setSingleLine();
                // 设置Edittext padding 属性
                setViewPadding(mEditText);

                mEditText.setBackgroundColor(Color.TRANSPARENT);
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTagSize);
                mEditText.setTextColor(mTagColor);
                mEditText.addTextChangedListener(new EmojiTextWatcher(mEditText));
                // Caps the typed length at tcevEditMaxLength characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(mEditMaxLenth)};
                mEditText.setFilters(filters);
                // The hint color applies only when a non-empty hint is given.
                if (mEditHint != null && !"".equals(mEditHint)) {
                    mEditText.setHint(mEditHint);
                    mEditText.setHintTextColor(mTagEditColor);
                } else {
                    mEditText.setHint("");
                }
                // 需要设置该属性否则无法回调
                mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                // The Done action adds the tag; the focus listener toggles the edit background.
                mEditText.setOnEditorActionListener(editorListener);
                mEditText.setOnFocusChangeListener(changeListener);
                linearLayout.addView(mEditText);
                linearLayout.setTag(TYPE_TEXT_NORMAL);
                // Added after every tag, so the input box is always the last child and is placed
                // at the end of the flow.
                addView(linearLayout);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only isSelected decides the background; the tag argument is not read. A null isSelected
     * throws on unboxing.
     */
    private void setTagBackground(TextView tagView, String tag, Boolean isSelected) {
        if (isSelected) {
            tagView.setBackgroundResource(mSelectedBackground);
        } else {
            tagView.setBackgroundResource(mBackground);
        }
    }

    /**
     * depend on whether can editText to set bg
     *
     * @param v
     * @param key
     */
    @SuppressLint("UseSparseArrays")
    private void setEditBackground(View v, int key) {
        if (!mCanEdit) {
            if (tagBackgroundCache == null) {
                tagBackgroundCache = new SparseArray<>();
            }
            if (tagBackgroundCache.get(key) != null && tagBackgroundCache.get(key)) {
                tagBackgroundCache.put(key, false);
                v.setBackgroundResource(mBackground);
            } else {
                tagBackgroundCache.put(key, true);
                v.setBackgroundResource(mSelectedBackground);
                if (v instanceof TextView){
                    ((TextView) v).setTextColor(mSelectedBackground);
                }
            }
        }
    }

    // 设置最大标签数
    public void setMaxTagLength(int maxTagLength) {
        // Applies at the next setTags or refreshDatas, not to the views already built.
        mMaxTagLength = maxTagLength;
    }

    public void showEditView() {
        setEditView(true);
    }

    public void hideEditView() {
        setEditView(false);
    }

    /**
     * INVISIBLE hides the box but keeps its space in the layout.
     */
    private void setEditView(boolean show) {
        // Null when no input box has been built, e.g. editing is disabled or the tag limit has
        // been reached.
        if (mEditText == null) {
            return;
        }
        if (show) {
            mEditText.setVisibility(View.VISIBLE);
        } else {
            mEditText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On the Done action, adds the typed text as a tag, rebuilds the view, hides the keyboard and
     * notifies onEditDoneListener. Requires tags to be non-null.
     */
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String tag = mEditText.getText().toString().trim();
                // Empty or all-space input returns false, so nothing is added.
                if (tag.length() == 0) {
                    return false;
                } else {
                    // New tags start selected; a tag that already exists keeps its stored value.
                    boolean isChecked = true;
                    // Removing and re-putting moves an existing key to the end of the
                    // LinkedHashMap. For example, {a=false, b=true} plus "a" becomes {b=true,
                    // a=false}.
                    if (tags.containsKey(tag)){
                        isChecked = tags.get(tag);
                        tags.remove(tag);
                    }
                    tags.put(tag, isChecked);
                    // 刷新数据
                    refreshDatas(tags);
                    // The keyboard is hidden through the window token of the view that fired the
                    // action, after the rebuild has run.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // 回调
                    if (onEditDoneListener!=null){
                        // The listener receives the trimmed text that was added.
                        onEditDoneListener.onEditDoneClick(TagCloudEditView.this,tag);
                    }
                    return true;
                }

            }
            return false;
        }
    };

    // Edittext 焦点变化监听
    OnFocusChangeListener changeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Shows mEditBackground only while the input box has focus.
            if (hasFocus){
                mEditText.setBackgroundResource(mEditBackground);
            }else {
                mEditText.setBackgroundResource(android.R.color.transparent);
            }
        }
    };

    /**
     * 刷新数据
     *
     * @param tags 标签数据
     */

    public void refreshDatas(LinkedHashMap<String, Boolean> tags) {
        // Stores the map and rebuilds all child views through setTags, which also re-checks the
        // tag limit for the input box.
        this.tags = tags;
        this.removeAllViews();
        setTags(this.tags);

    }

    /*
     * TagLongClickListener
     */
    public interface OnTagLongClickListener {
        /**
         * position is the tag's index in the map at the time the views were last built.
         */
        public void onTagLongClick(View parent, int position, String key);
    }

    public void setOnTagLongClickListener(OnTagLongClickListener onTagLongClickListener) {
        this.onTagLongClickListener = onTagLongClickListener;
    }

    /*
     * TagClickListener
     */
    public interface OnTagClickListener {
        public void onTagClick(View parent, int position, String key);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }


    /*
     *  EditDoneClickListener
     */
    public interface OnEditDoneListener{
        /**
         * key is the trimmed text just added to the map.
         */
        public void onEditDoneClick(View parent  , String key);
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDoneListener){
        this.onEditDoneListener = onEditDoneListener;
    }

    /*
     * 删除按钮点击监听
     */
    public interface OnDeleteClickListener{
        /**
         * Called after the tag has been removed and the view rebuilt; key is the trimmed text of
         * the deleted tag.
         */
        public void  OnDeleteClick(View parent  , String key);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
