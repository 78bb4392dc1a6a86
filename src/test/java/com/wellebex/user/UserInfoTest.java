/*
 * Walks the profile's three edits against the fake server: the nickname through
 * UserInfoModifyActivity, the sex through UserInfoSexSelectActivity, and the avatar through the
 * album-pick and crop intents. After each edit the test checks the server's account row, hands the
 * child screen's result back to the profile with returnResult, and checks the profile's text. It
 * then restores the field so other tests see the seeded account. Native graphics mode lets the
 * test read back real rendered pixels of the avatar.
 */
package com.wellebex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.wellebex.imageselect.GalleryProvider;
import com.wellebex.user.a1.activity.UserInfoActivity;
import com.wellebex.user.a1.activity.UserInfoModifyActivity;
import com.wellebex.user.a1.activity.UserInfoSexSelectActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Edit the nickname, the sex and the avatar of the profile opened from the "Me" tab.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest extends AccountsTestCase {

    @Test
    public void changeNickname() throws Exception {
        Activity info = clickOpens(meTab(), "userLlInfo");
        assertScreen(UserInfoActivity.class, info);
        idle(500);
        Activity modify = clickOpens(info, "userLlNickname");
        assertScreen(UserInfoModifyActivity.class, modify);
        type(modify, "userTvInput", "小王");
        // Saving from the toolbar item updates the account row before the modify screen is left,
        // which the next assertion relies on.
        toolbarItem(modify, "toolbarSaveBtn");
        assertEquals("小王", account(PHONE).getString("nickName"));
        // back on the profile, the new nickname shows
        returnResult(info, modify);
        assertTrue(texts(info).toString(), texts(info).contains("小王"));
        account(PHONE).put("nickName", "张三");

        // the sex, picked by its word, is saved and shown on the profile
        Activity sex = clickOpens(info, "userLlSex");
        assertScreen(UserInfoSexSelectActivity.class, sex);
        tap(findText(sex.getWindow().getDecorView(), "女"));
        assertTrue(waitUntil(sex::isFinishing, 5000));
        returnResult(info, sex);
        // Picking 女 stores sex as 0; the account is set back to 1 after the check.
        assertEquals(0, account(PHONE).getIntValue("sex"));
        assertTrue(texts(info).toString(), texts(info).contains("女"));
        account(PHONE).put("sex", 1);

        // the avatar, picked from the album and cropped by the phone's crop screen, is kept by the
        // server and shown on the profile
        GalleryProvider.install();
        // A solid 40 by 40 red bitmap lets the shown avatar be checked by sampling one centre
        // pixel.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File photo = GalleryProvider.addPhoto("DCIM/Camera", "me.png", red);
        tap(info.findViewById(id(info, "userLlHead")));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
        // No gallery is run: the started pick intent is taken and answered with the photo's
        // content uri, as an album app would answer.
        Intent pick = Shadows.shadowOf(app()).getNextStartedActivity();
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.uriOf(photo)));
        Intent crop = Shadows.shadowOf(app()).getNextStartedActivity();
        // The crop screen is also not run; the photo is copied to the file named by the crop
        // intent's EXTRA_OUTPUT uri, so that file exists when the crop result is delivered.
        Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(waitUntil(() -> account(PHONE).getString("headPhoto") != null, 5000));
        View head = info.findViewById(id(info, "userIvPhoto"));
        // The image arrives asynchronously, so each poll lets loading finish, then samples the
        // view's centre until it is red or 8 seconds pass.
        assertTrue(waitUntil(() -> {
            loaded();
            return drawn(head, head.getWidth() / 2, head.getHeight() / 2) == Color.RED;
        }, 8000));
        account(PHONE).put("headPhoto", null);
    }
}
