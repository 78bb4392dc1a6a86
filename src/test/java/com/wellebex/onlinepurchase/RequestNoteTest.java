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
import static org.junit.Assert.assertTrue;

/**
 * Job 72: with no prescription to buy from, the delivery entry offers a drug-request note; the
 * note with two prescription photos creates a drug consultation of the patient it shows (the
 * account's default one); a note without a photo is not sent.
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
        // the note closes on the consultation's chat (the chat itself: the consultation tests)
        Intent chat = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), chat.getAction());
        assertEquals(cons.getString("consId"), chat.getStringExtra("regId"));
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
