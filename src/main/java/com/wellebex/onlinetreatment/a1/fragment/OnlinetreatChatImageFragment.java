/*
 * Full-screen viewer for one chat image. It reads the URL from the "img_url" argument and loads it
 * into a zoomable PhotoView with Universal Image Loader. Tapping the photo finishes the hosting
 * activity. Progress starts when loading begins and ends on completion, failure or cancellation,
 * so each way a load can end stops the indicator.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.ui.photoview.PhotoView;
import com.wellebex.ui.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 聊天图片查看
 * 
 */
public class OnlinetreatChatImageFragment extends WellebexBaseFragment {

	@InjectView
	private LinearLayout chatPicLayout;
	@InjectView
	private PhotoView chatPicView;

	/**
	 * 要显示的图片URL
	 */
	private String onlineChatpicUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_onlinetreat_imageshower_a1;
	}

	@Override
	protected void initLayout() {
		Bundle bundle = getArguments();
		// Without arguments no image is loaded and no tap listener is set.
		if (bundle != null) {
			onlineChatpicUrl = bundle.getString("img_url");
			initWholeView(R.id.chatPicView, null, 0, true);

			chatPicView
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
						@Override
						public void onPhotoTap(View view, float x, float y) {
							// Closes mParent, not just this fragment, so the whole viewer screen
							// goes away.
							mParent.finish();
						}
					});
			ImageLoader loader = ImageLoader.getInstance();
			// Each of the three end callbacks calls endProgress; removing any of them would leave
			// progress showing for that outcome.
			loader.displayImage(onlineChatpicUrl, chatPicView,
					Handler_Image.getImageOptions(-1, -1, R.drawable.wellebex_app_small_image_loading),
					new ImageLoadingListener() {

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							endProgress();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							endProgress();
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							endProgress();
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							startProgress();
						}
					});
		}
	}
}
