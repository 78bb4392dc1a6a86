package com.wellebex.onlinetreatment;

import android.app.Activity;

import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatDoctorCallingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 81: a doctor's video call reaches the user on the home screen as a call screen; refusing it
 * tells the doctor and closes the screen.
 */
public class VideoCallTest extends ConsultTestCase {

    @Test
    public void refusingTheDoctorsCallTellsTheDoctor() {
        // the device plays the ringtone (res/raw/call)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        loggedIn();
        idle(1000);
        doctorCallsIn();
        Activity calling = waitForNext(main, 5000);
        assertScreen(OnlinetreatDoctorCallingActivity.class, calling);
        assertTrue(texts(calling).contains("王明"));

        tap(calling.findViewById(id(calling, "refuseIv")));
        assertTrue(calling.isFinishing());
        List<IMMessage> sent = NimStandIn.get().sent("d101");
        IMMessage last = sent.get(sent.size() - 1);
        BaseCustomMessageEntity refusal = ((CustomAttachMent<?>) last.getAttachment()).getCustomMessage();
        assertEquals(5005, refusal.getEvent());
    }
}
