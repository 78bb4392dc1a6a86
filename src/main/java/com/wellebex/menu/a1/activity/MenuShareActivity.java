/*
 * Shows a share screen with a QR image, six share targets and the user's invitation code and
 * count. initLayout picks the title from the recommendFlag extra, creates the ShareContentManager
 * and fetches share info. When data arrives, the QR image is filled and the title, text, URL and
 * logo go into the manager, which the click listener then asks to share to the chosen platform.
 * For a real logged-in user the invitation code request runs, and its success chains the count
 * request. On failure the panel is hidden and tapping the QR image retries, while share results
 * come back through IShareResultListener.
 */
package com.wellebex.menu.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.user.UserInvitationCodeRes;
import com.wellebex.netbus.v1.response.user.UserInvitationNumRes;
import com.wellebex.umeng.listener.IShareResultListener;
import com.wellebex.umeng.manager.ShareContentManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * <p>
 * 分享页面
 * <p/>
 */
public class MenuShareActivity extends WellebexBaseActivity implements IShareResultListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ImageView shareIvQr;
    @InjectView
    private LinearLayout sharePannelLayout;

    @InjectView
    private TextView tableTvWxFriend;

    @InjectView
    private TextView tableTvWxCircle;

    @InjectView
    private TextView tableTvQQ;

    @InjectView
    private TextView tableTvQzone;

    @InjectView
    private TextView tableTvSina;

    @InjectView
    private TextView tableTvSms;
    @InjectView
    private TextView shareTvRecommendCode;
    @InjectView
    private TextView shareTvRecommendNum;
    @InjectView
    private ImageView shareTvRecommendStatement;


    /**
     * Receives share content in doSuccessEvent; its item click listener performs the share for the
     * platform passed to it.
     */
    private ShareContentManager shareContentManager;
    /**
     * Null until a request succeeds, and stays null if the server returned no data; doSuccessEvent
     * branches on it.
     */
    private MenuShareRes shareInfo;
    private String recommendFlag; // 该标记表示从推荐有礼入口进入，可根据该标记定制页面不一样的ui

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_menu_share_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        //如果是从推荐有礼入口进入，则标题使用推荐有礼，否则使用分享
        Intent intent = getIntent();
        if (intent != null) {
            // Read only from the launching intent; with no intent the flag stays null.
            recommendFlag = intent.getStringExtra("recommendFlag");
        }
        // The blank check guards the equals call; only the exact value recommendCode selects the
        // recommend title, and null, blank or any other value uses the share title.
        if (!Handler_String.isBlank(recommendFlag) && recommendFlag.equals("recommendCode")) {
            setTitle(R.string.wellebex_menu_recommend_name);
        } else {
            setTitle(R.string.wellebex_menu_share_name);
        }
        // Created before getShareHttp, since doSuccessEvent calls setContentViewType and
        // addShareInfo on it.
        shareContentManager = new ShareContentManager(this);
        ImageLoader.getInstance().displayImage("", shareIvQr);
        getShareHttp();
        // Every share target and the statement image route their taps through the single
        // viewOnClickListener.
        initViewListener();
    }

    /**
     * 视图监听
     */
    private void initViewListener() {
        tableTvWxFriend.setOnClickListener(viewOnClickListener);
        tableTvWxCircle.setOnClickListener(viewOnClickListener);
        tableTvQQ.setOnClickListener(viewOnClickListener);
        tableTvQzone.setOnClickListener(viewOnClickListener);
        tableTvSina.setOnClickListener(viewOnClickListener);
        tableTvSms.setOnClickListener(viewOnClickListener);
        shareTvRecommendStatement.setOnClickListener(viewOnClickListener);
    }

    /**
     * 获取网络信息
     */
    private void getShareHttp() {
        showProgressDialog(this);
        // Requests the Hos share type with a null extra argument; both callbacks close the
        // progress dialog before handling the result.
        SystemRequestManager.getShareInfoRes(this, SystemRequestManager.AppShareEnum.Hos, null, new IHttpRequestListener<MenuShareRes>() {
            @Override
            public void onSuccess(MenuShareRes data, List<MenuShareRes> dataList, String html) {
                cancelProgressDialog();
                // Stored even when null, in which case doSuccessEvent takes its empty branch.
                shareInfo = data;
                doSuccessEvent();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                doFailEvent();
            }
        });
    }

    /**
     * 处理获取成功逻辑
     */
    private void doSuccessEvent() {
        if (shareInfo != null) {
            // The share code value is used as the image URI for the QR view.
            ImageLoader.getInstance().displayImage(shareInfo.getShareCode(), shareIvQr);
            // The content type is set before the share content is added.
            shareContentManager.setContentViewType(ShareContentManager.ContentViewType.Ver);
            shareContentManager.addShareInfo(shareInfo.getShareTitle(), shareInfo.getShareContent(),
                    shareInfo.getShareUrl(), shareInfo.getLogo());
            // The code and count are fetched only for a real logged-in user; otherwise both labels
            // keep whatever the layout gives them.
            if(WellebexUserManager.isUserRealLogined()){
                UserCenterRequestManager.getInvitationCodeRes(this, new IHttpRequestListener<UserInvitationCodeRes>() {
                    @Override
                    public void onSuccess(UserInvitationCodeRes data, List<UserInvitationCodeRes> dataList, String html) {
                        if (data != null && !Handler_String.isBlank(data.getInvitedCode())) {
                            shareTvRecommendCode.setText(getString(R.string.wellebex_menu_share_recommend_code, data.getInvitedCode()));
                        } else {
                            // A null or blank code still fills the template, with a single space
                            // in place of the code.
                            shareTvRecommendCode.setText(getString(R.string.wellebex_menu_share_recommend_code, " "));
                        }
                        // The count request starts only after the code request succeeds, so a
                        // failed code request leaves the count unrequested.
                        UserCenterRequestManager.getInvitationNumRes(MenuShareActivity.this, new IHttpRequestListener<UserInvitationNumRes>() {
                            @Override
                            public void onSuccess(UserInvitationNumRes data, List<UserInvitationNumRes> dataList, String html) {
                                shareTvRecommendNum.setVisibility(View.VISIBLE);
                                if (data != null) {
                                    // The count becomes text by concatenation with an empty
                                    // string, e.g. 3 becomes "3".
                                    shareTvRecommendNum.setText(getString(R.string.wellebex_menu_share_recommend_num, data.getCount() + ""));
                                } else {
                                    shareTvRecommendNum.setText(getString(R.string.wellebex_menu_share_recommend_num, " "));
                                }
                            }

                            @Override
                            public void onFail(String kind, String errMsg) {
                                // The count label is made visible on both outcomes, showing the
                                // template with a space in place of the number on failure.
                                shareTvRecommendNum.setVisibility(View.VISIBLE);
                                shareTvRecommendNum.setText(getString(R.string.wellebex_menu_share_recommend_num, " "));
                                Ioc.getIoc().getLogger().e(errMsg);
                            }
                        });
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // Both labels get a space in place of their values, and the error message
                        // is logged.
                        shareTvRecommendCode.setText(getString(R.string.wellebex_menu_share_recommend_code, " "));
                        shareTvRecommendNum.setText(getString(R.string.wellebex_menu_share_recommend_num, " "));
                        Ioc.getIoc().getLogger().e(errMsg);
                    }
                });
            }
        } else {
            // With no data the empty-view image replaces the QR, and the panel is hidden just
            // below.
            shareIvQr.setImageResource(R.drawable.wellebex_emptyview_img);
        }
        // The share panel shows only when share content was added.
        sharePannelLayout.setVisibility(shareInfo != null ? View.VISIBLE : View.GONE);
    }


    /**
     * 处理加载失败的逻辑
     */
    private void doFailEvent() {
        // The panel is hidden and the QR view shows the fallback image, which becomes the retry
        // target; each tap on it resends the share request and shows the progress dialog again.
        sharePannelLayout.setVisibility(View.GONE);
        shareIvQr.setImageResource(R.drawable.wellebex_menu_qr);
        // 用户点击二维码区域刷新重新加载
        shareIvQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareHttp();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share manager only once initLayout has created it.
        if (shareContentManager != null) {
            shareContentManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onShareSuccess(SHARE_MEDIA platform) {
        // SMS shares and a null platform get no success toast; every other platform does.
        if (platform != null && platform != SHARE_MEDIA.SMS) {
            ToastUtil.showCustomToast(this, getString(R.string.umeng_socialize_share_success));
        }

    }

    @Override
    public void onShareFail(SHARE_MEDIA platform) {
        ToastUtil.showCustomToast(this, getString(R.string.umeng_socialize_share_fail));
    }

    /**
     * A cancelled share shows no message.
     */
    @Override
    public void onShareCancel(SHARE_MEDIA platform) {

    }
    /**
     * Picks the platform by comparing the clicked view against each field; the statement image
     * instead opens the recommend introduction screen by its action string.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == tableTvWxFriend) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.WEIXIN);
            } else if (v == tableTvWxCircle) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (v == tableTvQQ) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.QQ);
            } else if (v == tableTvQzone) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.QZONE);
            } else if (v == tableTvSina) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.SINA);
            } else if (v == tableTvSms) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.SMS);
            } else if (v == shareTvRecommendStatement) {
                openNewActivity(MenuActionContants.ACTION_MENU_RECOMMEND_INTRODUCTION_A1.val());
            }
        }
    };


}
