package ru.solrevia.papercraft3d;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        // Runs once per process, before any activity, so both setup calls come first.
        super.onCreate();
        com.google.android.gms.ads.MobileAds.initialize(this, AdUnitIds.appId);
        c.a.a.a.f.a(this, new com.crashlytics.android.a_2());
    }

}
