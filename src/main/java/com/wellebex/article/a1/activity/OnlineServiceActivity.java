/*
 * Shows the customer-service web page in a toolbar screen and lets that page upload a photo.
 * initLayout sets up the web view, then asks the server app parameters for
 * "customerSupportWebAddr" and loads the first non-empty value. When the page opens an image file
 * input, the WebView's pending callback is kept in a field and a dialog offers camera or gallery.
 * onActivityResult then hands the chosen file to that callback through handleFile. Cancels and
 * failures answer null through onReceiveValue. The camera target path survives activity recreation
 * through the saved instance state.
 */
package com.wellebex.article.a1.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellebex.R;
import com.wellebex.article.a1.utils.AndroidBug5497Workaround;
import com.wellebex.article.a1.web.ModuleAdvertJavaScriptInterface;
import com.wellebex.article.a1.web.ModuleAdvertWebChromeClient;
import com.wellebex.article.a1.web.ModuleAdvertWebClient;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.util.PhotoUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.io.File;
import java.util.List;

/**
 * 在线客服页面
 *
 */
public class OnlineServiceActivity extends WellebexBaseActivity {

    @InjectView
    private CustomWebView webView;
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Pending callbacks from the page's file input: the single-Uri one for older WebView versions
     * and the array one from onShowFileChooser. Each is set to null after it is answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Target file for the camera intent, kept so onActivityResult can read the photo the camera
     * wrote there.
     */
    private String takePhotoPath;
    /**
     * Request codes that tell the camera result (17) apart from the gallery result (18) in
     * onActivityResult.
     */
    private final int takePhotoRequestCode = 17;
    private final int getPhotoRequestCode = 18;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_webview_a1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera app may run while this activity is destroyed and recreated, so its target
        // path is saved. The key must match the one read in onRestoreInstanceState.
        super.onSaveInstanceState(outState);
        outState.putString("takePhotoPath", takePhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        takePhotoPath = savedInstanceState.getString("takePhotoPath");
    }

    @Override
    protected void initLayout() {
        // The web view is configured before loadUrl, so its clients and header are in place when
        // the address arrives.
        setToolBar(wellebexToolBar);
        initWebView();
        loadUrl();
        AndroidBug5497Workaround.assistActivity(this);
    }

    private void initWebView() {
        // The JavaScript interface and the web client are bound to this activity and to the same
        // CustomWebView before JavaScript and DOM storage are enabled.
        ModuleAdvertWebClient moduleAdvertWebClient = new ModuleAdvertWebClient();
        ModuleAdvertJavaScriptInterface moduleAdvertJavaScriptInterface = new ModuleAdvertJavaScriptInterface();

        moduleAdvertJavaScriptInterface.setContext(this);
        moduleAdvertJavaScriptInterface.setCustomWebView(webView);

        moduleAdvertWebClient.setJavascriptInterface(moduleAdvertJavaScriptInterface);
        moduleAdvertWebClient.setCustomWebView(webView);

        webView.setWebViewClient(moduleAdvertWebClient);
        webView.getWebView().getSettings().setJavaScriptEnabled(true);
        webView.getWebView().setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getWebView().getSettings().setDomStorageEnabled(true);
        ModuleAdvertWebChromeClient moduleAdvertWebChromeClient = new ModuleAdvertWebChromeClient();
        moduleAdvertWebChromeClient.setActivity(this);
        webView.setWebChromeClient(moduleAdvertWebChromeClient);
        webView.setUseFailView(true);

        webView.setHeader(BaseRequestManager.getRestRequestHeader(false));

        // This chrome client is set on the inner WebView and handles file inputs. Older WebView
        // versions call the openFileChooser variants, which are not public API and so carry no
        // @Override; onShowFileChooser serves newer versions.
        webView.getWebView().setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // Only image inputs open the picker; any other accept type gets null at once, so
                // the page's input is released.
                if (acceptType.equals("image/*")) {
                    mUploadMessage = uploadMsg;
                    showSelectImageDialog();
                } else {
                    uploadMsg.onReceiveValue(null);
                }

            }

            // The one-argument and three-argument forms both lead to the two-argument one. The
            // oldest form has no accept type and is treated as an image request.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "image/*");

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0
                        && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {

                    if (mUploadMessageArray != null) {// 清空一下结果，防止之前赋值的未执行置为null的情况
                        mUploadMessageArray.onReceiveValue(null);
                    }
                    mUploadMessageArray = filePathCallback;

                    showSelectImageDialog();
                } else {
                    filePathCallback.onReceiveValue(null);
                }

                // Returning true tells WebView that this activity will answer filePathCallback,
                // which both branches above either do or arrange.
                return true;
            }
        });

    }

    /**
     * 当不做处理时清除结果
     */
    private void onReceiveValue() {
        // Answers both pending callbacks with null and clears them, so the next file input starts
        // fresh.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        // the page's chooser (Lollipop and above) waits for its answer too, or opens no more
        if (mUploadMessageArray != null) {
            mUploadMessageArray.onReceiveValue(null);
            mUploadMessageArray = null;
        }
    }

    /**
     * 拍照获取照片
     *
     * @param viewPosition 0拍照 1从相册中获取
     */
    private void selectPhoto(int viewPosition) {
        // PhotoUtil's directory is used as a plain prefix, so it must end in a separator: for dir
        // "/x/img/" the path becomes "/x/img/image_1234.png".
        String dir = PhotoUtil.getImagePath(this);
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        StringBuilder sb = new StringBuilder(dir);
        sb.append("image_").append(System.currentTimeMillis()).append(".png");
        // The path is set for the gallery choice too, though only the camera branch uses it.
        takePhotoPath = sb.toString();		// 临时文件
        if (viewPosition == 0) {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(takePhotoPath)));
            takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(takePhotoIntent, takePhotoRequestCode);
        } else if (viewPosition == 1) {
            // A gallery pick comes back as a Uri in the result data, and getAbsolutePath resolves
            // it to a file path.
            Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            choosePhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(choosePhotoIntent, getPhotoRequestCode);
        }
    }

    /**
     * 展示选择图片的弹窗
     */
    private void showSelectImageDialog() {
        // The item index, 0 or 1, is passed to selectPhoto unchanged, so the order of these labels
        // must match its branches.
        final String[] selectPicTypeStr = {"拍摄", "从相册中选择"};
        // Back or an outside tap cancels the dialog, and the pending callback is then answered
        // with null.
        new AlertDialog.Builder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onReceiveValue();
            }
        })
                .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectPhoto(which);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery activity answers the page with null.
        if (resultCode != RESULT_OK) {// 当选取无效时做一个手动清除
            onReceiveValue();
        } else {
            switch (requestCode) {
                case takePhotoRequestCode:
                    // The camera writes to takePhotoPath itself, so the result Intent is not read
                    // here; handleFile checks that the file really exists.
                    File fileCamera = new File(takePhotoPath);
                    handleFile(fileCamera);
                    break;
                case getPhotoRequestCode:
                    Uri uri = data.getData();
                    String absolutePath = getAbsolutePath(this, uri);
                    // If no path can be resolved, for example for a Uri whose scheme is neither
                    // file nor content, the page is answered with null instead of being passed a
                    // missing file.
                    if (absolutePath == null) {
                        onReceiveValue();
                        break;
                    }
                    File fileAlbum = new File(absolutePath);
                    handleFile(fileAlbum);
                    break;
                default:
                    break;
            }
        }

    }

    public static String getAbsolutePath(final Context context, final Uri uri) {

        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 将返回的文件赋值给上传相关的valueCallback
     *
     * @param file 选取的图片文件
     */
    private void handleFile(File file) {
        // Only an existing regular file is handed over; otherwise both callbacks are answered with
        // null and cleared.
        if (file.isFile()) {
            // On Lollipop and above only the array callback is answered; below it, only the single
            // one. The matching field is set to null after answering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessageArray != null) {
                    Uri uri = Uri.fromFile(file);
                    Uri[] uriArray = {uri};
                    mUploadMessageArray.onReceiveValue(uriArray);
                    mUploadMessageArray = null;
                }
            } else {
                if (mUploadMessage != null) {
                    Uri uri = Uri.fromFile(file);
                    mUploadMessage.onReceiveValue(uri);
                    mUploadMessage = null;
                }
            }
        } else {
            onReceiveValue();
        }
    }

    private void loadUrl() {
        // Only the first entry's value is loaded. An empty list, an empty value or a failed
        // request leaves the web view without an address.
        SystemRequestManager.getAppParamsRes(this, null, "query", "customerSupportWebAddr", null, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                if (!Handler_Verify.isListTNull(dataList) && !Handler_String.isEmpty(dataList.get(0).getValue())) {
                    webView.loadNorUrl(dataList.get(0).getValue());
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destruction runs.
        webView.onDestroy();
        super.onDestroy();
    }
}
