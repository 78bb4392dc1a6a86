package com.wellebex.onlinetreatment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.comment.a1.activity.CommentResultActivity;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A free consultation starts at once; the chat room opens and shows what the doctor
 * answers through the messaging service; a voice message the user records there goes to the
 * doctor (a voice recording).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends ConsultTestCase {

    @Test
    public void freeConsultationOpensTheChatAndShowsTheDoctorsReply() throws Exception {
        showStatusBar();
        // 李芳's picture-and-text consultation is free
        Activity desc = describeTo("李芳");
        submitDescription(desc, "孩子咳嗽三天，夜里咳得厉害");
        Activity chat = waitForNext(desc, 8000);
        assertScreen(OnlineChatRoomActivity.class, chat);

        JSONArray all = server.state().table("consultations");
        JSONObject cons = all.getJSONObject(all.size() - 1);
        assertEquals("CONSULTING", cons.getString("consStatus"));

        idle(2000);
        doctorWrites(cons, "d102", "请问咳嗽有痰吗？");
        assertTrue(waitForText(chat, "请问咳嗽有痰吗？", 5000));
        assertEquals(Math.round(30 * chat.getResources().getDisplayMetrics().density), chat.findViewById(id(chat, "docLogoRiv")).getHeight());
        // the toolbar with the doctor's name lies below the translucent status bar
        assertTrue(belowStatusBar(chat.findViewById(id(chat, "wellebexToolBar"))));

        // the tiles of the 更多 panel draw their words
        tap(chat.findViewById(id(chat, "chatMoreBtn")));
        runFor(500);
        View album = findText(chat.getWindow().getDecorView(), "相册");
        assertTrue(texts(chat).toString(), album != null && inked(album));
        // 处方 offers its two ways to a prescription photo in words
        clickTextOpens(chat, "处方");
        View ways = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ways).toString(), texts(ways).containsAll(Arrays.asList("拍照", "从相册选择")));
        tap(findText(ways, chat.getString(com.wellebex.R.string.wellebex_dialog_cancel_hint)));
        tap(chat.findViewById(id(chat, "chatMoreBtn")));

        // the user answers by voice: switches the input to voice, holds the record button two
        // seconds and lets go; the recording goes to the doctor with the consultation's keys
        // (with the phone's storage mounted: else the app records into /data/data/..., which on
        // the host is the machine's own disk)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(chat.findViewById(id(chat, "chatAudioOrKeyboardBtn")));
        runFor(1000);
        // the switch back to typing says so, readable on its art
        View keyboard = chat.findViewById(id(chat, "chatAudioOrKeyboardBtn"));
        assertEquals("键盘", String.valueOf(keyboard.getContentDescription()));
        assertTrue(ColorUtils.calculateContrast(Color.BLACK, ((BitmapDrawable) keyboard.getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);
        View record = chat.findViewById(id(chat, "chatAudioImage"));
        assertNotNull(texts(chat).toString(), findText(chat.getWindow().getDecorView(), "按住 说话"));
        press(record, MotionEvent.ACTION_DOWN);
        runFor(2500);
        press(record, MotionEvent.ACTION_UP);
        runFor(1000);
        List<IMMessage> sent = NimStandIn.get().sent("d102");
        IMMessage voice = sent.get(sent.size() - 1);
        assertEquals(MsgTypeEnum.audio, voice.getMsgType());
        assertEquals(cons.getString("consId"), String.valueOf(voice.getRemoteExtension().get("orderId")));
        AudioAttachment recording = (AudioAttachment) voice.getAttachment();
        assertEquals(2, recording.getDuration() / 1000);
        byte[] amr = Files.readAllBytes(Paths.get(recording.getPath()));
        assertTrue(amr.length > 6 && amr.length == recording.getSize() && new String(amr, 0, 6, StandardCharsets.US_ASCII).equals("#!AMR\n"));
        assertNotNull(texts(chat).toString(), findText(chat.getWindow().getDecorView(), "2''"));

        // the doctor asks to end the consultation (event 110); the user agrees and the stand-in ends
        // it, which the backend tells the chat (event 1001) with the consultation's rating state
        NimStandIn.get().receiveCustom("d102", "{\"classType\":\"NML\",\"event\":110,\"data\":{\"regId\":" + cons.getString("consId") + "}}", messageKeys(cons.getString("consId")));
        runFor(1000);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(android.R.string.yes)));
        assertTrue(waitUntil(() -> "FINISH".equals(cons.getString("consStatus")), 5000));
        NimStandIn.get().receiveCustom("d102", "{\"classType\":\"NML\",\"event\":1001,\"data\":{\"excMsg\":\"咨询已结束\",\"cmtFlag\":" + cons.getIntValue("cmtFlag") + "}}", messageKeys(cons.getString("consId")));
        runFor(1000);
        // praised from its 评价 button, the rating is stored and the button reads 好评, taking no second one
        TextView rate = chat.findViewById(id(chat, "onlineClickPraiseText"));
        assertEquals("评价", rate.getText().toString());
        tap(rate);
        tap(ShadowDialog.getLatestDialog().findViewById(com.wellebex.R.id.praiseCommBtn));
        Activity submit = waitForNext(chat, 5000);
        type(submit, "commentContentET", "回答很耐心");
        tap(submit.findViewById(id(submit, "commentSubmitBtn")));
        Activity result = waitForNext(submit, 5000);
        tap(findText(result.getWindow().getDecorView(), chat.getString(com.wellebex.R.string.wellebex_common_goto_main)));
        assertEquals("回答很耐心", server.state().find("comments", "resId", cons.getString("consId")).getString("cmtContent"));
        assertEquals(2, cons.getIntValue("cmtFlag"));
        assertFalse(rate.isEnabled());
        assertEquals("好评", rate.getText().toString());
    }

    /** Once the doctor has replied, 评价医生 above the messages praises him; leaving the result ends the consultation. */
    @Test
    public void ratingFromTheChatEndsTheConsultation() {
        JSONObject cons = consultation("PHOTO_TEXT", 102L);
        loggedIn();
        Activity chat = chatFromMessages(cons, "d102", "李芳", "多喝温水");
        Activity praise = clickTextOpens(chat, chat.getString(com.wellebex.R.string.wellebex_comment_doctor));
        assertEquals(CommentSubmitActivity.class, praise.getClass());
        assertTrue(waitForText(praise, "李芳", 5000));
        type(praise, "commentContentET", "建议很实用");
        tap(praise.findViewById(id(praise, "commentSubmitBtn")));
        Activity result = waitForNext(praise, 5000);
        assertEquals(CommentResultActivity.class, result.getClass());
        tap(findText(result.getWindow().getDecorView(), chat.getString(com.wellebex.R.string.wellebex_common_goto_main)));
        assertTrue(waitUntil(() -> "FINISH".equals(cons.getString("consStatus")), 5000));
        assertEquals("建议很实用", server.state().find("comments", "resId", cons.getString("consId")).getString("cmtContent"));
        assertEquals(2, cons.getIntValue("cmtFlag"));
    }

    /** Whether the window, as drawn, has ink other than the background's where the view lies (its word's glyphs). */
    private static boolean inked(View view) {
        View window = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
                if (drawn.getPixel(x, y) != drawn.getPixel(at[0], at[1])) {
                    return true;
                }
            }
        }
        return false;
    }
}
