/*
 * Shows a swipeable full-screen gallery of images from a list of URLs or local paths passed in the
 * launching intent, and can let the user delete the image on screen. initLayout reads the intent,
 * adds the delete menu and the page title, then binds a ViewPager whose adapter holds the same
 * list object as the activity. Page changes and deletions keep currentImageIndex and the "n/total"
 * title in step. After any deletion, finish hands the shortened list back as the activity result.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 预览大图<br>
 * 
 */
public class OnlinetreatShowImageActivity extends WellebexBaseActivity
		implements ViewPager.OnPageChangeListener, Toolbar.OnMenuItemClickListener {

	@InjectView
	private ViewPager viewPager;

	@InjectView
	private Toolbar wellebexToolBar;

	private ViewPagerAdapter adapter;

	private ArrayList<String> imageUrls;

	private int currentImageIndex;

	private boolean isShowDeleteBtn; // 是否显示删除按钮

	private boolean isChange;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_onlinetreat_activity_show_images_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setTitle("");
		// 获取传过来的数据
		getIntentData();

		// The menu and title are only set up when isListTNull does not flag the list; with no
		// "img_url" extra imageUrls stays null, and the pager is still bound but getCount yields 0
		// pages.
		if (!Handler_Verify.isListTNull(imageUrls)) {
			if (isShowDeleteBtn) {
				wellebexToolBar.inflateMenu(R.menu.wellebex_menu_delete);
				wellebexToolBar.setOnMenuItemClickListener(this);
			}
			setHintTitle(currentImageIndex);
		}
		// 初始化ViewPager
		adapter = new ViewPagerAdapter(this, imageUrls);
		viewPager.setAdapter(adapter);
		// The listener is attached after the initial setCurrentItem, so that first jump does not
		// go through onPageSelected; the title was already set above.
		viewPager.setCurrentItem(currentImageIndex);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 获得传递过来的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		// With no intent the fields keep their defaults (null list, false, 0); with an intent, a
		// missing "showDeleteBtn" means true and a missing "tabIndex" means the first image.
		if (intent != null) {
			// 图片网址集合
			imageUrls = intent.getStringArrayListExtra("img_url");
			// 是否显示删除按钮
			isShowDeleteBtn = intent.getBooleanExtra("showDeleteBtn", true);
			// 要显示的图片的索引
			currentImageIndex = intent.getIntExtra("tabIndex", 0);
		}
	}

	/**
	 * ViewPager数据适配器
	 * 
	 * @ClassName: ViewPagerAdapter
	 * 
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private final LayoutInflater inflater;

		/**
		 * This is the very list object the activity holds in imageUrls, assigned directly in the
		 * constructor, so removals made in onMenuItemClick show up here.
		 */
		private final List<String> imageUrl;

		public ViewPagerAdapter(Context context, List<String> imageUrl) {
			this.imageUrl = imageUrl;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a
			// deletion each position reloads the URL that shifted into it.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = getView(position);
			container.removeView(view);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (imageUrls != null) {
				View view = (View) object;
				container.removeView(view);
			}
		}

		public View getView(final int position) {
			View view = inflater.inflate(R.layout.wellebex_onlinetreat_imageshower_a1, null);
			final PhotoView mImageView = (PhotoView) view
					.findViewById(R.id.chatPicView);

			String item = imageUrl.get(position);

			String url;

			// Items that BridgeUtil accepts as URLs are loaded as they are; anything else is
			// treated as a local file path and given a file scheme before ImageLoader sees it.
			if (BridgeUtil.urlHasAcceptableScheme(item)) {
				url = item;
			} else {
				url = String.format("file:///%s", item);
			}

			ImageLoader.getInstance().displayImage(url, mImageView);
			return view;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentImageIndex = position;
		setHintTitle(position);
	}

	private void setHintTitle(int index) {
		// Shows a 1-based position: index 0 of 5 images gives "1/5".
		setTitle(String.format("%d/%d", index + 1, imageUrls.size()));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// size is taken before the removal. Deleting the last of three (index 2) moves the index
		// to 1, so the pager shows the new last image titled "2/2". Deleting index 0 of three
		// keeps index 0, which now holds the former second image. Deleting the only image empties
		// the list and closes the screen.
		int size = imageUrls.size();
		if (currentImageIndex >= 0 && size > currentImageIndex) {
			// 设置数据已经改变
			isChange = true;

			imageUrls.remove(currentImageIndex);

			if (size > 1 && size - 1 == currentImageIndex) {
				currentImageIndex--;
			}

			if (imageUrls.size() == 0) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
				viewPager.setCurrentItem(currentImageIndex);
				setHintTitle(currentImageIndex);
			}

		}
		// Returns false, reporting the click as not consumed.
		return false;
	}

	@Override
	public void finish() {

		// The result is set only after a deletion; otherwise the caller gets the default result
		// with no data.
		if (isChange) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("img_url", imageUrls);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
}
