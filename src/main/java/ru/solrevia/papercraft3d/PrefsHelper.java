/*
 * Stores and reads integers in a private preferences file, opening it once and keeping it in a
 * static field.
 */
package ru.solrevia.papercraft3d;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper {
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences("OldMainActivity", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        // apply writes to disk in the background, yet a loadInt right after still sees the new
        // value from memory.
        editor.apply();
    }

    public static int loadInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }
}
