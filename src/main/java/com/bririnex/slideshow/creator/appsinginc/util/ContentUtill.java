package com.bririnex.slideshow.creator.appsinginc.util;

import android.database.Cursor;
import android.provider.BaseColumns;

public class ContentUtill {

    /**
     * The _ID of the cursor's current row, as text for Uri.withAppendedPath.
     */
    public static String getLong(Cursor cursor) {
        return String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
    }
}
