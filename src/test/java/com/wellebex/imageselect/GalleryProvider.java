package com.wellebex.imageselect;

import android.content.ContentProvider;
import android.content.ContentUris;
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
import java.util.Arrays;
import java.util.List;

/**
 * The device's media store for the picker tests: lists the photos a test puts on the device
 * (folder by folder), honouring the pickers' "in this folder" query, the columns asked for and a
 * single photo's address.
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
        return addPhoto(folder, name, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
    }

    /** Writes the image as a PNG photo into a folder of the external storage and lists it in the gallery. */
    public static File addPhoto(String folder, String name, Bitmap image) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File photo = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        photos.add(photo);
        return photo;
    }

    /** The media store's address of a photo, as the gallery hands it to the app that picks it. */
    public static Uri uriOf(File photo) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.indexOf(photo) + 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> columns = Arrays.asList("_id", "_data", "_display_name", "bucket_id", "bucket_display_name");
        // the columns asked for, in their order (all when none are named)
        String[] asked = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor rows = new MatrixCursor(asked);
        String prefix = args != null && args.length > 0 ? args[0].replace("%", "") : "";
        // an item's address (.../media/<id>) names one photo
        long only = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        for (int i = 0; i < photos.size(); i++) {
            File photo = photos.get(i);
            if (photo.getPath().startsWith(prefix) && (only < 0 || only == i + 1)) {
                Object[] all = {i + 1, photo.getPath(), photo.getName(), photo.getParent().hashCode(), photo.getParentFile().getName()};
                Object[] row = new Object[asked.length];
                for (int c = 0; c < asked.length; c++) {
                    row[c] = columns.contains(asked[c]) ? all[columns.indexOf(asked[c])] : null;
                }
                rows.addRow(row);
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
