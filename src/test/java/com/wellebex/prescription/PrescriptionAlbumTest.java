/*
 * Drives the prescription album from picking gallery photos to previewing them. Two photos go into
 * a test gallery, and the upload dialog's choice starts an intermediate screen, which opens a
 * picker. The picker's result is then handed back to the album by hand. All later checks compare
 * the server's rows and the album's list with the count taken before the upload, so rows the
 * account already had do not matter.
 */
package com.wellebex.prescription;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.imageselect.GalleryProvider;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.prescription.a1.activity.PrescriptionPreviewPicActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the "Me" tab's "my prescriptions", two gallery photos are picked, uploaded to the
 * account's album and drawn there, and a tap previews them.
 */
public class PrescriptionAlbumTest extends PayTestSupport {

    @Test
    public void galleryPhotosAreUploadedAndPreviewed() throws Exception {
        GalleryProvider.install();
        GalleryProvider.addPhoto("DCIM/Camera", "rx1.jpg");
        GalleryProvider.addPhoto("DCIM/Camera", "rx2.jpg");
        startAndLogin();
        // Counted first so that later checks expect exactly two more rows for account 1, whatever
        // was stored before.
        int before = server.state().where("prescription_pics", "usId", "1").size();
        Activity album = clickTextOpens(main, main.getString(R.string.wellebex_prescription_my));
        idle(1000);
        click(album, "uploadImageBtn");
        Dialog choose = ShadowDialog.getLatestDialog();
        // Taps the second entry of the photo-type array in the newest dialog.
        tap(findText(choose.getWindow().getDecorView(), album.getResources().getStringArray(R.array.wellebex_get_photo_type)[1]));
        // the middle screen changes its own intent; the system answers the album's request as it was
        Intent middleRequest = Shadows.shadowOf(app()).getNextStartedActivity();
        // The screen is launched on its own rather than from the album, so its result does not
        // reach the album by itself; it is handed over further down.
        Activity middle = launch(new Intent(middleRequest));
        Activity picker = waitForNext(middle, 3000);
        idle(1000);
        frames();
        GridView grid = (GridView) picker.findViewById(id(picker, "gridView"));
        // The grid must list exactly the two photos added above, because the loop selects the
        // first two cells and the counter must then read 2.
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            tap(grid.getChildAt(i).findViewById(id(picker, "tv_select_v")));
        }
        assertEquals("2", ((TextView) picker.findViewById(id(picker, "selNumTV"))).getText().toString());
        click(picker, "okButton");
        // Sends the middle screen's result code and intent to the album under the original
        // request, which starts the upload; the idle gives it time to reach the server.
        Shadows.shadowOf(album).receiveResult(middleRequest, Shadows.shadowOf(middle).getResultCode(), Shadows.shadowOf(middle).getResultIntent());
        idle(2000);

        assertEquals(before + 2, server.state().where("prescription_pics", "usId", "1").size());
        RecyclerView pics = (RecyclerView) album.findViewById(id(album, "recyclerView"));
        assertEquals(before + 2, pics.getAdapter().getItemCount());
        frames();
        // the uploaded photo is loaded from its address and drawn in its cell
        List<JSONObject> rows = server.state().where("prescription_pics", "usId", "1");
        // The newest row's address must point at the local test server, and a failure prints that
        // address.
        assertTrue(rows.get(rows.size() - 1).getString("picUrl"), rows.get(rows.size() - 1).getString("picUrl").startsWith("http://127.0.0.1:"));
        android.widget.ImageView cell = find(pics.getChildAt(0), android.widget.ImageView.class);
        // Polls for up to 5 s, and a failure prints whatever drawable the cell holds.
        assertTrue(String.valueOf(cell.getDrawable()), waitUntil(() -> cell.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 5000));
        tap(pics.getChildAt(0).findViewById(id(album, "cardView")));
        Activity preview = waitForNext(album, 3000);
        assertTrue(preview instanceof PrescriptionPreviewPicActivity);
        // The preview opens on the first of before + 2 pictures, e.g. "1/5" when three were
        // already stored.
        assertTrue(texts(preview).toString(), texts(preview).contains("1/" + (before + 2)));
        // a tap hides the bars and another shows them again; a pure preview has no confirm bar
        tap(preview.findViewById(id(preview, "iv_image_item")));
        tap(preview.findViewById(id(preview, "iv_image_item")));
        assertTrue(shown(preview.findViewById(id(preview, "titleView"))));
        assertFalse(shown(preview.findViewById(id(preview, "bottomView"))));
    }

    /**
     * Looks up an id by name in the activity's package; an unknown name yields 0, and findViewById
     * then returns null.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
