// Stand-in for the crash reporting SDK start (Fabric), which is not served here; it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
