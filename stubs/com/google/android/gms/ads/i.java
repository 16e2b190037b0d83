// Stand-in for the Google Mobile Ads SDK start, which is not served here; it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class i {

    public static void a(Context context, String appId) {
    }
}
