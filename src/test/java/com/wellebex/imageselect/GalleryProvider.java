package com.wellebex.imageselect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the picker tests: lists the photos a test puts on the device
 * (folder by folder), honouring the pickers' "in this folder" query.
 */
public class GalleryProvider extends ContentProvider {
    private static final List<File> photos = new ArrayList<>();

    /** Empties the gallery and registers it as the media store. */
    public static void install() {
        photos.clear();
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a small photo into a folder of the external storage and lists it in the gallery. */
    public static File addPhoto(String folder, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File photo = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photos.add(photo);
        return photo;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_data", "_display_name", "bucket_id", "bucket_display_name"});
        String prefix = args != null && args.length > 0 ? args[0].replace("%", "") : "";
        for (int i = 0; i < photos.size(); i++) {
            File photo = photos.get(i);
            if (photo.getPath().startsWith(prefix)) {
                rows.addRow(new Object[] {i + 1, photo.getPath(), photo.getName(), photo.getParent().hashCode(), photo.getParentFile().getName()});
            }
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
