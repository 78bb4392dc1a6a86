package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.imageselect.GalleryProvider;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * With no prescription to buy from, the delivery entry offers a drug-request note; the
 * note with two prescription photos creates a drug consultation of the patient it shows (the
 * account's default one); a photo ticked in the prescription album joins the note; a note without a
 * photo is not sent.
 */
public class RequestNoteTest extends PayTestSupport {

    /** From the home menu 药品配送, the patient without prescriptions, to the note's editor. */
    private Activity note(String patName) {
        long[] pat = newPatient(patName);
        startAndLogin();
        Activity list = pickPatient(homeMenu("药品配送"), patName, "C" + pat[1]);
        assertTrue(shows(list, list.getString(R.string.wellebex_prescription_upload_btn)));
        Activity note = clickTextOpens(list, list.getString(R.string.wellebex_prescription_upload_btn));
        assertTrue(shows(note, "张三"));
        return note;
    }

    @Test
    public void aNoteWithTwoPhotosCreatesItsOrder() throws Exception {
        GalleryProvider.install();
        GalleryProvider.addPhoto("DCIM/Camera", "note1.jpg");
        GalleryProvider.addPhoto("DCIM/Camera", "note2.jpg");
        Activity note = note("孔二二");
        // the grid's add cell, then "from the gallery"
        tap(((android.view.ViewGroup) note.findViewById(R.id.albumGrid)).getChildAt(0));
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Intent middleRequest = Shadows.shadowOf(app()).getNextStartedActivity();
        Activity middle = launch(new Intent(middleRequest));
        Activity picker = waitForNext(middle, 3000);
        frames();
        GridView photos = (GridView) picker.findViewById(R.id.gridView);
        for (int i = 0; i < 2; i++) {
            tap(photos.getChildAt(i).findViewById(picker.getResources().getIdentifier("tv_select_v", "id", picker.getPackageName())));
        }
        tap(picker.findViewById(picker.getResources().getIdentifier("okButton", "id", picker.getPackageName())));
        returnResult(note, middle);
        int before = server.state().table("consultations").size();
        tap(note.findViewById(R.id.roundCornerBtnGreen));
        idle(2000);
        List<Object> all = server.state().table("consultations");
        assertEquals(before + 1, all.size());
        JSONObject cons = (JSONObject) all.get(all.size() - 1);
        assertEquals("MEDICINE", cons.getString("consType"));
        assertEquals(7001L, cons.getLongValue("patId"));
        assertEquals(2, cons.getJSONArray("uploadPics").size());
        assertTrue(note.isFinishing());
        // the note closes on the consultation's chat
        Intent chat = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), chat.getAction());
        assertEquals(cons.getString("consId"), chat.getStringExtra("regId"));
        // there, the hint that no pharmacist has taken the note yet
        Activity room = launch(chat);
        assertTrue(texts(room).toString(), shows(room, room.getString(R.string.wellebex_onlinechat_medicine_not_accepted_tip_hint)));
    }

    /** The note's 处方相册: a finger on a photo's box ticks the photo, which the box shows, and 发送 adds it to the note. */
    @Test
    public void aNoteTakesAPhotoFromThePrescriptionAlbum() {
        for (String name : new String[] {"rx1.png", "rx2.png"}) {
            server.state().insert("prescription_pics", new JSONObject().fluentPut("picId", server.state().nextId("prescription_pics"))
                    .fluentPut("usId", "1").fluentPut("picUrl", "http://127.0.0.1/" + name).fluentPut("createTime", "2026-12-01 10:00:00"));
        }
        Activity note = note("孔二四");
        Activity album = clickTextOpens(note, note.getString(R.string.wellebex_dist_prescription_album));
        android.support.v7.widget.RecyclerView pics = album.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> pics.getChildCount() == 2, 5000));
        frames();
        android.view.View box = pics.getChildAt(0).findViewById(R.id.checkView);
        int[] at = new int[2];
        box.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            box.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, at[0] + box.getWidth() / 2f, at[1] + box.getHeight() / 2f, 0));
        }
        frames();
        assertNotSame(pics.getChildAt(0).findViewById(R.id.checkView).getBackground().getCurrent(),
                pics.getChildAt(1).findViewById(R.id.checkView).getBackground().getCurrent());
        // the ticked photo's preview draws its box otherwise once a tap unticks it there
        tap(pics.getChildAt(0).findViewById(R.id.cardView));
        Activity preview = waitForNext(album, 3000);
        android.graphics.drawable.Drawable ticked = preview.findViewById(R.id.checkView).getBackground().getCurrent();
        tap(preview.findViewById(R.id.checkBtnView));
        assertNotSame(ticked, preview.findViewById(R.id.checkView).getBackground().getCurrent());
        preview.finish();
        returnResult(note, clickTextOpens(album, album.getString(R.string.wellebex_chat_send)));
        // the photo and the add cell
        frames();
        assertEquals(2, ((android.view.ViewGroup) note.findViewById(R.id.albumGrid)).getChildCount());
    }

    @Test
    public void aNoteWithoutAPhotoIsNotSent() {
        Activity note = note("孔二三");
        int before = server.state().table("consultations").size();
        tap(note.findViewById(R.id.roundCornerBtnGreen));
        assertEquals(app().getString(R.string.wellebex_dist_no_purchase_pic_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(note.isFinishing());
        assertEquals(before, server.state().table("consultations").size());
    }
}
