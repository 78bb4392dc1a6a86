/*
 * Abstract base activity that supplies default empty and failure visuals, builds fragments from
 * class names held in string resources, and replaces the base whole-view setup with one shared
 * status view. onCreate sets the defaults and reads the Intent before the base onCreate, then
 * calls setListener; subclasses override getIntentData, getFragmentBundle and setListener as
 * hooks. After initWholeView, setViewByStatus toggles between the success child and that status
 * view, filling it with the empty or failure image, text and top padding held in the protected
 * fields, which the setters can change.
 */
package com.wellebex.bridge.activity.a1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.app.Ioc;

/**
 * 功能概要：业务代码基类 (主要是对类方法的封装,本类不做任何业务逻辑处理)
 */
public abstract class WellebexBridgeActivity extends WellebexBaseActivity {
    /**
     * These defaults are read each time setViewByStatus shows the status view, so changes through
     * the setters apply on its next call.
     */
    protected int emptyImageResId;// 空数据-图片id
    protected String emptyText;// 空数据-文字
    protected int failImageResId;// 请求失败-图片id
    protected String failText;// 请求失败-文字
    protected int emptyImageTopSpacing;// 空数据-上间距
    protected int failImageTopSpacing;// 请求失败-上间距
    
    /**
     * Defaults and getIntentData run before super.onCreate so they are already set while the base
     * class creates the screen; setListener runs after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      //设置空数据默认相关信息
      emptyImageResId = R.drawable.wellebex_emptyview_img;
      emptyText = getResources().getString(R.string.wellebex_common_nodata_hint);
      emptyImageTopSpacing = (int) getResources().getDimension(R.dimen.wellebex_common_empty_image_top_space);
      //设置请求失败默认相关信息
      failImageResId = R.drawable.wellebex_failview_without_text_img;
      failImageTopSpacing = (int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_large_space);
      failText = getResources().getString(R.string.wellebex_common_request_fail_hint);
      //初始化一些信息
      getIntentData(getIntent());//获取其他界面传递过来的信息
      super.onCreate(savedInstanceState);
      setListener();//设置监听事件
    }
    
    
    
    /**
     * 功能描述：获取其他界面传递过来的信息
     * 
     * @param intent
     */
    protected void getIntentData(Intent intent) {

    }

    /**
     * 功能描述：初始化Fragment的方法
     * 
     * @param containerId fragment对应的容器id
     * @param fragmentClassId 要初始化的fragment对应的包路径资源id
     * @return 已经初始化的fragment
     */
    protected Fragment initFragment(int containerId, int fragmentClassId) {
        Fragment fragment = null;
        try {
            // The string resource holds a fully qualified class name that is instantiated by
            // reflection, so the class needs a public no-argument constructor.
            String path = getResources().getString(fragmentClassId);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = (Fragment) Class.forName(path).newInstance();
            // Subclasses supply arguments through getFragmentBundle; null leaves the fragment
            // without arguments.
            Bundle bundle = getFragmentBundle(containerId, fragmentClassId);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // 开启事物，动态添加Fragment
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The transaction is committed with commitAllowingStateLoss, so it is accepted even
            // after the activity state has been saved, though the change may then be lost on
            // restore.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(containerId, fragment);
            }
            // 提交事物
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // On any exception the error is logged and whatever was built is returned, which may
            // be null or a fragment that was never added.
            Ioc.getIoc().getLogger().e(e);
        }
        return fragment;
    }

    /**
     * 功能描述：获取fragment初始化所需要的参数包(子类可重写传入参数)
     * 
     * @param containerId
     * @param fragmentClassId
     * @return
     */
    protected Bundle getFragmentBundle(int containerId, int fragmentClassId) {
        // By default no fragment receives arguments.
        return null;
    }

    /**
     * 功能描述:进行提示失败的视图动态化,尽量提示的位置太低
     * 
     * @param wholeViewId
     * @param errorStr
     * @param errorDrawId
     * @param isFill
     * @param viewHeight
     */
    @Override
    protected void initWholeView(int wholeViewId, CharSequence errorStr, int errorDrawId, boolean isFill, int viewHeight) {
        super.initWholeView(wholeViewId, errorStr, errorDrawId, isFill, viewHeight);

        // 初始化
        if (wholeContainer == null || wholeContainer.getChildCount() == 0) {
            return;
        }
        try {
            // 包含两个视图的时候
            if (wholeContainer.getChildAt(FAIL_VIEW) != null) {
                wholeContainer.removeViewAt(FAIL_VIEW);
            }

            if (wholeContainer.getChildAt(EMPTY_VIEW) != null) {
                wholeContainer.removeViewAt(EMPTY_VIEW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化错误提示的小布局
        View emptyView = View.inflate(this, R.layout.wellebex_common_empty_view_a1, null);
        emptyView.setVisibility(View.GONE);
        // The status view starts hidden, fills the width and takes viewHeight as its height.
        ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        wholeContainer.addView(emptyView, EMPTY_VIEW, lp);
    }

    /**
     * 功能描述:根据参数解析参数显示信息
     * 
     * @param status
     * @return
     */
    @Override
    protected View setViewByStatus(int status) {
        return setViewByStatus(status, false, null);
    }
    
    /**
     * 功能描述:根据参数解析参数显示信息
     * 
     * @param status
     * @param isShowEmptyButton 是否显示按钮
     * @param infoStr 按钮文字
     * @return
     */
    protected View setViewByStatus(int status,boolean isShowEmptyButton,String infoStr) {
        try {
            // Success shows the content child, hides the status view and returns null.
            if (status == SUCCESS_VIEW) {
                wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(View.VISIBLE);
                wholeContainer.getChildAt(EMPTY_VIEW).setVisibility(View.GONE);
                return null;
            } else {
                wholeContainer.getChildAt(SUCCESS_VIEW).setVisibility(View.GONE);
                View reView = wholeContainer.getChildAt(EMPTY_VIEW);
                reView.setVisibility(View.VISIBLE);
                // 获取控件
                TextView commonEmptyTextView = (TextView) reView.findViewById(R.id.commonEmptyTextView);
                // Despite its name, isNodata is true for the failure status; every other
                // non-success status uses the empty image, text and spacing.
                boolean isNodata = status == FAIL_VIEW;// 是否是请求失败
                int topSpace = isNodata ? failImageTopSpacing : emptyImageTopSpacing;// 上部间距
                commonEmptyTextView.setPadding(commonEmptyTextView.getPaddingLeft(), topSpace, commonEmptyTextView.getPaddingRight(),commonEmptyTextView.getPaddingBottom());
                commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, isNodata ? failImageResId : emptyImageResId, 0, 0);
                String contentStr = isNodata ? failText : emptyText;
                commonEmptyTextView.setText(contentStr);
                TextView commonEmptyButton = (TextView) reView.findViewById(R.id.commonEmptyButton);
                commonEmptyButton.setVisibility(isShowEmptyButton?View.VISIBLE:View.GONE);
                commonEmptyButton.setText(infoStr);
                // The status view is clickable only for a failure without the button; for example,
                // FAIL_VIEW with a button shows it, disables the view and returns the button,
                // while FAIL_VIEW without one enables and returns the view.
                reView.setEnabled(status == FAIL_VIEW && !isShowEmptyButton);
                return isShowEmptyButton ? commonEmptyButton : reView;
            }
        } catch (Exception e) {
            // A missing child or view ends here and returns null.
            e.printStackTrace();
            return null;
        }

    }
   
    /**
     * 功能描述：设置空数据相关值
     * @param imgResId 空数据-图片id
     * @param text 空数据-文字
     */
    public void setEmptyViewDatas(int imgResId,String text){
      // -1 keeps the current image, but the text is always replaced, even by null.
      if(imgResId != -1){
        emptyImageResId = imgResId;
      }
      emptyText = text;
    }
    
    /**
     * 功能描述：设置请求失败相关值
     * @param imgResId 请求失败-图片id
     * @param text 请求失败-文字
     */
    public void setFailViewDatas(int imgResId,String text) {
      // As with the empty setter, -1 keeps the image while the text is always replaced.
      if(imgResId != -1){
        failImageResId = imgResId;
      }
      failText = text;
    }
    
    /**
     * 功能描述：设置请求失败图片上部间距
     * @param topSpace 间距
     */
    public void setFailImageTopSpacing(int topSpace) {
      failImageTopSpacing = topSpace;
    }
    
    /**
     * 功能描述：设置监听事件
     * 
     */    
    protected void setListener() {
    }

    public WellebexBridgeActivity getActivity() {
        return this;
    }


}
