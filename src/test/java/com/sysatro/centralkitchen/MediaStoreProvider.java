package com.sysatro.centralkitchen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the device's media store, which Robolectric lacks: like the media scanner it lists the pictures found
 * under the device's storage, /sdcard (under Robolectric the host's /sdcard, where the file chooser starts too), each
 * in the album (bucket) of its folder. Thumbnails are none. Registered by the Driver for the authority "media".
 */
public class MediaStoreProvider extends ContentProvider {

    static final File STORAGE = new File("/sdcard");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.getPath().startsWith("/external/images/media")) {
            scan(STORAGE, cursor);
        }
        return cursor;
    }

    private static void scan(File folder, MatrixCursor cursor) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && !file.isHidden()) {
                scan(file, cursor);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(MediaStore.Images.Media._ID, cursor.getCount());
                row.add(MediaStore.Images.Media.DATA, file.getPath());
                row.add(MediaStore.Images.Media.BUCKET_ID, folder.getPath().toLowerCase().hashCode());
                row.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
