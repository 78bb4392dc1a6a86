/*
 * Base fragment that fills in default empty-state and failure texts, images and top spacings. It
 * lets subclasses read arguments and attach listeners, and it replaces the parent's empty and fail
 * views with one custom layout. onCreateView sets the defaults first and then calls getBundleData,
 * so a subclass can change them through the setters. It then builds the views through the parent
 * and only after that calls setListener. setViewByStatus toggles the success child against that
 * single replacement view, which serves both the empty and the fail state through its padding,
 * image and text.
 */
package com.wellebex.bridge.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.fragment.WellebexBaseFragment;

/**
 * 封装基础Fragment,对于子fragment统一处理
 * <p>
 * 带有切换成功、空、异常界面，可自定义空界面、异常界面的图片和文字
 * <p>
 */
public abstract class WellebexBridgeFragment extends WellebexBaseFragment {


    //默认页面数据
    private int emptyImageResId;
    /**
     * Pixel value used as the message text's top padding in the empty state.
     */
    private int emptyImageTopSpacing;//默认顶部间距为dimens中配置高度
    private String emptyText;

    /**
     * A value of 0 makes getDrawableById return null, and the text view then keeps whatever image
     * it already shows.
     */
    private int failImageResId;
    private int failImageTopSpacing;//默认顶部间距为dimens中配置高度
    private String failText;

    protected void getBundleData(Bundle bundle) {
    }

    protected void setListener() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**统一设置空状态view以及其数据**/
        /*****************设置空状态view默认数据***************/
        emptyImageResId = R.drawable.wellebex_emptyview_img;
        // The defaults are set before getBundleData so that values a subclass sets from its
        // arguments are not overwritten afterwards.
        emptyText = getResources().getString(R.string.wellebex_common_nodata_hint);
        // getDimension returns pixels as a float, and the int cast truncates, so 40.5 becomes 40.
        emptyImageTopSpacing = (int) (getResources().getDimension(R.dimen.wellebex_common_empty_image_top_space));

        /*****************设置异常状态view默认数据***************/
        failImageResId = R.drawable.wellebex_failview_without_text_img;
        failImageTopSpacing = (int) (getResources().getDimension(R.dimen.wellebex_common_fail_image_top_large_space));
        failText = getResources().getString(R.string.wellebex_common_request_fail_hint);

        /*****************恢复fragment状态数据***************/
        getBundleData(getArguments());

        /************设置加载中\空\异常界面**************/
        View view = super.onCreateView(inflater, container, savedInstanceState);

        /*****************各个fragment逻辑处理,如果有要处理的数据，则调用各个fragment的方法************/
        setListener();

        // setListener runs after the parent has built the view returned here.
        return view;
    }

    @Override
    protected void initWholeView(int resId, CharSequence msg, int errorDrawableId, boolean isEmptyViewClickable, int marginHeight) {
        // The parent builds the container first, and its children are then addressed through the
        // index constants.
        super.initWholeView(resId, msg, errorDrawableId, isEmptyViewClickable, marginHeight);

        //修改原有emptyview、failview样式
        if ((wholeContainer != null) && (wholeContainer.getChildCount() != 0)) {
            try {
                // An exception from either removal is only printed; the new empty view is still
                // inserted.
                wholeContainer.removeViewAt(FAIL_VIEW);
                wholeContainer.removeViewAt(EMPTY_VIEW);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The replacement starts hidden and goes into the EMPTY_VIEW slot at full width with
            // marginHeight as its height. No separate fail view is added back.
            View view = View.inflate(getActivity(), R.layout.wellebex_common_empty_view_a1, null);
            view.setVisibility(View.GONE);
            //添加空布局
            wholeContainer.addView(view, EMPTY_VIEW, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginHeight));
        }
    }

    @Override
    protected View setViewByStatus(int status) {
        // Shorthand for no button and null button text.
        return setViewByStatus(status, false, null);
    }

    /**
     * 切换成功、异常、空视图 方法
     * <p>
     * 显示按钮时返回按钮，否则返回空视图；成功状态返回null
     */
    protected View setViewByStatus(int status, boolean isShowButton, String buttonText) {
        try {
            if (status == SUCCESS_VIEW) {
                //设置成功状态
                wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(View.VISIBLE);
                wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(View.GONE);
                return null;
            } else {
                //设置非成功状态
                wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(View.GONE);

                //设置并获取空视图
                View emptyView = wholeContainer.getChildAt(EMPTY_VIEW);
                emptyView.setVisibility(View.VISIBLE);
                TextView emptyMessageView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);

                // flag is true only for FAIL_VIEW. Any other non-success status, EMPTY_VIEW
                // included, is drawn as the empty state.
                boolean flag = (status == FAIL_VIEW) ? true : false;

                //设置文字顶部间距
                int paddingTop;
                if (flag) {
                    //异常状态
                    paddingTop = failImageTopSpacing;
                } else {
                    paddingTop = emptyImageTopSpacing;
                }
                // Only the top padding changes; the other three sides keep their current values.
                emptyMessageView.setPadding(emptyMessageView.getPaddingLeft(), paddingTop,
                        emptyMessageView.getPaddingRight(), emptyMessageView.getPaddingBottom());
                //设置空状态图片
                Drawable imgDrawable = getDrawableById((flag) ? failImageResId : emptyImageResId);
                // setCompoundDrawables is skipped for a null drawable, so the previous image
                // stays.
                if (imgDrawable != null) {
                    emptyMessageView.setCompoundDrawables(null, imgDrawable, null, null);
                }
                //设置空状态文字
                emptyMessageView.setText((flag) ? failText : emptyText);
                TextView view = (TextView) emptyView.findViewById(R.id.commonEmptyButton);
                view.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
                // The text is set even when the button is hidden, and null shows as empty.
                view.setText(buttonText);
                //显示按钮时emptyview不可点击，只通过按钮进行操作
                emptyView.setEnabled(status == FAIL_VIEW && !isShowButton);
                // Callers get the view to attach a click to: the button when it is shown,
                // otherwise the whole empty view.
                if (isShowButton) {
                    return view;
                } else {
                    return emptyView;
                }
            }
        } catch (Exception e) {
            // A missing child or id ends here with null, the same result the success state
            // returns.
            e.printStackTrace();
            return null;
        }
    }


    private Drawable getDrawableById(int resId) {
        Drawable drawable;
        // Zero means no image. Other ids get bounds from intrinsic width and minimum height, which
        // setCompoundDrawables needs before it can draw.
        if (resId == 0) {
            drawable = null;
        } else {
            try {
                drawable = getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            } catch (Exception e) {
                e.printStackTrace();
                drawable = null;
            }
        }
        return drawable;
    }

    public void setEmptyViewDatas(int emptyImageResId, String emptyText) {
        // -1 keeps the current image, but the text is always replaced, so null leaves the message
        // blank.
        if (emptyImageResId != -1) {
            this.emptyImageResId = emptyImageResId;
        }

        this.emptyText = emptyText;
    }

    public void setFailViewDatas(int failImageResId, String failText) {
        if (failImageResId != -1) {
            this.failImageResId = failImageResId;
        }

        this.failText = failText;
    }

    /**
     * Takes pixels, which the next setViewByStatus call applies as top padding.
     */
    public void setEmptyImageTopSpacing(int emptyImageTopSpacing) {
        this.emptyImageTopSpacing = emptyImageTopSpacing;
    }

    public void setFailImageTopSpacing(int failImageTopSpacing) {
        this.failImageTopSpacing = failImageTopSpacing;
    }

}
