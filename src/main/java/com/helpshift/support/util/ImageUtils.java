package com.helpshift.support.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads where a picked image is from the picker's answer.
 */
public final class ImageUtils {
    /*
     * The image's file path when the media store gives one, else its content address.
     */
    public static String extractImage(Activity activity, Intent data) {
        // data must carry a uri, since the query needs it.
        Uri uri = data.getData();
        // Only the DATA column is asked for; a provider without it gives no path.
        Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            return uri.toString();
        }
        try {
            // An empty cursor or a null path falls back to the uri. finally closes the cursor on
            // every path.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : uri.toString();
        } finally {
            cursor.close();
        }
    }
}
