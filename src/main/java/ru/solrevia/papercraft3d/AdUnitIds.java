/*
 * Holds the ad unit id strings as static fields; AdManager's interstitial uses secondaryAdUnitId
 * and ExportBannerLoader's banner uses bannerAdUnitId.
 */
package ru.solrevia.papercraft3d;

public abstract class AdUnitIds {
    static String appId = "ca-app-pub-0000000000000000~0000000000";

    static String interstitialAdUnitId =
            "ca-app-pub-0000000000000000/0000000001";

    static String bannerAdUnitId =
            "ca-app-pub-0000000000000000/0000000002";

    static String secondaryAdUnitId =
            "ca-app-pub-0000000000000000/0000000003";

    public static String exportBannerAdUnitId = "ca-app-pub-0000000000000000/0000000004";
}
