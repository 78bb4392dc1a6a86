/*
 * Shows the signed-in user's profile (photo, nickname, phone, sex) fetched from the server and
 * sends each editable row to an editor page. initLayout wires the views, builds image options and
 * starts loadUserInfo; a successful response fills userInfo, which every click handler needs
 * before acting, while a failure shows a fail view that retries on tap. Nickname and sex edits
 * come back through onActivityResult under the same extra keys the editor pages use, and patch
 * userInfo and the views in place. A new photo goes from camera or gallery to the crop activity,
 * which writes to headPhotoPath, and updateUserHead then uploads that file and updates the local
 * user cache. The activity registers with WellebexUserManager in initLayout, unregisters in
 * onDestroy and closes itself on logout.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.PhotoUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserPhotoRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.user.a1.entity.event.UserInfoEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 个人信息
 * 
 */
public class UserInfoActivity extends WellebexBaseActivity implements IUserStatusListener {
	/** 请求码 */
	private static final int INTENT_CODE_USERINFOMODIFY = 1002;
	/**
	 * Request codes for the sex editor, camera capture, gallery pick and crop steps;
	 * onActivityResult tells the photo stages apart only by these, so every code must stay
	 * distinct.
	 */
	private static final int INTENT_CODE_USERINFOMODIFY_SEX = 1003;
	private static final int INTENT_CODE_GET_PHOTO_BY_CAMERA = 1004;
	private static final int INTENT_CODE_GET_PHOTO_BY_LOCAL = 1005;
	private static final int INTENT_CODE_RESIZE_PHOTO = 1006;

	/** 标题 */
	@InjectView
	private Toolbar wellebexToolBar;

	/** 用户头像 */
	@InjectView
	private RoundedImageView userIvPhoto;

	/** 用户昵称 */
	@InjectView
	private TextView userInfoTvNickname;

	/** 用户电话 */
	@InjectView
	private TextView userInfoTvPhone;

	/** 用户性别 */
	@InjectView
	private TextView userInfoTvSex;

	/**
	 * Clickable rows; all four share viewOnClickListener, which tells them apart by view id.
	 */
	@InjectView
	private View userLlHead, userLlNickname, userLlSex, userLlAddressManager;

	/**
	 * Square output size given to the cropper as both outputX and outputY, read from an integer
	 * resource in initLayout.
	 */
	private int photoSize;

	/** 用户信息 */
	private UserInfoRes userInfo;

	/**
	 * Full path of the photo file for the current pick, set in selectHeadPhoto and then used as
	 * the camera output, the crop input and output, and the upload source, so it must be set
	 * before any of those results arrive.
	 */
	private String headPhotoPath;

	/**
	 * Display options whose placeholder is the default head drawable; showSuccessView and the
	 * delayed refresh after upload both use them.
	 */
	private DisplayImageOptions imageOption;

	/** 收货地址管理 */
	@InjectView
	private View manageAddressLL;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_user_info_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Registers for login and logout callbacks; paired with unRegister in onDestroy.
		WellebexUserManager.getInstance().register(this);

		initWholeView();

		initImageLoaderOption();

		loadUserInfo();

		// The address-management entry is shown only when the SHDZ_STATUS system parameter is
		// open.
		manageAddressLL.setVisibility(SystemParamUtil.isParamOpen(SystemParamUtil.SHDZ_STATUS) ? View.VISIBLE
				: View.GONE);

		photoSize = getResources().getInteger(R.integer.wellebex_user_photo_resize_size);
		// Listeners are attached at once, but the shared handler ignores clicks until userInfo is
		// loaded.
		userLlHead.setOnClickListener(viewOnClickListener);
		userLlNickname.setOnClickListener(viewOnClickListener);
		userLlSex.setOnClickListener(viewOnClickListener);
		userLlAddressManager.setOnClickListener(viewOnClickListener);
	}

	/**
	 * 网络加载用户信息数据
	 */
	private void loadUserInfo() {
		// Progress stays up until one of the callbacks ends it; a success callback with null data
		// is treated the same as a failure.
		startProgress();
		UserRequestManager.getUserInfoRes(this, new IHttpRequestListener<UserInfoRes>() {
			@Override
			public void onSuccess(UserInfoRes data, List<UserInfoRes> dataList, String timeStamp) {
				if (data != null) {
					showSuccessView(data);
				} else {
					showFailView();
				}
			}

			@Override
			public void onFail(String error_code, String error_msg) {
				showFailView();
			}
		});
	}

	private void showSuccessView(UserInfoRes data) {
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		// userInfo is set only here, and every click branch and result handler reads it.
		userInfo = data;

		ImageLoader.getInstance().displayImage(data.getHeadPhoto(), userIvPhoto, imageOption);
		userInfoTvNickname.setText(data.getNickName());
		userInfoTvPhone.setText(data.getPhoneNo());
		userInfoTvSex.setText(data.getSexText());

		//更新本地数据
		WellebexUserManager.updateUserInfo(data.getHeadPhoto(), data.getNickName());
	}

	/**
	 * 设置失败页面
	 */
	private void showFailView() {
		endProgress();
		// Tapping the fail view restarts the whole fetch, so repeated failures just show this view
		// again.
		View failView = setViewByStatus(FAIL_VIEW);
		failView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				loadUserInfo();
			}
		});
	}

	/**
	 * 页面各项的点击事件
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// Until the profile arrives there is nothing to edit, so every row ignores clicks.
			if (userInfo == null) {
				return;
			}

			//跳转修改头像
			if (v.getId() == R.id.userLlHead) {
				String[] photoSel = getResources().getStringArray(R.array.wellebex_get_photo_type);
				AlertDialogUtil.showSettingAlert(UserInfoActivity.this, photoSel, 0, new IDialogSelectListener() {
					@Override
					public void onItemSelect(String result, int which) {
						// Dialog index 0 starts the camera and 1 the gallery, as selectHeadPhoto
						// expects.
						selectHeadPhoto(which);
					}
				});
			} else if (v.getId() == R.id.userLlSex) {
				//修改性别
				String title = getString(R.string.wellebex_user_sex_hint);
				// A null sex is sent as -1, which the sex page treats as no selection.
				int data = userInfo.getSex() == null ? -1 : userInfo.getSex();

				BaseJSONObject bundleData = new BaseJSONObject();
				bundleData.put("modifyTitle", title);
				bundleData.put("modifyData", data);

				// The sex page returns an int under modifyData, which onActivityResult reads back.
				openNewActivityForResult(UserCenterActionContants.ACTION_USER_INFOSEXSELECT_A1.val(),
						INTENT_CODE_USERINFOMODIFY_SEX, bundleData);
			} else if (v.getId() == R.id.userLlAddressManager) {
				openNewActivity(UserCenterActionContants.ACTION_USER_RECV_ADDR_MANAGER_A1.val());
			} else {
				//修改类型，1为昵称
				int type = 0;
				//页面标题
				String title = null;
				//当前数据
				String data = null;
				// Only the nickname row sets a type; any other id that reaches this branch leaves
				// type at 0 and opens nothing.
				if (v.getId() == R.id.userLlNickname) {
					type = 1;
					title = getString(R.string.wellebex_user_nickname_hint);
					data = userInfo.getNickName();
				}
				if (type != 0) {
					BaseJSONObject bundleData = new BaseJSONObject();
					// These keys must match the ones UserInfoModifyActivity reads in
					// getBundleData.
					bundleData.put("modifyType", type);
					bundleData.put("modifyTitle", title);
					bundleData.put("modifyData", data);
					openNewActivityForResult(UserCenterActionContants.ACTION_USER_INFOMODIFY_A1.val(),
							INTENT_CODE_USERINFOMODIFY, bundleData);
				}
			}
		}
	};

	/**
	 * 选择获取头像方式(拍照和本地照片)
	 * 
	 * @param which
	 */
	private void selectHeadPhoto(int which) {
		// The image directory is created if it is missing, so both the camera and the cropper can
		// write there.
		String filePath = PhotoUtil.getImagePath(this);
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The file name is built from the user id; headPhotoPath is fixed now, before either
		// branch, because the later result handlers only read the field.
		String photoFaceName = PhotoUtil.formatDatetimeforPic(WellebexUserManager.getInstance().getUsId());
		headPhotoPath = filePath + photoFaceName;
		if (which == 0) {//0代表拍照 1代表本地相片
			Intent intentphoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intentphoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file, photoFaceName)));
			intentphoto.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intentphoto, INTENT_CODE_GET_PHOTO_BY_CAMERA);
		} else if (which == 1) {
			// The gallery result carries the picked image's Uri, which goes straight to the
			// cropper; the file at headPhotoPath is then written only by the crop.
			Intent intentLocal = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intentLocal.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentLocal, INTENT_CODE_GET_PHOTO_BY_LOCAL);
		}
	}

	/**
	 * 剪裁图片
	 */
	private void resizeImage(Uri uri) throws Exception {
		// Asks a crop activity for a 1:1 square of photoSize by photoSize, written to
		// headPhotoPath instead of being returned in the result intent. If no activity handles
		// this action, startActivityForResult throws and the caller shows a toast.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);// 裁剪框比例
		intent.putExtra("outputX", photoSize);// 输出图片的尺寸
		intent.putExtra("outputY", photoSize);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headPhotoPath)));
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, INTENT_CODE_RESIZE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		//修改昵称返回
		if (requestCode == INTENT_CODE_USERINFOMODIFY && resultCode == RESULT_OK && data != null) {
			int type = data.getIntExtra("modifyType", 0);
			String getInput = data.getStringExtra("modifyData");
			switch (type) {
				case 1:
					userInfo.setNickName(getInput);
					userInfoTvNickname.setText(getInput);
					WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());
					break;
			}
		} else if (requestCode == INTENT_CODE_USERINFOMODIFY_SEX && resultCode == RESULT_OK && data != null) {
			// -1 stores a null sex, matching the -1 sent when the page was opened with no sex set.
			int sex = data.getIntExtra("modifyData", -1);
			if (sex != -1) {
				userInfo.setSex(sex);
			} else {
				userInfo.setSex(null);
			}
			userInfoTvSex.setText(userInfo.getSexText());

		} else if (requestCode == INTENT_CODE_GET_PHOTO_BY_CAMERA && resultCode == RESULT_OK) {// 拍照
			if (!Handler_String.isBlank(headPhotoPath)) {
				try {
					resizeImage(Uri.fromFile(new File(headPhotoPath)));
				} catch (Exception e) {
					ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
				}
			} else {
				ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_take_fail_hint);
			}
		} else if (requestCode == INTENT_CODE_GET_PHOTO_BY_LOCAL && resultCode == RESULT_OK && data != null) {// 选相片
			try {
				resizeImage(data.getData());
			} catch (Exception e) {
				ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
			}
		} else if (requestCode == INTENT_CODE_RESIZE_PHOTO && resultCode == RESULT_OK && data != null) {
			try {
				File headPhoto = new File(headPhotoPath);
				if (headPhoto.exists()) {
					updateUserHead(headPhoto);
				} else {
					ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_found_hint);
				}
			} catch (Exception e) {
				ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
			}
		}
	}

	/**
	 * 修改用户头像
	 */
	private void updateUserHead(File headPhoto) {
		// The progress dialog is cancelled on every path: success, server failure, and an
		// exception thrown by the request call itself.
		showProgressDialog(this);
		try {
			UserRequestManager.updateUserHeadRes(this, headPhoto, new IHttpRequestListener<UserPhotoRes>() {
				@Override
				public void onSuccess(UserPhotoRes data, List<UserPhotoRes> dataList, String timeStamp) {
					cancelProgressDialog();
					if (data != null) {
						// The server returns the new photo URL, and the cache is updated with it
						// before UserInfoEvent is posted. With null data nothing changes and no
						// message is shown.
						userInfo.setHeadPhoto(data.getHeadPhoto());

						//更新本地数据
						WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());

						EventBus.getDefault().post(new UserInfoEvent());
						//延迟1.5秒显示新头像
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								ImageLoader.getInstance().displayImage(userInfo.getHeadPhoto(), userIvPhoto, imageOption);
							}
						}, 1500);
					}
				}

				@Override
				public void onFail(String error_code, String error_msg) {
					cancelProgressDialog();
					ToastUtil.showCustomToast(getApplicationContext(), error_msg);
				}
			});
		} catch (Exception e) {
			cancelProgressDialog();
			ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_found_hint);
		}
	}

	private void initImageLoaderOption() {
		imageOption = Handler_Image.getImageOptions(R.drawable.wellebex_user_default_head);
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// Logout closes the page.
		finish();
	}

	@Override
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
