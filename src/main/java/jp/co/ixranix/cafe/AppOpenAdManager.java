package jp.co.ixranix.cafe;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads and shows app open ads.
 */
public class AppOpenAdManager {
    private static final String LOG_TAG = "AppOpenAdManager";

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private long loadTime = 0;

    /**
     * Decides whether ads may be requested.
     */
	private final GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

	public AppOpenAdManager(Context context) {
		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(context);
	}

	/**
     * Loads an ad if needed and shows it once available.
     */
    public void showAd(Activity activity) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
		loadAd(activity, true);
    }

    /**
     * Request an ad.
     */
    private void loadAd(Activity activity, boolean showAdIfAvailable) {
        // Do not load ad if there is an unused ad or one is already loading.
		if (isLoadingAd || isAdAvailable()) {
		    // While a load is in flight, this call shows nothing. Only a load started with
		    // showAdIfAvailable true shows its ad when it arrives.
		    if (showAdIfAvailable) {
                showAdIfAvailable(activity);
            }
		    return;
        }

        // Set before the request so calls arriving before a callback take the early return instead
        // of starting a second load.
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                activity,
				activity.getString(R.string.admob_unit_id_app_open),
                request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        Log.d(LOG_TAG, "App open ad loaded.");
                        appOpenAd = ad;
                        isLoadingAd = false;
                        loadTime = (new Date()).getTime();
                        // The ad and flags are stored first so isAdAvailable() is true here.
                        // Preloads started with false just keep the ad for the next showAd().
                        if (showAdIfAvailable) {
                            showAdIfAvailable(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        Log.d(LOG_TAG, "App open ad failed to load with error: " + loadAdError.getMessage());
                        // appOpenAd stays null, so the next showAd() starts a fresh request.
                        isLoadingAd = false;
                    }
                });
    }

    /** Check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    private boolean isAdAvailable() {
        // An ad older than 4 hours counts as unavailable: 4 × 3,600,000 = 14,400,000 ms since
        // loadTime. The next load replaces the stale one.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
	private void showAdIfAvailable(Activity activity) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        // If the app open ad is not available yet, do not show the ad.
		if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
			// A replacement is requested only when consent allows, and an ad loaded this way is
			// not shown automatically.
			if (googleMobileAdsConsentManager.canRequestAds()) {
                loadAd(activity, false);
            }
            return;
        }

        Log.d(LOG_TAG, "Will show ad.");

        // The callback is attached before show() so dismissal and failure events reach it.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
						appOpenAd = null;
						// Clearing both the ad and the flag lets the next showAd() proceed. A
						// fresh ad is preloaded without being shown.
						isShowingAd = false;
                        Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
						if (googleMobileAdsConsentManager.canRequestAds()) {
                            loadAd(activity, false);
                        }
                    }

                    @Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable() returns false.
						appOpenAd = null;
						isShowingAd = false;
						Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: "
								+ adError.getMessage());
						if (googleMobileAdsConsentManager.canRequestAds()) {
                            loadAd(activity, false);
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
        // Set before show() so a showAd() arriving while the ad is on screen is refused until the
        // dismissed or failed callback clears it.
        isShowingAd = true;
		appOpenAd.show(activity);
	}
}
