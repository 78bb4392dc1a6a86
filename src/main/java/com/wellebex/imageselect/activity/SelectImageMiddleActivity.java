/*
 * Relays the intent this page was started with to ImageSelectActivity, then waits for the
 * selection to come back as a SelectImageEvent on EventBus instead of through an activity result.
 * It registers with EventBus in initLayout and unregisters in onDestroy. On destroy it also clears
 * the selection held by ImageSelectObservable and the display listener's record of shown images. A
 * selection that isn't reported as empty is handed to ImageSelectResultUtil; otherwise the page
 * just finishes.
 */
package com.wellebex.imageselect.activity;

import android.content.Intent;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.bean.SelectImageEvent;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.imageselect.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 中转页面：把收到的Intent转给选择图片页面，再通过EventBus的订阅方法接收选择结果
 */
public class SelectImageMiddleActivity extends WellebexBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_select_image_middle;
    }

    @Override
    protected void initLayout() {
        // Registering before the picker is started lets the event that the picker posts reach this
        // page.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // 清掉原来的组件，改为跳转到选择图片页面
        intent.setComponent(null);
        intent.setClass(this, ImageSelectActivity.class);
        this.startActivityForResult(intent, 0);
    }

    @Override
    protected void onDestroy() {
        // 清除选择数据和已显示图片的缓存记录
        ImageSelectObservable.getInstance().clearDatas();
        ImageUtils.getDisplayListener().clearDisplayedImages();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 这个方法从选择图片页面获取数据结果
     * @param event 选择结果事件
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(SelectImageEvent event) {
        // greenrobot EventBus calls a method named onEventMainThread on the main thread, so finish
        // and the result call run on the UI thread.
        List<ImageFolderBean> selectImages = event.getSelectImages();
        // 有选择结果时返回结果，否则直接关闭本页面
        if(!Handler_Verify.isListTNull(selectImages)) {
            ImageSelectResultUtil.setImageSelectResult(this, selectImages);
        } else {
            finish();
        }
    }
}
