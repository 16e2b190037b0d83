/*
 * Keeps one shared manager that loads, shows and controls a banner and an interstitial ad through
 * the Google Mobile Ads SDK. Every load builds its request with buildAdRequest, so all requests
 * carry the same test device ids. The banner is rebuilt by each loadBanner call, while the
 * interstitial is created on first load and then reused. Lifecycle and show calls made before any
 * load do nothing or return false.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	private static AdManager instance;

	AdView bannerView;
	InterstitialAd interstitialAd;

	private AdManager() {
	}
	static {
		// Created eagerly when the class is initialised, so getInstance never returns null.
		instance = new AdManager();
	}

	public static AdManager getInstance() {
		return instance;
	}

	private String testDeviceOne = "A78AA3317D78E9447785AE45CD8E0424";
	private String testDeviceTwo = "63AAE235FC85F46CF90D75697CA6D213";
	private String testDeviceThree = "E8851C54ECB593D258307F1F96D8CC6D";
	private String testDeviceFour = "258E0D2CB27263C6FB635534B6BFCFB4";
	private String testDeviceFive = "2155678B25099F8D7E646E197D2321F8";
	private String testDeviceSix = "12F58A3E8C167F0915E06C61D0121921";
	private String testDeviceSeven = "E2BB4A417ED4C1B629DBDFE53C2AFBCE";

	/**
	 * Field initialisers run in source order, so this array sees the seven strings above; declared
	 * before them, it would hold nulls.
	 */
	private String[] testDeviceIds = new String[] {
			testDeviceOne,
			testDeviceTwo,
			testDeviceThree,
			testDeviceFour,
			testDeviceFive,
			testDeviceSix,
			testDeviceSeven,
	};

	/**
	 * Each call builds a fresh request and passes every id in testDeviceIds to
	 * builder.addTestDevice before building.
	 */
	final AdRequest buildAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		for (String deviceId : testDeviceIds) {
			builder.addTestDevice(deviceId);
		}
		return builder.build();
	}

	public void loadBanner(Context context, LinearLayout layout, String adUnitId) {
		// Each call makes a new view and overwrites bannerView, so pause, resume and destroy act
		// only on the latest banner.
		bannerView = new AdView(context);
		// Starts GONE, so it takes no room in the layout until its visibility is changed; the
		// listener receives this manager and the layout.
		bannerView.setVisibility(View.GONE);
		bannerView.setAdSize(AdSize.g);
		bannerView.setAdUnitId(adUnitId);
		bannerView.setAdListener(new BannerAdListener(this, layout));
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layout.addView(bannerView, params);
		bannerView.loadAd(buildAdRequest());
	}

	public void loadInterstitial(Activity activity) {
		// Created once, with the activity from the first call; later calls reuse it and only start
		// a new load.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setAdUnitId(AdUnitIds.secondaryAdUnitId);
		}
		interstitialAd.loadAd(buildAdRequest());
	}

	public void loadInterstitialWithListener(Activity activity, AdListener listener) {
		if (listener == null) {
			return;
		}
		// A load starts here only when no ad exists yet; an existing ad keeps its current load and
		// just gets the new wrapped listener.
		if (interstitialAd == null) {
			loadInterstitial(activity);
		}
		interstitialAd.setAdListener(new InterstitialAdListener(this, listener));

	}

	public boolean isInterstitialLoaded() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}

	public boolean showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
			return true;
		}
		return false;
	}

	public void pauseBanner() {
		if (bannerView != null) {
			bannerView.pause();
		}
	}

	public void resumeBanner() {
		if (bannerView != null) {
			bannerView.resume();
		}
	}

	public void destroyBanner() {
		if (bannerView != null) {
			bannerView.destroy();
		}
	}

}
