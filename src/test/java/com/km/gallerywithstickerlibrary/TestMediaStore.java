/*
 * A test ContentProvider registered under MediaStore.AUTHORITY answers image queries from an
 * in-memory SQLite table with the columns the gallery reads. install registers a new provider and
 * writes one small PNG per album and name pair under the app's files folder. It inserts a matching
 * row for each PNG, then re-initialises the universal image loader with the current application.
 * Only query returns data; insert, delete and update change nothing.
 */
package com.km.gallerywithstickerlibrary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the device's image store (authority "media") holding photos drawn in code. */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate; SQLiteDatabase.create(null) gives an in-memory database that lasts only
     * as long as this provider instance.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names match the MediaStore image columns, so queries using those projections and
        // sort orders work.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, datetaken INTEGER)");
        return true;
    }

    /** Puts one photo per (album, name) pair in the store, in that order; returns their paths. */
    public static ArrayList<String> install(String... albumAndName) throws Exception {
        // Each call builds and registers a new provider with its own empty table, so earlier
        // installs are not kept.
        TestMediaStore store = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        ArrayList<String> paths = new ArrayList<String>();
        // Arguments are read in pairs; an odd count makes albumAndName[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < albumAndName.length; i += 2) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                    albumAndName[i] + "/" + albumAndName[i + 1] + ".png");
            file.getParentFile().mkdirs();
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The red channel is 40 × i with i stepping by 2, so the first three photos have red
            // 0, 80 and 160.
            photo.eraseColor(Color.rgb(40 * i, 90, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getPath());
            // The bucket id is the album name's hashCode as text, so photos of one album share a
            // bucket.
            row.put("bucket_id", String.valueOf(albumAndName[i].hashCode()));
            row.put("bucket_display_name", albumAndName[i]);
            // datetaken is the argument index; for Camera/a, Camera/b, Trips/c that gives 0, 2 and
            // 4, so later pairs are newer.
            row.put("datetaken", i);
            store.db.insert("images", null, row);
            paths.add(file.getPath());
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy(); // it holds the context of an earlier test
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        return paths;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Projection, selection, arguments and sort pass straight to the table; the uri is
        // ignored, so every uri reads the same rows.
        return db.query("images", projection, selection, args, null, null, sort);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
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
