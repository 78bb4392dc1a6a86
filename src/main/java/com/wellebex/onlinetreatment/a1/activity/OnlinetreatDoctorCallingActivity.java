/*
 * Runs the incoming video call screen. It reads the caller and session details from the launching
 * intent, fills in the doctor's photo, name, title and hospital, keeps the screen on, loops a
 * ringtone, and shows a network hint that a connectivity receiver refreshes on each change.
 * Refusing sends a refusal IM message and posts it, with a close event, on EventBus before
 * closing. Accepting opens the doctor chat screen with the session details, or, when no video
 * source flag came in, only sets RESULT_OK. The ringtone player and the receiver are released in
 * finish and again, guarded, in onDestroy, and a user logout closes the screen.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.event.VideoCloseFromUserMessageEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

/**
 * Function :呼入视频通话界面
 */

public class OnlinetreatDoctorCallingActivity extends WellebexBaseActivity implements IUserStatusListener {

    /**
     * The click listener matches this view by the id R.id.refuseIv to take the refuse path.
     */
    @InjectView
    private ImageView refuseIv;// 取消
    /**
     * Matched by R.id.receiveIv in the click listener to take the accept path.
     */
    @InjectView
    private ImageView receiveIv;// 接通

    @InjectView
    private RoundedImageView docLogoRiv;

    @InjectView
    private TextView docNameTxt;

    @InjectView
    private TextView docDutyTxt;

    @InjectView
    private TextView hosNameTxt;

    @InjectView
    private TextView networkHintTv;

    /**
     * Built in initViewLinstener around the default doctor drawable and used only for loading the
     * doctor photo.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;

    private String docName;
    private String docDuty;

    private String hosName;

    private String docLogo;

    /**
     * Holds -1 when the intent has no "patId" extra; it is passed on to the chat screen and into
     * the refusal user info.
     */
    private Long patId;
    private String key;
    private String orderId;

    private String patName;
    /**
     * Null until playCallReceivedMusic runs, and null again after stopSessionMusic releases it, so
     * stopSessionMusic can be called more than once.
     */
    private MediaPlayer mMediaPlayer = null;
    private String roomNo;
    private String classType;
    private String sessionId;
    /**
     * Holds -1 when "videoSourceFlag" is missing. That value switches both buttons to result-only
     * mode, where the screen just reports back to its caller instead of opening the chat.
     */
    private int videoSource;
    private String dcbId;

    @Override
    protected int getLayoutId() {

        return R.layout.wellebex_activity_onlinetreat_incoming_a1;
    }

    @Override
    protected void initLayout() {
        // getBundleData must run before initViewLinstener, which fills the texts and the photo
        // from the fields it sets.
        registerBoradcastReceiver();
        setNetworkStateHint();
        getBundleData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViewLinstener();
        playCallReceivedMusic(this);
    }

    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Maps the active network to one of three hints: Wi-Fi gives the Wi-Fi hint, mobile data gives
     * the no-Wi-Fi hint, and no service, no active network or any other type gives the no-network
     * hint. For example, on cellular data getType() is TYPE_MOBILE, so the no-Wi-Fi hint is shown.
     */
    private void setNetworkStateHint() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager == null) {
            networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
            return;
        }

        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if(netInfo == null) {
            networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
        } else if(netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkHintTv.setText(R.string.wellebex_multimedia_video_user_wifi_hint);
        } else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            networkHintTv.setText(R.string.wellebex_multimedia_video_no_wifi_hint);
        } else {
            networkHintTv.setText(R.string.wellebex_multimedia_video_no_network_hint);
        }
    }

    /**
     * Recomputes the hint on every connectivity broadcast; the broadcast intent itself is ignored
     * and the current state is read again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setNetworkStateHint();
        }
    };

    /**
     * 获取上一个界面传过来的数据
     */
    private void getBundleData() {
        // Without an intent every field keeps its default: the strings and patId stay null and
        // videoSource stays 0, not -1, so the accept button would take the chat branch.
        Intent intent = getIntent();
        if (intent != null) {
            docLogo = intent.getStringExtra("doctorLogo");
            docName = intent.getStringExtra("doctorName");
            docDuty = intent.getStringExtra("doctorTitle");
            hosName = intent.getStringExtra("hosName");
            patName = intent.getStringExtra("patName");
            patId = intent.getLongExtra("patId",-1L);
            orderId = intent.getStringExtra("regId");
            key = intent.getStringExtra("videoKey");
            roomNo = intent.getStringExtra("roomNo");
            classType = intent.getStringExtra("classType");
            sessionId = intent.getStringExtra("sessionId");
            videoSource = intent.getIntExtra("videoSourceFlag",-1);
            dcbId = intent.getStringExtra("dcbId");
        }
    }

    /**
     * 初始化控件
     */
    private void initViewLinstener() {
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
        animateFirstListener = new AnimateFirstDisplayListener();
        refuseIv.setOnClickListener(onClickEffectListener);
        receiveIv.setOnClickListener(onClickEffectListener);
        ImageLoader.getInstance().displayImage(docLogo, docLogoRiv, options, animateFirstListener);
        // Null or empty doctor fields are shown as empty text rather than left unset.
        docNameTxt.setText(Handler_String.isEmpty(docName)?"":docName);
        docDutyTxt.setText(Handler_String.isEmpty(docDuty)? "" : docDuty);
        hosNameTxt.setText(Handler_String.isEmpty(hosName)? "" : hosName);
    }


    /**
     * 接受点击事件
     */
    private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Refuse sends the refusal first, sets RESULT_CANCELED only in result-only mode
            // (videoSource -1), then closes. Accept with a video source flag passes the chat
            // screen the same keys getBundleData read, with orderId going back under "regId"; in
            // result-only mode it sets RESULT_OK instead. Both paths end in finish, which stops
            // the ringtone.
            int id = v.getId();
            if (id == R.id.refuseIv) {
                refuseVideo();
                if(videoSource == -1) {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            } else if (id == R.id.receiveIv) {
                if(videoSource != -1) {
                    BaseJSONObject jsonIntent = new BaseJSONObject();
                    jsonIntent.put("videoKey", key);
                    jsonIntent.put("roomNo", roomNo);
                    jsonIntent.put("videoSourceFlag", videoSource);
                    jsonIntent.put("classType", classType);
                    jsonIntent.put("sessionId", sessionId);
                    jsonIntent.put("patId", patId);
                    jsonIntent.put("patName", patName);
                    jsonIntent.put("regId", orderId);
                    openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }

        }
    };

    /**
     * 拒绝视频通话
     */
    private void refuseVideo() {
        // Builds the refusal with event code 5005, the room, session and class values, and source
        // type RIGHT. It sends the refusal through the IM manager, addressed by a single-chat user
        // info made from the order, session, patient, the logged-in user's phone number and dcbId.
        // It then posts a VideoCloseFromUserMessageEvent with 2 and the same message entity to
        // EventBus subscribers.
        VideoRefuseMessageEntity customMessageEntity = new VideoRefuseMessageEntity();
        customMessageEntity.setEvent(5005);
        customMessageEntity.setRoomNo(roomNo);
        customMessageEntity.setSessionId(sessionId);
        customMessageEntity.setClassType(classType);
        customMessageEntity.setMessageSourceType(MessageSourceType.RIGHT);
        IMUserInfoEntity imUserInfoEntity = new IMUserInfoEntity(classType, orderId, MultimediaChatTypeEnum.SINGLE, sessionId, patName, patId, patName, WellebexUserManager.getInstance().getPhoneNo(), dcbId);
        MultimediaIMManager.getInstance().sendCustomMessage(customMessageEntity, imUserInfoEntity);
		EventBus.getDefault().post(new VideoCloseFromUserMessageEvent(2));
        EventBus.getDefault().post(customMessageEntity);
    }

    /**
     * 播放来电等待铃声
     */
    public void playCallReceivedMusic(Context context) {
        mMediaPlayer = MediaPlayer.create(context, R.raw.call);
        // The completion listener restarts playback, so the ringtone loops until stopSessionMusic
        // releases the player.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.start();
    }

    /**
     * 停止播放来电等待铃声
     */
    public void stopSessionMusic() {
        if (mMediaPlayer != null) {
            // Any exception from pause, stop or release is logged under "media-stop" instead of
            // escaping from finish or onDestroy.
            try {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e("media-stop");
            }
        }
    }

    @Override
    public void finish() {
        // The ringtone is stopped before super.finish, so ringing ends as soon as a button is
        // tapped rather than when the activity is later destroyed.
        stopSessionMusic();
        super.finish();
        unregisterReceiver(receiver);
        overridePendingTransition(R.anim.wellebex_anim_stick,
                R.anim.wellebex_anim_slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Also covers destruction without finish(), such as a rotation or the system reclaiming the screen.
        stopSessionMusic();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered by finish().
        }
        super.onDestroy();
    }

    /**
     * Login needs no action on this screen.
     */
    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logout closes the call screen through finish, so the ringtone also stops and the
        // receiver is released.
        finish();
    }
}
