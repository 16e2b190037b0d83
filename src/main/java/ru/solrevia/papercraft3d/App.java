/*
 * Start-up hook that initialises the Mobile Ads SDK with AdUnitIds.appId, then starts Crashlytics
 * reporting through Fabric.
 */
package ru.solrevia.papercraft3d;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, AdUnitIds.appId);
        Fabric.with(this, new Crashlytics());
    }

}
