package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDoctorCallingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A doctor's video call reaches the user on the home screen as a call screen; answering it
 * starts the video session, refusing it tells the doctor and closes the screen.
 */
public class VideoCallTest extends ConsultTestCase {

    @Test
    public void answeringStartsTheVideoSessionAndTheNextCallRingsAgain() throws Exception {
        Activity calling = loggedInCallRings();

        tap(calling.findViewById(id(calling, "receiveIv")));
        Activity chat = waitForNext(calling, 5000);
        assertScreen(OnlineChatRoomActivity.class, chat);
        runFor(1000);
        // the session is titled (it read the app's name)
        assertTrue(texts(chat).toString(), texts(chat).contains(chat.getString(com.wellebex.R.string.wellebex_online_consultation)));
        // the session shows the camera of the Agora stand-in in the small window
        ViewGroup local = (ViewGroup) chat.findViewById(id(chat, "frame_local_area"));
        assertTrue(shown(local));
        assertTrue(local.getChildAt(0) instanceof SurfaceView);

        // the back arrow asks before ending the call; cancelled, the session goes on
        tap(navigationButton((ViewGroup) chat.findViewById(id(chat, "wellebexToolBar"))));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(ask, chat.getString(com.wellebex.R.string.wellebex_multimedia_video_confirm_back_toast)));
        tap(findText(ask, chat.getString(android.R.string.cancel)));
        assertFalse(chat.isFinishing());
        assertTrue(shown(local));

        // hanging up tells the doctor that the session in room r1 ended (event 5006) and closes
        // the chat
        clickTextOpens(chat, chat.getString(com.wellebex.R.string.wellebex_multimedia_video_hang_up));
        assertTrue(chat.isFinishing());
        VideoBreakMessageEntity end = (VideoBreakMessageEntity) lastSentTo("d101");
        assertEquals(5006, end.getEvent());
        assertEquals("r1", end.getRoomNo());
        closed(calling);
        closed(chat);

        Activity again = callRings();
        tap(again.findViewById(id(again, "refuseIv")));
        closed(again);

        // answered, the doctor's picture arrives (the video service tells it from its own thread)
        // just as the user hangs up: the chat closes
        Activity third = callRings();
        tap(third.findViewById(id(third, "receiveIv")));
        Activity session = waitForNext(third, 5000);
        assertScreen(OnlineChatRoomActivity.class, session);
        runFor(1000);
        idle(550);
        Thread video = new Thread(() -> ((OnlineChatRoomActivity) session).onFirstRemoteVideoDecoded(7, 640, 480, 0));
        video.start();
        video.join();
        session.findViewById(id(session, "onlineBtnVideoEndses")).performClick();
        idle(500);
        assertTrue(session.isFinishing());
    }

    /** Counts the message-list refreshes the app asks for. */
    public static class Refreshes {
        int count;

        public void onEventMainThread(MessageRefreshEvent event) {
            count++;
        }
    }

    @Test
    public void confirmingTheHangUpClosesTheCallOnce() {
        Activity calling = loggedInCallRings();
        tap(calling.findViewById(id(calling, "receiveIv")));
        Activity chat = waitForNext(calling, 5000);
        assertScreen(OnlineChatRoomActivity.class, chat);
        runFor(1000);
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            // the back arrow asks before ending the call; confirmed, the call's screen closes and
            // the message lists are refreshed once
            tap(navigationButton((ViewGroup) chat.findViewById(id(chat, "wellebexToolBar"))));
            View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            tap(findText(ask, chat.getString(android.R.string.yes)));
            idle(500);
            assertTrue(chat.isFinishing());
            assertEquals(1, refreshes.count);
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }
    }

    @Test
    public void refusingTheDoctorsCallTellsTheDoctor() throws Exception {
        showStatusBar();
        Activity calling = loggedInCallRings();
        assertTrue(texts(calling).contains("王明"));
        // the buttons lie below the status bar, and the doctor's photo has its size (it was a speck)
        assertTrue(belowStatusBar(calling.findViewById(id(calling, "refuseIv"))));
        assertEquals(Math.round(64 * calling.getResources().getDisplayMetrics().density), calling.findViewById(id(calling, "docLogoRiv")).getHeight());
        // the buttons' words are drawn alone, no picture over them
        assertNull(((ImageView) calling.findViewById(id(calling, "refuseIv"))).getDrawable());
        assertNull(((ImageView) calling.findViewById(id(calling, "receiveIv"))).getDrawable());

        tap(calling.findViewById(id(calling, "refuseIv")));
        assertTrue(calling.isFinishing());
        assertEquals(5005, lastSentTo("d101").getEvent());
    }

    /** Starts the app, logs in, and the doctor calls. */
    private Activity loggedInCallRings() {
        // the device plays the ringtone (res/raw/call)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        startAndLogin();
        idle(1000);
        return callRings();
    }

    /** The doctor's call comes in through the messaging service (the NIM stand-in) and rings. */
    private Activity callRings() {
        doctorCallsIn();
        Activity calling = waitForNext(main, 5000);
        assertScreen(OnlinetreatDoctorCallingActivity.class, calling);
        return calling;
    }

    /** The custom message the app last sent to the account through the NIM stand-in. */
    private static BaseCustomMessageEntity lastSentTo(String account) {
        List<IMMessage> sent = NimStandIn.get().sent(account);
        return ((CustomAttachMent<?>) sent.get(sent.size() - 1).getAttachment()).getCustomMessage();
    }
}
