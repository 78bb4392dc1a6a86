/*
 * Shows a grid of images from one album, or from all albums, and lets the user pick one or several
 * of them. The static launchers pack the album bean, the paths already chosen, the single-choice
 * flag and the limit into intent extras that initLayout reads back. initLayout registers with the
 * shared ImageSelectObservable singleton, fills the grid from its folder list and starts an image
 * query whose result reaches handleMessage through mHandler. Selection changes come back through
 * update(), and onDestroy removes both registrations. Leaving the screen posts a SelectImageEvent
 * on EventBus: null to cancel, or the current selection to confirm.
 */
package com.wellebex.imageselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.adapter.ImageGridAdapter;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.bean.SelectImageEvent;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.imageselect.utils.ImageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 多张图片选择界面
 */
public class ImageSelectActivity extends WellebexBaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, Observer {

    /**
     * Read from the "maxCount" extra with a default of 9, then handed to the adapter and to both
     * preview launches.
     */
    private int maxCount; //最大选择数量
    /**
     * Paths picked before this screen opened; handleMessage uses them to rebuild the selection
     * once the query returns, and they are null if the caller passed none.
     */
    private ArrayList<String> selectedImagePath; //前界面已选择的图片
    /**
     * Used both for the preview screen and for the folder-list launch, so onActivityResult tells
     * them apart only by resultCode.
     */
    private final int REQUEST_PREVIEW_PHOTO = 10; // 请求预览图片的RequestCode

    @InjectView
    private TextView selNumTV;
    @InjectView
    private View photoScanTV, okButton;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private GridView gridView;
    @InjectView
    private View bottomViewLayout;
    /**
     * Created with this activity as its Callback, so query results posted with MSG_PHOTO run in
     * handleMessage on the thread that ran initLayout.
     */
    private Handler mHandler;
    private final int MSG_PHOTO = 11;
    private ImageGridAdapter mAdapter;
    /**
     * In single mode the bottom bar is hidden and tapping any item ends the screen.
     */
    private boolean mIsSelectSingleImge;

    /**
     * 打开图片选择界面
     *
     * @param activity
     * @param selectedImagePath 已选择过的图片路径集合
     * @param bean 相册bean
     * @param single 是否单选
     * @param maxCount 最大选择数量
     * @param requestCode requestCode
     */
    @SuppressWarnings("unchecked")
    protected static void startImageSelectActivity(Activity activity,
                                                   ArrayList<String> selectedImagePath, ImageFolderBean bean, boolean single, int maxCount, int requestCode) {
        // These extra keys must match the ones initLayout reads.
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("selectedImagePath", selectedImagePath);
        intent.putExtra("single", single);
        intent.putExtra("maxCount", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开图片选择中间界面
     *
     * @param activity
     * @param selectedImagePath 已选择过的图片路径集合
     * @param bean 相册bean
     * @param single 是否单选
     * @param maxcount 最大选择数量
     * @param requestCode requestCode
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void startPhotoSelectGridActivity(Activity activity, ArrayList<String> selectedImagePath, ImageFolderBean bean, boolean single,
                                                    int maxcount, int requestCode) {
        // Uses the same extra keys as startImageSelectActivity, but opens
        // SelectImageMiddleActivity instead.
        Intent intent = new Intent(activity, SelectImageMiddleActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("selectedImagePath", selectedImagePath);
        intent.putExtra("single", single);
        intent.putExtra("maxCount", maxcount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPhotoSelectGridFragment(WellebexBaseFragment fragment, ArrayList<String> selectedImagePath, ImageFolderBean bean, boolean single,
                                                    int maxcount, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectImageMiddleActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("selectedImagePath", selectedImagePath);
        intent.putExtra("single", single);
        intent.putExtra("maxCount", maxcount);
        // startActivityFromFragment sends the result to the fragment rather than to its host
        // activity.
        fragment.getActivity().startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_gridview_main;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initLayout() {
        //添加Activity ClassName
        ImageSelectObservable.getInstance().addActivity(getClass().getName());
        initToolbar();
        //添加观察者模式
        ImageSelectObservable.getInstance().addObserver(this);
        // The handler must exist before the query below is started, because the query reports back
        // through it.
        mHandler = new Handler(this);
        mIsSelectSingleImge = getIntent().getBooleanExtra("single", false); //是否是单选
        if (mIsSelectSingleImge) { //隐藏底部选择界面
            bottomViewLayout.setVisibility(View.GONE);
        }
        maxCount = getIntent().getIntExtra("maxCount", 9);
        // The adapter starts with whatever folder list the singleton already holds, until
        // MSG_PHOTO replaces it.
        mAdapter = new ImageGridAdapter(ImageSelectActivity.this, ImageSelectObservable
            .getInstance().getFolderAllImages(), mIsSelectSingleImge, maxCount, ImageUtils.getDisplayListener());
        mAdapter.setOnClickListener(this);
        gridView.setAdapter(mAdapter);
        int selectSize = mAdapter.getSelectlist().size();
        selNumTV.setText(String.valueOf(selectSize));
        photoScanTV.setOnClickListener(this);
        okButton.setOnClickListener(this);
        selectedImagePath = getIntent().getStringArrayListExtra("selectedImagePath");
        ImageFolderBean imageFolderBean = getIntent().getParcelableExtra("data");//获取前所有相册的相册Bean  
        // A missing bean or a file id of -1 means all pictures; otherwise the album is the parent
        // directory of the bean's path, e.g. /sdcard/DCIM/a.jpg queries /sdcard/DCIM.
        if (imageFolderBean == null || imageFolderBean.getFileId() == -1) { // 没有相册名  
            ImageUtils.queryAllPicture(ImageSelectActivity.this, mHandler, MSG_PHOTO);
        } else {
            ImageUtils.queryGalleryPicture(ImageSelectActivity.this, new File(imageFolderBean.getPath()).getParent(), mHandler, MSG_PHOTO);
        }
        String tvTitle = null;
        if (imageFolderBean != null) {
            tvTitle = imageFolderBean.getFileName();
        }
        // Falls back to the photo_all string when there is no bean or it has an empty name.
        if (TextUtils.isEmpty(tvTitle)) {
            tvTitle = getString(R.string.photo_all);
        }
        setTitle(tvTitle);//设置界面标题

    }

    private void initToolbar() {
        setToolBar(wellebexToolBar);// 设置ToolBar
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_cancel);// 设置右上角的填充菜单
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Cancel posts a null event so the middle screen can close too, then finishes
                // without returning a selection.
                EventBus.getDefault().post(new SelectImageEvent(null)); //通知中间Activity结束
                finish();
                return false;
            }
        });
        wellebexToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Hands the current selection to the folder list so the picks carry over when the
                // user switches album.
                intent.putParcelableArrayListExtra("selectResult", (ArrayList<ImageFolderBean>) ImageSelectObservable
                    .getInstance().getSelectImages());
                intent.setClass(ImageSelectActivity.this, FolderListActivity.class);
                startActivityForResult(intent, REQUEST_PREVIEW_PHOTO);
                finish();
            }
        });

    }

    /**
     * 结束时返回的值
     */
    private void returnResult() {
        // Posting the selection list, rather than null, tells the middle screen the user
        // confirmed.
        EventBus.getDefault().post(new SelectImageEvent(ImageSelectObservable.getInstance().getSelectImages()));//通知中间界面
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == photoScanTV) {// 预览界面
            // Preview needs at least one picked image; with none it only shows a toast.
            if (0 >= mAdapter.getSelectlist().size()) {
                Toast.makeText(this, R.string.photo_no_select, Toast.LENGTH_SHORT).show();
                return;
            }
            PreviewImageActivity.startPreviewActivity(this, maxCount, REQUEST_PREVIEW_PHOTO);
        } else if (v == okButton) {
            returnResult();
        }
    }

    // 预览界面的返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means the preview's done button was pressed, which confirms the whole
        // selection.
        if (requestCode == REQUEST_PREVIEW_PHOTO && resultCode == Activity.RESULT_OK) { //预览界面点击完成
            returnResult();//图片预览界面的完成按钮所依附的Activity的结束事件
        } else if (REQUEST_PREVIEW_PHOTO == requestCode) { // 刷新界面
            mAdapter.notifyDataSetChanged();
            setSelectedNum(mAdapter.getSelectlist().size());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setSelectedNum(int selectedNum) {
        // A count of 0 disables the label and clears it; a count of 3 shows "3" and enables it.
        selNumTV.setEnabled(selectedNum != 0);
        if (selectedNum == 0) {
            selNumTV.setText(null);
        } else {
            selNumTV.setText(String.valueOf(selectedNum));
        }
    }

    /**
     * 更新选择的Image的界面
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PHOTO: // 图片的加载
                ImageSelectObservable imageSelectObservable = ImageSelectObservable.getInstance();
                // Replaces the singleton's folder list with the query result so the adapter sees
                // the new images.
                imageSelectObservable.addFolderImagesAndClearBefore((Collection<ImageFolderBean>) msg.obj);
                List<ImageFolderBean> list = imageSelectObservable.getFolderAllImages();
                // The selection is rebuilt only when Handler_Verify.isListTNull is false for both
                // the loaded list and the incoming paths.
                if (!Handler_Verify.isListTNull(list) && !Handler_Verify.isListTNull(selectedImagePath)) {
                    // Clearing first and then adding in the order of selectedImagePath keeps the
                    // earlier picks in their original order.
                    imageSelectObservable.clearSelectImgs();
                    for (String imagePath : selectedImagePath) {
                        ImageFolderBean imageFolderBean = getSelectedImageBean(list, imagePath);
                        // A path outside the loaded album still becomes a bean holding only its
                        // path, so picks made in other albums are kept.
                        if (imageFolderBean == null) { //当前列表中没有该路径时，直接用路径构建
                            imageFolderBean = new ImageFolderBean();
                            imageFolderBean.setPath(imagePath);
                        }
                        imageSelectObservable.getSelectImages().add(imageFolderBean);
                    }
                }
                mAdapter.notifyDataSetChanged();
                setSelectedNum(mAdapter.getSelectlist().size());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 重新获取到图片的ImageBean
     *
     * @param list
     * @return
     */
    private ImageFolderBean getSelectedImageBean(List<ImageFolderBean> list, String path) {
        // Linear search by exact path equality; it returns the first match or null, and path must
        // not be null.
        ImageFolderBean imageFolderBean = null;
        for (ImageFolderBean bean : list) {
            if (path.equals(bean.getPath())) {
                imageFolderBean = bean;
                break;
            }
        }
        return imageFolderBean;
    }

    /**
     * 相片点击监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single mode finishes with RESULT_OK and adds no result data to the intent.
        if (mIsSelectSingleImge) { // 单选模式时，点击某项即返回
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // Multi mode opens the preview at the tapped position, where picks can be changed.
            if (position >= 0) {
                PreviewImageActivity.startPreviewPhotoActivityForResult(ImageSelectActivity.this, maxCount, position, REQUEST_PREVIEW_PHOTO);
            }
            setSelectedNum(mAdapter.getSelectlist().size());
        }
    }

    /**
     * 图片选择发生变化
     */
    @Override
    public void update(Observable observable, Object data) {
        // Called whenever the singleton notifies its observers, so the count stays in step with
        // selections made on other screens.
        mAdapter.notifyDataSetChanged();
        setSelectedNum(mAdapter.getSelectlist().size());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is also treated as a cancel, so the middle screen is told with a null event before
        // the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new SelectImageEvent(null)); //通知中间Activity结束
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        //删除Activity ClassName
        ImageSelectObservable.getInstance().deleteActivityName(getClass().getName());
        ImageSelectObservable.getInstance().deleteObserver(this);
        if (mHandler != null) {
            // Dropping pending messages keeps a late query result from reaching handleMessage
            // after the views are gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
