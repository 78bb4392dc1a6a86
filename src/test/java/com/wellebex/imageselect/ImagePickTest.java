package com.wellebex.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.imageselect.activity.FolderListActivity;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.activity.PreviewImageActivity;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * From "my prescriptions" on the Me tab the user picks photos from the album: in the
 * picker the user switches to one album, ticks one photo in the grid and another in the preview;
 * both, and only they, come back to the screen that asked (and are uploaded).
 */
public class ImagePickTest extends PayTestSupport {

    @Test
    public void photosPickedInOneAlbumAndItsPreviewComeBack() throws Exception {
        GalleryProvider.install();
        GalleryProvider.addPhoto("DCIM/Camera", "cam1.jpg", android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888));
        java.io.File shot = GalleryProvider.addPhoto("Pictures/Screenshots", "shot1.jpg");
        GalleryProvider.addPhoto("Pictures/Screenshots", "shot2.jpg");
        startAndLogin();
        tap(((ViewGroup) main.findViewById(R.id.mainBarGroup)).getChildAt(ME_TAB));
        Activity album = clickTextOpens(main, main.getString(R.string.wellebex_prescription_my));
        idle(1000);
        String noPic = album.getString(R.string.wellebex_prescription_no_pic_hint);
        assertTrue(texts(album).toString(), texts(album).contains(noPic));
        Intent middleRequest = null;
        Activity middle = null, all = null;
        for (int round = 0; round < 3; round++) {
            tap(album.findViewById(R.id.uploadImageBtn));
            tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    album.getResources().getStringArray(R.array.wellebex_get_photo_type)[1]));
            // the system hands the started screen a copy of the request, which the middle screen
            // rewrites into the picker's
            middleRequest = Shadows.shadowOf(app()).getNextStartedActivity();
            middle = launch(new Intent(middleRequest));
            all = waitForNext(middle, 3000);
            assertTrue(all instanceof ImageSelectActivity);
            idle(1000);
            if (round == 0) {
                // the picker's way out, worded 取消 (it was a bare placeholder icon), leaves it and the middle screen
                tap(findText(all.getWindow().getDecorView(), all.getString(R.string.wellebex_dialog_cancel)));
                assertTrue(all.isFinishing() && middle.isFinishing());
            } else if (round == 1) {
                // the albums' back arrow (they had none) ends the pick as the back key does
                tap(navigationButton((Toolbar) all.findViewById(R.id.wellebexToolBar)));
                Activity albums = waitForNext(all, 3000);
                tap(navigationButton((ViewGroup) albums.findViewById(albums.getResources().getIdentifier("action_bar", "id", "android"))));
                assertTrue(albums.isFinishing() && middle.isFinishing());
            }
        }
        assertEquals(3, ((GridView) all.findViewById(R.id.gridView)).getAdapter().getCount());

        // the albums: all photos, then one per folder
        tap(navigationButton((Toolbar) all.findViewById(R.id.wellebexToolBar)));
        Activity folders = waitForNext(all, 3000);
        assertTrue(folders instanceof FolderListActivity);
        idle(1000);
        // titled 相册 (it had no title)
        assertTrue(texts(folders).toString(), texts(folders).contains(folders.getString(R.string.wellebex_onlinechat_menu_photo)));
        assertTrue(texts(folders).toString(), texts(folders).contains("Camera"));
        Activity picker = clickTextOpens(folders, "Screenshots");
        idle(1000);
        frames();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        // one ticked in the grid by a touch on its tick box (over the photo's card), the other in its preview
        touch(grid.getChildAt(0).findViewById(R.id.tv_select_v));
        tap(grid.getChildAt(1).findViewById(R.id.card_view));
        Activity preview = waitForNext(picker, 3000);
        assertTrue(preview instanceof PreviewImageActivity);
        assertTrue(texts(preview).contains("2/2"));
        // its tick box turns ticked
        View check = preview.findViewById(R.id.checkView);
        int unticked = ((GradientDrawable) check.getBackground().getCurrent()).getColor().getDefaultColor();
        tap(preview.findViewById(R.id.checkBtnView));
        assertNotEquals(unticked, ((GradientDrawable) check.getBackground().getCurrent()).getColor().getDefaultColor());
        tap(preview.findViewById(R.id.bottomView));
        Shadows.shadowOf(picker).receiveResult(preview.getIntent(), Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
        idle(300);
        Shadows.shadowOf(album).receiveResult(middleRequest, Shadows.shadowOf(middle).getResultCode(), Shadows.shadowOf(middle).getResultIntent());
        idle(2000);

        frames();
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(texts(album).toString(), !texts(album).contains(noPic));
        List<JSONObject> pics = server.state().where("prescription_pics", "usId", "1");
        assertEquals(2, pics.size());
        for (JSONObject pic : pics) {
            // the address of the upload answers the picked photo
            try (java.io.InputStream in = new java.net.URL(pic.getString("picUrl")).openStream()) {
                org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(shot.toPath()), in.readAllBytes());
            }
        }
    }
}
