// Stand-in for the phone's media provider (com.android.providers.media, the content://media authority
// behind android.provider.MediaStore), which Robolectric lacks. It answers content://media/external/
// {images,audio,video}/media[/<id>] from the picture, sound and video files on the phone's storage
// (skipping hidden folders and folders with a .nomedia file, as the phone's media scan does), with the
// MediaStore columns the app reads; queries run as SQL over a table kept in step with the files.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaProvider extends ContentProvider {

    private static final String[] TABLES = {"images", "audio", "video"};
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] types = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "mp3", "audio/mpeg", "wav", "audio/x-wav",
                "m4a", "audio/mp4", "aac", "audio/aac", "ogg", "audio/ogg", "amr", "audio/amr",
                "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "webm", "video/webm",
                "avi", "video/avi"};
        for (int i = 0; i < types.length; i += 2) {
            MIME.put(types[i], types[i + 1]);
        }
    }

    private SQLiteDatabase db;
    /** The phone's storage, read once: a late call from an earlier test's thread must not move it. */
    private File storage;

    @Override
    public boolean onCreate() {
        storage = Environment.getExternalStorageDirectory();
        // The rows live in an in-memory database that is made new on each onCreate, whereas the
        // phone's provider keeps its database on disk.
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                    + " _display_name TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER, datetaken INTEGER,"
                    + " bucket_id TEXT, bucket_display_name TEXT, duration INTEGER, album TEXT, album_id INTEGER)");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        scan(table);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        if (id(uri) != null) {
            builder.appendWhere("_id=?");
            List<String> args = new ArrayList<>(Arrays.asList(id(uri)));
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
            selectionArgs = args.toArray(new String[0]);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        if (table == null || values == null || values.getAsString("_data") == null) {
            return null;
        }
        scan(table);
        long id = rowOf(table, values.getAsString("_data"));
        if (id < 0) {
            id = db.insert(table, null, values);
        }
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://media/external/" + table + "/media"), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, whereas the phone's provider updates the matching
        // rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and reports 0 rows, whereas the phone's provider deletes the matching
        // rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        if (table == null) {
            return null;
        }
        if (id(uri) == null) {
            return "vnd.android.cursor.dir/" + (table.equals("images") ? "image" : table);
        }
        Cursor c = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        String path = null;
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        if (path == null) {
            throw new FileNotFoundException("No media file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** images, audio or video from content://media/external/<table>/media[/<id>]. */
    private static String table(Uri uri) {
        if (uri.getPathSegments().size() < 3) {
            return null;
        }
        String table = uri.getPathSegments().get(1);
        for (String t : TABLES) {
            if (t.equals(table)) {
                return t;
            }
        }
        return null;
    }

    private static String id(Uri uri) {
        return uri.getPathSegments().size() > 3 ? String.valueOf(Long.parseLong(uri.getPathSegments().get(3))) : null;
    }

    private long rowOf(String table, String path) {
        Cursor c = db.query(table, new String[]{"_id"}, "_data=?", new String[]{path}, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Brings the table in step with the files: new files get a row, rows of gone files are dropped. */
    private synchronized void scan(String table) {
        Set<String> known = new HashSet<>();
        Cursor c = db.query(table, new String[]{"_data"}, null, null, null, null, null);
        while (c.moveToNext()) {
            String path = c.getString(0);
            if (new File(path).exists()) {
                known.add(path);
            } else {
                db.delete(table, "_data=?", new String[]{path});
            }
        }
        c.close();
        scanDir(storage, table, known);
    }

    private void scanDir(File dir, String table, Set<String> known) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                scanDir(f, table, known);
                continue;
            }
            String name = f.getName();
            String mime = MIME.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
            if (mime == null || !table.startsWith(mime.substring(0, mime.indexOf('/')))
                    || known.contains(f.getAbsolutePath())) {
                continue;
            }
            File parent = f.getParentFile();
            int bucketId = parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", name);
            v.put("_size", f.length());
            v.put("mime_type", mime);
            v.put("date_added", f.lastModified() / 1000);
            v.put("datetaken", f.lastModified());
            v.put("bucket_id", String.valueOf(bucketId));
            v.put("bucket_display_name", parent.getName());
            v.put("album", parent.getName());
            v.put("album_id", bucketId);
            if (!table.equals("images")) {
                v.put("duration", durationMs(f));
            }
            db.insert(table, null, v);
        }
    }

    /** The play length in milliseconds as the host's ffprobe reads it; 0 when it cannot. */
    private static long durationMs(File f) {
        // Reads the length by running ffprobe on the host and gives 0 if that fails, whereas the
        // phone's provider takes it from the file's metadata when it scans the file.
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", f.getAbsolutePath()).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = r.readLine();
            p.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
