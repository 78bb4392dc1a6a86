/*
 * Shows a bottom share panel over an Activity, keeps one set of title, text, link and image, and
 * on a platform tap tailors that content and sends it through the Umeng share SDK. The usual order
 * is: construct, call addShareInfo, optionally set platforms, panel type, cancel button or custom
 * view, then call startShare. Panel options are read only when the dialog is first built. Share
 * outcomes go to the host Activity when it implements IShareResultListener, and optional toasts go
 * out as package-local broadcasts. The host must forward onActivityResult, onPause and onResume so
 * SDK results arrive and a lock broadcast can fire after a long absence.
 */
package com.wellebex.umeng.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareItemClickListener;
import com.wellebex.umeng.listener.IShareResultListener;
import com.wellebex.umeng.view.HorShareContentView;
import com.wellebex.umeng.view.VerShareContentView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;

import java.util.Map;

public class ShareContentManager {

    /**
     * Activity used for the dialog, every SDK call, string resources and broadcasts.
     */
    private Activity context;
    /**
     * Set only in the constructor, and only when the Activity implements the interface; while
     * null, outcomes are only toasted.
     */
    private IShareResultListener shareResultListener;
    private boolean showCancelBtn = false;
    /**
     * Default used by showToast when no explicit flag is given; it starts from a boolean resource
     * and autoToast() can force it on.
     */
    private boolean autoToast = false;
    /**
     * Holds the text (mText) and image (mMedia); the title and link are kept apart in mTitle and
     * mTargetUrl.
     */
    private ShareContent shareContent;
    private String mTitle; // 标题
    private String mTargetUrl; // 链接

    /**
     * Set by a tap on WeChat, Moments, QQ, Qzone or SMS (not Sina) and cleared on every onResume.
     */
    private boolean shouldLock = false;
    /**
     * Intent action broadcast by onResume after a long pause; null turns that broadcast off.
     */
    private String lockAction = null;
    /**
     * Time of the last onPause in milliseconds; 0 means there has been no pause since the last
     * onResume.
     */
    private long lastLockTime = 0;

    /**
     * Placeholder written as the shareTo value in the link; addPrefix swaps it for a per-platform
     * code when an item is tapped.
     */
    private static final String SHARE_TO_PREFIX = "WELLEBEX_ANDROID_SHARE_TO";
    private View customView;  // 自定义的view
    /**
     * Null means the panel shows its default platform set.
     */
    private SHARE_MEDIA[] platforms;

    public enum ContentViewType {
        /** 分享面板类型：竖向 */
        Ver,
        /** 分享面板类型：横向 */
        Hor
    }

    /**
     * Null is treated as Hor when the panel is built.
     */
    private ContentViewType contentViewType; // 分享面板类型

    public ShareContentManager(Activity context) {
        this(context, null);
    }

    public ShareContentManager(Activity context, String lockAction) {
        shareContent = new ShareContent();
        this.context = context;
        if (null != context && context instanceof IShareResultListener) {
            this.shareResultListener = (IShareResultListener) context;
        }
        // If the resource is missing or reading it throws, autoToast stays false.
        try {
            autoToast = context.getResources().getBoolean(R.bool.wellebex_socialize_share_auto_toast);
        } catch (Exception e) {
        }
        this.lockAction = lockAction;
    }

    /**
     * Only used if set before the first startShare, since the panel is built once.
     */
    public void addCustomView(View view) {
        this.customView = view;
    }

    /**
     * Takes effect only before the first startShare builds the dialog.
     */
    public void showCancelBtn() {
        showCancelBtn = true;
    }

    public void autoToast() {
        autoToast = true;
    }

    public void addShareInfo(String title, String content, String targetUrl, int imageId) {
        // If building the image from the resource id throws, the share info is still stored, with
        // no image.
        try {
            addShareInfo(title, content, targetUrl, new UMImage(context, imageId));
        } catch (Exception e) {
            addShareInfo(title, content, targetUrl, (UMImage) null);
        }
    }

    public void addShareInfo(String title, String content, String targetUrl, String imageUrl) {
        // A null or empty URL stores no image, and a failing image build falls back the same way.
        if (null == imageUrl || imageUrl.equals("")) {
            addShareInfo(title, content, targetUrl, (UMImage) null);
        } else {
            try {
                addShareInfo(title, content, targetUrl, new UMImage(context, imageUrl));
            } catch (Exception e) {
                addShareInfo(title, content, targetUrl, (UMImage) null);
            }
        }
    }

    public void addShareInfo(String title, String content, String targetUrl, UMImage image) {
        // Null text becomes empty so the contains check below works and the stored text is never
        // null.
        if (null == content) {
            content = "";
        }
        String fixedTargetUrl = fixTargetUrl(targetUrl);

        // 对 url加参数（区分不同的平台）
        if (fixedTargetUrl != null) {
            if (!fixedTargetUrl.contains("?")) {
                fixedTargetUrl = fixedTargetUrl + "?shareFrom=1&shareTo=" + SHARE_TO_PREFIX;
            } else {
                fixedTargetUrl = fixedTargetUrl + "&shareFrom=1&shareTo=" + SHARE_TO_PREFIX;
            }
        }

        // Copies of the raw target in the text are replaced with the tagged link, so the text also
        // carries the placeholder and later gets the platform code. A null target leaves the text
        // unchanged.
        if (targetUrl != null && content != null && content.contains(targetUrl)) {
            content = content.replace(targetUrl, fixedTargetUrl);
        }

        // Each call overwrites all four values from any earlier call.
        this.mTitle = title;
        this.shareContent.mText = content;
        this.mTargetUrl = fixedTargetUrl;
        this.shareContent.mMedia = image;
    }

    private String fixTargetUrl(String targetUrl) {
        if (targetUrl != null && !targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            StringBuffer url = new StringBuffer("http://");
            url.append(targetUrl);
            return url.toString();
        } else {
            return targetUrl;
        }
    }

    /**
     * 替换shareTo的值
     * @param content  分享的内容
     * @param replace  用来替换的字符串
     * @return string
     */
    private String addPrefix(String content, String replace) {
        // replaceAll reads the placeholder as a regex, but it is only letters and underscores, so
        // it matches literally. For example, "...shareTo=WELLEBEX_ANDROID_SHARE_TO" with "3"
        // becomes "...shareTo=3".
        if (content != null && replace != null && content.contains(SHARE_TO_PREFIX)) {
            return content.replaceAll(SHARE_TO_PREFIX, replace);
        } else {
            return content;
        }
    }

    public void usePlatforms(SHARE_MEDIA... platforms) {
        // The varargs array is stored as given and read when startShare builds the panel.
        this.platforms = platforms;
    }

    public void setContentViewType(ContentViewType type) {
        this.contentViewType = type;
    }

    /**
     * Built once and reused; later startShare calls only show it again.
     */
    private AlertDialog shareDialog;

    public void startShare() {
        if (null == shareDialog ) {
            // 创建构建器
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.WellebexStyleShareAlertDialog));
            // The dialog is shown first and its window then filled with the share board layout,
            // which replaces the dialog's own content.
            shareDialog = builder.create();
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
            Window win = shareDialog.getWindow();
            View contentView = LayoutInflater.from(context).inflate(R.layout.wellebex_socialize_shareboard, null);

            ViewGroup shareView = (ViewGroup) contentView.findViewById(R.id.wellebex_socialize_shareboard_wholeview);
            win.setContentView(contentView);
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setWindowAnimations(R.style.WellebexStyleShareAlertDialogAnims);
            win.setGravity(Gravity.BOTTOM);
            win.setTitle(null);
            WindowManager.LayoutParams lp = win.getAttributes();
            // The width comes from the system display metrics, so the bottom panel spans the full
            // screen width instead of the dialog's default.
            lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            win.setAttributes(lp);
            // The cancel row stays hidden unless showCancelBtn was called before this first build.
            if (showCancelBtn) {
                contentView.findViewById(R.id.wellebex_socialize_shareboard_cancel_container).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.wellebex_socialize_shareboard_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            }

            // A null type and Hor both build the horizontal panel; only Ver builds the vertical
            // one.
            if (null == contentViewType || contentViewType == ContentViewType.Hor) {
                HorShareContentView actualShareView = new HorShareContentView(context);

                actualShareView.setScrollContainer(false);

                if (null == platforms) {
                    actualShareView.useDefaultPlatorms();
                } else {
                    actualShareView.usePlatforms(platforms);
                }
                actualShareView.setItemClickListener(getItemClickListener());
                shareView.addView(actualShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                VerShareContentView actualShareView = new VerShareContentView(context);
                if (null == platforms) {
                    actualShareView.useDefaultPlatorms();
                } else {
                    actualShareView.usePlatforms(platforms);
                }
                actualShareView.setItemClickListener(getItemClickListener());
                shareView.addView(actualShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The custom view is added after the platform view in the same container.
            if (customView != null) {
                shareView.addView(customView);
            }

        } else if(!shareDialog.isShowing()){
            shareDialog.show();
        }
    }


    public UMShareListener getUmShareListener() {
        // One lazily built listener serves every share path. Each outcome toasts through showToast
        // with a null flag, so autoToast decides, then reaches the host listener if there is one;
        // onStart does nothing.
        if (null == umShareListener) {
            umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult( SHARE_MEDIA platform) {
                    showToast(context.getString(R.string.umeng_socialize_share_success), null);
                    if (null != shareResultListener) {
                        shareResultListener.onShareSuccess( platform);
                    }
                }

                @Override
                public void onError( SHARE_MEDIA platform, Throwable t) {
                    showToast(context.getString(R.string.umeng_socialize_share_fail), null);
                    if (null != shareResultListener) {
                        shareResultListener.onShareFail(platform);
                    }
                }

                @Override
                public void onCancel( SHARE_MEDIA platform) {
                    showToast(context.getString(R.string.umeng_socialize_share_cancel), null);
                    if (null != shareResultListener) {
                        shareResultListener.onShareCancel(platform);
                    }
                }
            };
        }
        return umShareListener;
    }

    private UMShareListener umShareListener;

    /**
     * 点击事件
     * @return 分享项点击监听
     */
    public IShareItemClickListener getItemClickListener() {
        // Built lazily and handed to the panel. A tap closes the dialog, checks the needed client
        // app is installed, builds platform-specific content, then sends it.
        if (null == itemClickListener) {
            itemClickListener = new IShareItemClickListener() {
                @Override
                public void onClick(SHARE_MEDIA platform) {
                    dismissDialog();

                    // QQ and Qzone both need the QQ client. If it is missing, a toast is forced
                    // on, failure is reported and nothing is shared.
                    if((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
                        showToast(context.getString(R.string.umeng_socialize_text_qq_no_install), true);
                        if (null != shareResultListener) {
                            shareResultListener.onShareFail(platform);
                        }
                        return;
                    }

                    // WeChat and Moments need the WeChat client, and are handled the same way when
                    // it is missing.
                    if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                        showToast(context.getString(R.string.umeng_socialize_text_wechat_no_install), true);
                        if (null != shareResultListener) {
                            shareResultListener.onShareFail(platform);
                        }
                        return;
                    }

                    // All four start as null, so platforms with no case below reach doShare with
                    // null title, text, link and image.
                    String title = null;
                    String content = null;
                    String targetUrl = null;
                    UMediaObject image = null;
                    // Each case swaps the placeholder for its code: WeChat 1, Moments 2, QQ 3,
                    // Qzone 4, SMS 5, Sina 6. A tagged link shared to Qzone therefore leaves with
                    // "shareTo=4".
                    switch (platform) {
                        case WEIXIN:
                            title = mTitle;
                            content = addPrefix(shareContent.mText, "1");
                            targetUrl = addPrefix(mTargetUrl, "1");
                            image = shareContent.mMedia;
                            shouldLock = true;
                            break;
                        case WEIXIN_CIRCLE:
                            title = addPrefix(shareContent.mText, "2");
                            content = addPrefix(shareContent.mText, "2");
                            targetUrl = addPrefix(mTargetUrl, "2");
                            image = shareContent.mMedia;
                            shouldLock = true;
                            break;
                        case QQ:
                            title = mTitle;
                            // A QQ share with a null or empty title falls back to a fixed title.
                            if (TextUtils.isEmpty(title)) {
                                title = "QQ分享";
                            }
                            content = addPrefix(shareContent.mText, "3");
                            targetUrl = addPrefix(mTargetUrl, "3");
                            image = shareContent.mMedia;
                            shouldLock = true;
                            break;
                        case QZONE:
                            title = mTitle;
                            content = addPrefix(shareContent.mText, "4");
                            targetUrl = addPrefix(mTargetUrl, "4");
                            image = shareContent.mMedia;
                            shouldLock = true;
                            break;
                        // SMS gets no separate link; the link goes only as part of the text, and
                        // only if addShareInfo found the raw target in it.
                        case SMS:
                            title = mTitle;
                            content = addPrefix(shareContent.mText, "5");
                            shouldLock = true;
                            break;
                        case SINA:
                            title = mTitle;
                            content = addPrefix(shareContent.mText, "6");
                            image = shareContent.mMedia;
                            break;
                        default:
                            break;
                    }
                    // 删除新浪微博的授权信息
                    UMShareAPI.get(context).deleteOauth(context, SHARE_MEDIA.SINA, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        }
                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        }
                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                        }
                    });
                    // SMS sends text only, and Sina sends text plus image; every other platform is
                    // wrapped as a web link card by setShareAction and sent through doShare.
                    if (platform == SHARE_MEDIA.SMS) {
                        new ShareAction(context).setPlatform(platform).withText(content).setCallback(getUmShareListener()).share();
                    } else if (platform == SHARE_MEDIA.SINA) {
                        // The cast holds because mMedia is only ever set from a UMImage, in
                        // addShareInfo.
                        new ShareAction(context).setPlatform(platform).withText(content).withMedia((UMImage) image).setCallback(getUmShareListener()).share();
                    } else {
                        UMShareAPI.get(context).doShare(context, setShareAction(title, content, targetUrl, (UMImage) image, platform), getUmShareListener());
                    }
                }
            };
        }
        return itemClickListener;
    }

    private IShareItemClickListener itemClickListener;

    /**
     * 设置分享数据
     * @param platform 平台类型
     * @return shareAction
     */
    private ShareAction setShareAction(String title, String content, String targetUrl, UMImage image, SHARE_MEDIA platform) {
        // Wraps the link in a UMWeb carrying title, thumbnail and description, so the target
        // platform shows a link card.
        ShareAction shareAction = new ShareAction(context);
        UMWeb umWeb = new UMWeb(targetUrl);
        umWeb.setTitle(title);//标题
        umWeb.setThumb(image);
        umWeb.setDescription(content);//描述

        shareAction.setPlatform(platform).
                withMedia(umWeb);
        return shareAction;
    }

    /**
     * A null flag falls back to autoToast, and an explicit flag overrides it, as the
     * missing-client messages do with true. No toast is drawn here: a broadcast with action
     * "<package>.toast" and a "msg" extra goes only to this app's package, and any failure is
     * swallowed.
     */
    private void showToast(String msg, Boolean showToast) {
        boolean shouldToast;
        if (null == showToast) {
            shouldToast = autoToast;
        } else {
            shouldToast = showToast;
        }
        if (shouldToast) {
            try {
                Context tc = context.getApplicationContext();
                Intent intent = new Intent(tc.getPackageName() + ".toast");
                intent.setPackage(tc.getPackageName());
                intent.putExtra("msg", msg);
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    public void dismissDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * The host must forward its onActivityResult here so the SDK can pass the platform client's
     * result on to the share listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        // Records when the host left the foreground, which is usually when the platform app opens
        // for sharing.
        lastLockTime = System.currentTimeMillis();
    }

    public void onResume() {
        // Example: paused at 10000 ms and resumed at 16000 ms gives 6000 ≥ 5000, so if the last
        // tap set shouldLock and lockAction is set, lockAction is broadcast. Resuming at 13000 ms
        // sends nothing.
        if (lastLockTime > 0) {
            long now = System.currentTimeMillis();
            if (now - lastLockTime >= 5000) {
                // 在后台停留5秒以上
                if (shouldLock && null != lockAction) {
                    try {
                        context.sendBroadcast(new Intent(lockAction));
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Both are reset on every resume, so each check uses only the latest pause and the latest
        // tap.
        lastLockTime = 0;
        shouldLock = false;
    }
}
