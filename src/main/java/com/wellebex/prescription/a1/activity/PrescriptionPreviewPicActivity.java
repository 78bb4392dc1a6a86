/*
 * Shows a full-screen, swipeable preview of prescription pictures and lets the user mark pictures
 * as selected, up to a cap, before returning that selection. A caller starts it through the static
 * helper, which packs the full list, current selection, start page, cap and a select-mode flag
 * into the intent. onCreate reads these back, initView binds the header and footer, and
 * initAdapter fills the ViewPager. Each page change updates the "n/total" title and the check
 * mark, and tapping a picture fades the header and footer in or out. A click on the footer returns
 * the selection as "selectResult" with RESULT_OK, and pictures are matched by URL rather than by
 * object identity.
 */
package com.wellebex.prescription.a1.activity;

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
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.R;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicRes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrescriptionPreviewPicActivity extends Activity implements
        View.OnClickListener {
    /**
     * Fade length in milliseconds, shared by showControls and hideControls.
     */
    private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 500;
    private View backBtn;
    private View titleView;
    /**
     * Starts true because the header is visible on open; the picture click handler reads it to
     * choose between hiding and showing.
     */
    private boolean isHeadViewShow = true;
    /**
     * Upper bound on how many pictures may be selected; it falls back to 9 when the caller passes
     * no value.
     */
    private int maxCount;
    /**
     * When false, the check button and footer stay hidden, so the screen only previews pictures
     * and cannot return a result through the footer.
     */
    private boolean isSelectPic;
    private TextView titleTV;
    private TextView selNumTV;
    private TextView checkView;
    private View checkBtnView;
    private View bottomView;
    private ViewPager photoPager;
    private List<PrescriptionPicRes> mAllImage;
    /**
     * The caller's selection, changed in place by addOrRemoveImage and sent back as the result.
     */
    private ArrayList<PrescriptionPicRes> mSelectImage;

    /**
     * The extra keys written here must match those read in onCreate and initView. The grow
     * animation set after the start call pairs with the shrink animation in onBackPressed.
     */
    public static void startPreviewPhotoActivityForResult(Activity activity,
                                                          int maxCount, int position, int requestCode,
                                                          ArrayList<PrescriptionPicRes> mAllImage,
                                                          ArrayList<PrescriptionPicRes> mSelectImage,
                                                          boolean isSelectPic) {
        Intent intent = new Intent(activity, PrescriptionPreviewPicActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("maxCount", maxCount);
        intent.putParcelableArrayListExtra("mAllImage", mAllImage);
        intent.putParcelableArrayListExtra("mSelectImage", mSelectImage);
        intent.putExtra("isSelectPic", isSelectPic);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.common_scale_small_to_large, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView, otherwise the window
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        maxCount = getIntent().getIntExtra("maxCount", 9);
        // Registers this class name with the shared ImageSelectObservable singleton; onBackPressed
        // later notifies the same instance.
        ImageSelectObservable.getInstance().addActivity(
                this.getClass().getName());

        // Both lists are used without null checks in initView and the adapter, so the caller must
        // always supply them.
        mAllImage = getIntent().getParcelableArrayListExtra("mAllImage");
        mSelectImage = getIntent()
                .getParcelableArrayListExtra("mSelectImage");
        isSelectPic = getIntent().getBooleanExtra("isSelectPic", false);
        // initView must run first, because the page listener added in initAdapter uses titleTV and
        // checkView, which initView looks up.
        initView();
        initAdapter();
    }

    protected void initView() {
        titleView = findViewById(R.id.titleView);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        // A missing position arrives as -1 and is treated below as the first page.
        int index = getIntent().getIntExtra("position", -1);
        int nums = mAllImage.size();
        String title = (index < 0 ? 1 : index) + "/" + nums;
        titleTV = (TextView) findViewById(R.id.titleTV);
        selNumTV = (TextView) findViewById(R.id.selNumTV);
        titleTV.setText(title);

        checkView = (TextView) findViewById(R.id.checkView);
        checkBtnView = findViewById(R.id.checkBtnView);
        checkBtnView.setOnClickListener(this);

        bottomView = findViewById(R.id.bottomView);
        bottomView.setOnClickListener(this);

        photoPager = (ViewPager) findViewById(R.id.photoPager);

        setSelectedNum(mSelectImage.size());

        if (index == -1) {
            index = 0;
        }
        // The -1 default has already become 0 here, so the check mark is looked up for a real list
        // entry.
        setSelectedState(index);
        checkBtnView.setVisibility(isSelectPic ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(isSelectPic ? View.VISIBLE : View.GONE);

        // Replaces the provisional title with the 1-based form; for example, index 2 of 5 pictures
        // shows "3/5".
        setIndexText(index);
    }

    /**
     * An empty selection disables the counter and clears its text, so zero shows blank instead of
     * "0"; a count of 3 shows "3" enabled.
     */
    private void setSelectedNum(int nums) {
        selNumTV.setEnabled(nums != 0);
        if (nums == 0) {
            selNumTV.setText(null);
        } else {
            selNumTV.setText(String.valueOf(nums));
        }
    }

    private void initAdapter() {
        photoPager = (ViewPager) findViewById(R.id.photoPager);

        PreviewAdapter adapter = new PreviewAdapter(mAllImage);

        photoPager.setAdapter(adapter);
        photoPager.setPageMargin(5);
        // 设置当前显示的位置
        photoPager.setCurrentItem(getIntent().getIntExtra("position", 0));

        // The listener is attached after setCurrentItem, so the first jump does not fire it;
        // initView has already set the title and check state for that page.
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setIndexText(position);
                setSelectedState(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setIndexText(int index) {
        // Converts the 0-based pager position into a 1-based counter over the whole list.
        String title = (index + 1) + "/" + mAllImage.size();
        titleTV.setText(title);
    }

    /**
     * 适配器
     */
    class PreviewAdapter extends PagerAdapter {
        private List<PrescriptionPicRes> photos;

        public PreviewAdapter(List<PrescriptionPicRes> photoList) {
            this.photos = photoList;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 设置每个页面中要显示的内容
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater
                    .from(PrescriptionPreviewPicActivity.this);
            View view = inflater.inflate(R.layout.preview_image_item, container,
                    false);

            ImageView bigPhotoIv = (ImageView) view
                    .findViewById(R.id.iv_image_item);

            // 在适配器中给photo设置点击事件
            bigPhotoIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (isHeadViewShow) {
                        hideControls();
                    } else {
                        showControls();
                    }
                }
            });
            // 从集合中获取图片展示
            ImageLoader.getInstance().displayImage(photos.get(position).getPicUrl(),
                    bigPhotoIv);
            container.addView(view);

            return view;
        }

    }

    /**
     * Tells back, check and footer clicks apart by view identity. On confirm, "selectResult" is
     * only added when Handler_Verify.isListTNull returns false, so the caller can receive
     * RESULT_OK without that extra.
     */
    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == checkBtnView) {
            addOrRemoveImage();
        } else if (v == bottomView) {
            Intent intent = new Intent();
            if (!Handler_Verify.isListTNull(this.mSelectImage)) {
                intent.putParcelableArrayListExtra("selectResult",
                        this.mSelectImage);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Toggles the picture on the current page. Removal deletes the matching entry found by URL,
     * which may be a different object from the one in mAllImage. An addition at the cap returns
     * without any change. A new entry records its 1-based order, so the third pick gets 3, and
     * remaining entries keep their numbers after a removal.
     */
    private void addOrRemoveImage() {
        int index = photoPager.getCurrentItem();
        PrescriptionPicRes imageBean = mAllImage.get(index);
        PrescriptionPicRes selectedImage = getSelectedPic(imageBean);
        if (selectedImage != null) {
            mSelectImage.remove(selectedImage);// 删除图片
        } else {// 添加图片
            if (mSelectImage.size() >= maxCount) {
                return;
            }
            if (mSelectImage.size() >= maxCount) {
                Toast.makeText(
                        this,
                        getResources().getString(
                                R.string.publish_select_photo_max, maxCount),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            mSelectImage.add(imageBean);
            imageBean.setSelectPosition(mSelectImage.size());
        }
        // Refreshes the check mark and the counter after either branch.
        setSelectedState(index);
        setSelectedNum(mSelectImage.size());
    }

    /**
     * The check view's enabled state stands for "selected". Any throw from the lookup, such as an
     * out-of-range position, is printed and the previous state is kept.
     */
    private void setSelectedState(int position) {
        try {
            checkView.setEnabled(isSelected(this.mAllImage.get(position)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean isSelected(PrescriptionPicRes imageBean) {
        return getSelectedPic(imageBean) != null;
    }

    /**
     * Scans the selection linearly and returns the first entry with an equal URL, or null. If a
     * comparison throws, for example when an entry's URL is null, it is printed and the scan moves
     * on to the next entry.
     */
    private PrescriptionPicRes getSelectedPic(PrescriptionPicRes imageBean) {
        PrescriptionPicRes temp = null;
        for (PrescriptionPicRes t : mSelectImage) {
            try {
                if (t.getPicUrl().equals(imageBean.getPicUrl())) {
                    temp = t;
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * 显示头和尾视图
     */
    private void showControls() {

        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Fill-after keeps the final alpha once the fade ends, instead of snapping back.
        showAnimation.setFillAfter(true);
        showAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = true;

        titleView.startAnimation(showAnimation);
        titleView.setVisibility(View.VISIBLE);
        bottomView.startAnimation(showAnimation);
        // The footer comes back only in select mode, so preview-only mode stays footer-free.
        bottomView.setVisibility(isSelectPic ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏头和尾视图
     */
    private void hideControls() {

        AlphaAnimation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setFillAfter(true);
        hideAnimation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = false;
        titleView.startAnimation(hideAnimation);
        // Visibility changes immediately while the fade plays on the same view.
        titleView.setVisibility(View.GONE);
        bottomView.startAnimation(hideAnimation);
        bottomView.setVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity without setting a result, so the caller sees
        // RESULT_CANCELED. Observers are notified next, and then the shrink transition replaces
        // the default exit animation.
        super.onBackPressed();
        ImageSelectObservable.getInstance().updateImageSelectChanged();
        overridePendingTransition(0, R.anim.common_scale_large_to_small);
    }
}
