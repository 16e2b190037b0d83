// Stand-in for the crash reporting SDK start, which is not served here; it does nothing.
package c.a.a.a;

import android.content.Context;

import com.crashlytics.android.a_2;

public final class f {

    public static void a(Context context, a_2 kit) {
    }
}
