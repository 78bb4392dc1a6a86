package com.wellebex.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.imageselect.activity.FolderListActivity;
import com.wellebex.imageselect.activity.PreviewImageActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 111: in the picker the user switches to one album, ticks one photo in the grid and another
 * in the preview; both, and only they, come back to the screen that asked (and are uploaded).
 */
public class ImagePickTest extends PayTestSupport {

    @Test
    public void photosPickedInOneAlbumAndItsPreviewComeBack() throws Exception {
        GalleryProvider.install();
        GalleryProvider.addPhoto("DCIM/Camera", "cam1.jpg");
        GalleryProvider.addPhoto("Pictures/Screenshots", "shot1.jpg");
        GalleryProvider.addPhoto("Pictures/Screenshots", "shot2.jpg");
        Activity home = startLoggedIn();
        int before = server.state().where("prescription_pics", "usId", "1").size();
        Activity album = open(home, new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val()));
        idle(1000);
        click(album, "uploadImageBtn");
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Intent middleRequest = Shadows.shadowOf(app()).getNextStartedActivity();
        Activity middle = launch(new Intent(middleRequest));
        Activity all = waitForNext(middle, 3000);
        idle(1000);
        assertEquals(3, ((GridView) all.findViewById(id(all, "gridView"))).getAdapter().getCount());

        // the albums: all photos, then one per folder
        navigationButton((Toolbar) all.findViewById(id(all, "wellebexToolBar"))).performClick();
        Activity folders = waitForNext(all, 3000);
        assertTrue(folders instanceof FolderListActivity);
        idle(1000);
        ListView folderList = (ListView) ((android.view.ViewGroup) folders.findViewById(android.R.id.content)).getChildAt(0);
        int shots = -1;
        for (int i = 0; i < folderList.getAdapter().getCount(); i++) {
            if ("Screenshots".equals(((ImageFolderBean) folderList.getAdapter().getItem(i)).getFileName())) {
                shots = i;
            }
        }
        assertEquals(3, folderList.getAdapter().getCount());
        folderList.performItemClick(null, shots, 0);
        Activity picker = waitForNext(folders, 3000);
        idle(1000);
        frames();
        GridView grid = (GridView) picker.findViewById(id(picker, "gridView"));
        assertEquals(2, grid.getAdapter().getCount());

        // one ticked in the grid, the other in its preview
        grid.getChildAt(0).findViewById(id(picker, "tv_select_v")).performClick();
        grid.getChildAt(1).findViewById(id(picker, "card_view")).performClick();
        Intent previewRequest = Shadows.shadowOf(app()).getNextStartedActivity();
        Activity preview = launch(new Intent(previewRequest));
        assertTrue(preview instanceof PreviewImageActivity);
        assertTrue(texts(preview).contains("2/2"));
        preview.findViewById(id(preview, "checkBtnView")).performClick();
        preview.findViewById(id(preview, "bottomView")).performClick();
        Shadows.shadowOf(picker).receiveResult(previewRequest, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
        idle(300);
        Shadows.shadowOf(album).receiveResult(middleRequest, Shadows.shadowOf(middle).getResultCode(), Shadows.shadowOf(middle).getResultIntent());
        idle(2000);

        List<JSONObject> pics = server.state().where("prescription_pics", "usId", "1");
        assertEquals(before + 2, pics.size());
        for (JSONObject pic : pics.subList(before, before + 2)) {
            assertTrue(pic.getString("picUrl"), pic.getString("picUrl").contains("Screenshots/shot"));
        }
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new IllegalStateException("no navigation button");
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
