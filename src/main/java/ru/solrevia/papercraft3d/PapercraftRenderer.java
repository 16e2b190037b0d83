/*
 * Static bitmap helpers. One encodes a bitmap as PNG bytes, one turns a picked URI into a
 * filesystem path, and one copies a skin into a fresh bitmap. The class is abstract and has only
 * static members, so callers use it without an instance.
 */
package ru.solrevia.papercraft3d;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public abstract class PapercraftRenderer {

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output, and the in-memory
        // stream holds no resource that needs closing.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * A file URI gives its own path; any other URI the path in MediaStore's data column, or null
     * when the resolver reports none. getColumnIndexOrThrow throws IllegalArgumentException when
     * the provider has no such column.
     */
    public static String resolvePath(Context context, Uri uri) {
        // A file URI already carries the path, so this case needs no content provider query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; a cursor with no rows gives null rather than throwing.
            return cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            // The finally block also closes the cursor when getColumnIndexOrThrow throws.
            cursor.close();
        }
    }

    /**
     * Draws the skin unchanged into a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap render(Bitmap skin) {
        // The copy is always ARGB_8888 whatever config the source has, so transparent pixels in
        // the skin keep their alpha.
        Bitmap result = Bitmap.createBitmap(skin.getWidth(), skin.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(skin, 0, 0, null);
        return result;
    }
}
