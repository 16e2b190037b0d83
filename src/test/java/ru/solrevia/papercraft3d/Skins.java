/*
 * Builds test skins and drives the app's screens for Robolectric tests. skin paints a
 * 64-pixel-wide bitmap with one solid colour per part, and write saves it as a PNG. launch or
 * start brings an activity up through its lifecycle, and centre reads back the middle pixel an
 * ImageView shows, so its colour tells which part landed there. install adds a fake app to the
 * shadow package manager, and click presses a dialog button. clearStatics resets cached statics
 * between tests.
 */
package ru.solrevia.papercraft3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** Test input: skins with one colour per part, written to files, and the app's screens started as a user starts them. */
final class Skins {
    /**
     * Every part colour differs from the others, so one pixel read back names the part it came
     * from.
     */
    static final int HEAD = Color.rgb(250, 200, 150);
    static final int HAT = Color.rgb(90, 40, 10);
    static final int BODY = Color.rgb(0, 150, 220);
    static final int RIGHT_ARM = Color.rgb(240, 120, 0);
    static final int LEFT_ARM = Color.rgb(200, 0, 0);
    static final int RIGHT_LEG = Color.rgb(0, 0, 200);
    static final int LEFT_LEG = Color.rgb(0, 180, 0);

    /** A 64 px wide skin; at height 32 only the old layout's parts are drawn. */
    static Bitmap skin(int height) {
        // An ARGB_8888 bitmap starts with every pixel at 0 (transparent), so any pixel not painted
        // below reads back as 0.
        Bitmap bitmap = Bitmap.createBitmap(64, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The right and bottom edges are exclusive, so this fills x 0–31 and y 0–15, the 32×16
        // head strip; the hat strip beside it is x 32–63.
        fill(canvas, 0, 0, 32, 16, HEAD);
        fill(canvas, 32, 0, 64, 16, HAT);
        fill(canvas, 16, 16, 40, 32, BODY);
        fill(canvas, 40, 16, 56, 32, RIGHT_ARM);
        fill(canvas, 0, 16, 16, 32, RIGHT_LEG);
        // Only a height of exactly 64 gets the separate left limbs. A 32-tall bitmap has no rows
        // 48–63, and any other height also leaves them out.
        if (height == 64) {
            fill(canvas, 32, 48, 48, 64, LEFT_ARM);
            fill(canvas, 16, 48, 32, 64, LEFT_LEG);
        }
        return bitmap;
    }

    private static void fill(Canvas canvas, int left, int top, int right, int bottom, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * The name is taken relative to the cache folder, and FileOutputStream truncates a file of
     * that name that already exists. PNG is lossless, so the quality of 100 has no effect.
     */
    static File write(Context context, String name, Bitmap bitmap) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // try-with-resources closes the stream before the file is returned, so a reader sees the
        // whole PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The colour at the centre of the image an ImageView shows. */
    static int centre(Activity activity, int id) {
        // This throws NullPointerException if the id is not in the layout, and ClassCastException
        // if the view is not an ImageView or its drawable is not a BitmapDrawable. For a 64×64
        // bitmap, it reads pixel (32, 32).
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Starts MainActivity from the intent the launcher gets for the app. */
    static MainActivity launch(Context context) throws Exception {
        // The class comes from the manifest's launcher entry, so asSubclass fails with
        // ClassCastException if that entry is not MainActivity or a subclass. If the app has no
        // launcher entry, the intent is null and this throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate and resume, then makes the activity visible, so it
        // is returned resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Installs an app of the package whose activity takes the filter's intents. */
    static void install(Context context, String packageName, IntentFilter filter) throws Exception {
        // The activity is always named packageName + ".Main". A second call for the same package
        // adds no new activity, but it adds the filter again.
        ComponentName name = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager manager = shadowOf(context.getPackageManager());
        manager.addActivityIfNotPresent(name);
        // Implicit intents passed to startActivity only match filters that carry CATEGORY_DEFAULT.
        // This line changes the caller's filter object.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        manager.addIntentFilterForActivity(name, filter);
    }

    /** Clicks a button of an AlertDialog of either kind and runs what the click posted. */
    static void click(Dialog dialog, int which) {
        // Any Dialog that is neither kind of AlertDialog makes this throw ClassCastException.
        // which takes a DialogInterface.BUTTON_* value.
        Button button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // An AlertDialog button hands its listener call and dismissal to a message on the main
        // looper. Until the looper idles, neither has happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each test gets a new files folder, while the app keeps its preferences and FileProvider its roots in statics. */
    static void clearStatics() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, so a rename shows
        // up here as a test error rather than as state leaking between tests.
        Field prefs = PrefsHelper.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // FileProvider keeps one path strategy per authority in this static map, with roots
        // resolved against the earlier test's folders. Clearing it makes the next lookup build the
        // strategy again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
