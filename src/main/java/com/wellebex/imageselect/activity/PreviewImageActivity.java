/*
 * A full-screen pager previewing either the selected images or the current folder's images, both
 * taken from ImageSelectObservable. The check button toggles the current image in the selection
 * list, up to maxCount, and tells the observable the selection changed. The bottom bar returns
 * RESULT_OK, while back returns without it and still notifies the observable. The activity
 * registers its class name with the observable on create and removes it on destroy.
 */
package com.wellebex.imageselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.imageselect.R;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：浏览已选图片或当前相册的全部图片，可勾选/取消；完成返回RESULT_OK
 */
public class PreviewImageActivity extends Activity implements View.OnClickListener {
    private View backBtn;
    private View titleView;
    private TextView titleTV;
    private TextView selNumTV;
    private TextView checkView;
    private View checkBtnView;
    private View bottomView;
    private ViewPager photoPager;
    private int maxCount;
    /**
     * 预览的图片
     */
    private List<ImageFolderBean> mAllImage;
    /**
     * 已选图片（共享的选择列表）
     */
    private List<ImageFolderBean> mSelectImage;

    /**
     * 预览已选中的图片
     */
    public static void startPreviewActivity(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("previewSelected", true);
        activity.startActivityForResult(intent, requestCode);
        // The enter animation applies to this launch; the caller gets no exit animation.
        activity.overridePendingTransition(R.anim.common_scale_small_to_large, 0);
    }

    /**
     * 从某个位置开始预览当前相册的全部图片
     */
    public static void startPreviewPhotoActivityForResult(Activity activity, int maxCount, int position, int requestCode) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("position", position);
        intent.putExtra("previewSelected", false);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.common_scale_small_to_large, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set; the flags make the window
        // full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        ImageSelectObservable observable = ImageSelectObservable.getInstance();
        observable.addActivity(getClass().getName());
        maxCount = getIntent().getIntExtra("maxCount", 9);
        mSelectImage = observable.getSelectImages();
        if (getIntent().getBooleanExtra("previewSelected", false)) {
            // A copy, so unchecking an image in this mode leaves its page in the pager.
            mAllImage = new ArrayList<>(mSelectImage);
        } else {
            mAllImage = observable.getFolderAllImages();
        }

        titleView = findViewById(R.id.titleView);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        titleTV = (TextView) findViewById(R.id.titleTV);
        selNumTV = (TextView) findViewById(R.id.selNumTV);
        checkView = (TextView) findViewById(R.id.checkView);
        checkBtnView = findViewById(R.id.checkBtnView);
        checkBtnView.setOnClickListener(this);
        bottomView = findViewById(R.id.bottomView);
        bottomView.setOnClickListener(this);
        photoPager = (ViewPager) findViewById(R.id.photoPager);

        // Out-of-range positions, including any position when the list is empty, fall back to 0.
        int index = getIntent().getIntExtra("position", 0);
        if (index < 0 || index >= mAllImage.size()) {
            index = 0;
        }
        photoPager.setAdapter(new PreviewAdapter());
        photoPager.setCurrentItem(index);
        // The listener is attached after setCurrentItem, so the first page's title and check state
        // are set by hand just below.
        photoPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndexText(position);
                setSelectedState(position);
            }
        });
        setIndexText(index);
        setSelectedState(index);
        setSelectedNum(mSelectImage.size());
    }

    private void setIndexText(int index) {
        // Example: index 2 of 5 images shows "3/5"; an empty list shows "0/0".
        titleTV.setText((mAllImage.isEmpty() ? 0 : index + 1) + "/" + mAllImage.size());
    }

    private void setSelectedState(int position) {
        if (position >= 0 && position < mAllImage.size()) {
            // The enabled state of the check view stands for "selected".
            checkView.setEnabled(mSelectImage.contains(mAllImage.get(position)));
        }
    }

    private void setSelectedNum(int nums) {
        // A count of zero clears the text and disables the badge.
        selNumTV.setEnabled(nums != 0);
        selNumTV.setText(nums == 0 ? null : String.valueOf(nums));
    }

    /**
     * 勾选或取消当前页的图片
     */
    private void addOrRemoveImage() {
        int index = photoPager.getCurrentItem();
        if (index < 0 || index >= mAllImage.size()) {
            return;
        }
        ImageFolderBean imageBean = mAllImage.get(index);
        if (mSelectImage.contains(imageBean)) {
            mSelectImage.remove(imageBean);
        } else {
            // At the cap, adding is refused with a toast; removing is always allowed.
            if (mSelectImage.size() >= maxCount) {
                Toast.makeText(this, getResources().getString(R.string.publish_select_photo_max, maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            mSelectImage.add(imageBean);
            // Stores the 1-based order of selection: the first image selected gets 1.
            imageBean.setSelectPosition(mSelectImage.size());
        }
        setSelectedState(index);
        setSelectedNum(mSelectImage.size());
        ImageSelectObservable.getInstance().updateImageSelectChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == checkBtnView) {
            addOrRemoveImage();
        } else if (v == bottomView) {
            // Only the bottom bar sets RESULT_OK; leaving any other way keeps the default
            // RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Observers are told on back as well, since the selection may have changed while
        // previewing.
        ImageSelectObservable.getInstance().updateImageSelectChanged();
        // Set after super.onBackPressed has finished the activity, so this is the exit animation.
        overridePendingTransition(0, R.anim.common_scale_large_to_small);
    }

    @Override
    protected void onDestroy() {
        ImageSelectObservable.getInstance().deleteActivityName(getClass().getName());
        super.onDestroy();
    }

    class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAllImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is its own key object, which destroyItem relies on to remove it.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(PreviewImageActivity.this).inflate(R.layout.preview_image_item, container, false);
            ImageView bigPhotoIv = (ImageView) view.findViewById(R.id.iv_image_item);
            bigPhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both bars follow the title bar's current visibility, so they always show and
                    // hide together.
                    int visibility = titleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    titleView.setVisibility(visibility);
                    bottomView.setVisibility(visibility);
                }
            });
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mAllImage.get(position).getPath()), bigPhotoIv);
            container.addView(view);
            return view;
        }
    }
}
