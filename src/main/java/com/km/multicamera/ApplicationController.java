/*
 * Sets up app-wide services when the process starts: the mobile ads SDK, an app-open ad manager
 * and the image loader with memory and disk caching. It also acts as an activity lifecycle
 * listener and a process lifecycle observer. Activity starts record the current foreground
 * activity. When the whole app returns to the foreground, the manager shows a cached app-open ad
 * on that activity, or starts loading one if none is fresh. Ad state lives only in the inner
 * manager and is changed by the ad SDK callbacks.
 */
package com.km.multicamera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.dexati.adclient.AdClientManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.km.multiphoto.camera.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.Date;

public class ApplicationController extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  /**
   * Set once in onCreate; nothing shown here reads it.
   */
  private static ApplicationController instance;
  private AppOpenAdManager adManager;
  private Activity currentActivity;

  @Override
  public void onCreate() {
    super.onCreate();

    instance = this;
    // Registering here, before any activity starts, lets onActivityStarted record every activity
    // as it comes forward.
    registerActivityLifecycleCallbacks(this);
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus bVar) {
      }
    });
    adManager = new AppOpenAdManager();
    // ProcessLifecycleOwner sends ON_START when the app as a whole enters the foreground, not for
    // each activity, so the ad check runs once per return to the app.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_loader_01)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();

    // Limits the loader to 5 threads and a 10 MB LRU memory cache (10 * 1024 * 1024 = 10,485,760
    // bytes), with disk cache files named by hash code and the loading drawable shown while images
    // load.
    ImageLoaderConfiguration configuration =
        new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(5).threadPriority(4).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).memoryCache(new LruMemoryCache(10 * 1024 * 1024))
            .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
            .defaultDisplayImageOptions(options)
            .build();
    ImageLoader.getInstance().init(configuration);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  /**
   * currentActivity is whatever onActivityStarted last recorded, so the ad is shown over the most
   * recent non-ad activity.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  protected void onMoveToForeground() {
    // Show the ad (if available) when the app moves to foreground.
    adManager.showAdIfAvailable(currentActivity);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  /**
   * While an ad is showing, activities that start are not recorded, so the foreground target stays
   * the activity that was current before the ad.
   */
  @Override
  public void onActivityStarted(Activity activity) {
    if (!adManager.isShowing) {
      currentActivity = activity;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }

  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {

  }

  /**
   * Holds a single app-open ad and the flags around it: isLoading stops overlapping requests,
   * isShowing stops a second show and freezes currentActivity, and loadTime dates the cached ad.
   */
  private class AppOpenAdManager {

    private AppOpenAd appOpenAd = null;
    private boolean isLoading = false;
    private boolean isShowing = false;

    private String adUnitId;

    public AppOpenAdManager() {
    }

    /**
     * An ad counts as available only if it is loaded and less than 4 hours old; an older ad is
     * treated as missing and gets replaced on the next load.
     */
    private boolean isAdAvailable() {
      return appOpenAd != null && wasLoadedWithin(4);
    }

    private void loadAd(final Context context) {

      // Skipping while a request is in flight or a fresh ad is cached means repeated foreground
      // events start at most one load.
      if (isLoading || isAdAvailable()) {
        return;
      }
      // The ad unit id is looked up again on each load, under the "openad" key.
      adUnitId = AdClientManager.getAdUnitId(ApplicationController.this, "openad");
      isLoading = true;
      AdRequest request = new AdRequest.Builder().build();
      AppOpenAd.load(context, adUnitId, request, 1, new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          isLoading = false;
          String errorMessage = "onAdFailedToLoad: " + loadAdError.getMessage();
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
          appOpenAd = ad;
          isLoading = false;
          // Stamped when the ad arrives so wasLoadedWithin can age it from this moment.
          loadTime = (new Date()).getTime();
        }
      });
    }

    /**
     * Passes a no-op callback, so the foreground path only shows the ad or starts a load and does
     * nothing afterwards.
     */
    private void showAdIfAvailable(final Activity activity) {
      showAd(activity, new AdFinishedCallback() {
        @Override public void onFinished() {

        }
      });
    }
    /**
     * Returns at once if an ad is already on screen. Without a fresh ad it reports finished
     * straight away and starts a load, so a later foreground return can show one.
     */
    private void showAd(final Activity activity, final AdFinishedCallback callback) {
      if (isShowing) {
        return;
      }
      if (!isAdAvailable()) {
        callback.onFinished();
        loadAd(activity);
        return;
      }

      // Both end callbacks clear the ad so isAdAvailable turns false. After a failed show a reload
      // starts at once; after a dismissal the reload waits for the next showAd call.
      appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
          appOpenAd = null;
          isShowing = false;
          callback.onFinished();

        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
          appOpenAd = null;
          isShowing = false;
          String errorMessage = "onAdFailedToShowFullScreenContent: " + adError.getMessage();
          callback.onFinished();
          loadAd(activity);
        }

        @Override
        public void onAdShowedFullScreenContent() {
        }
      });
      // On the splash screen the callback is attached but the ad is not shown and isShowing stays
      // false, so the cached ad remains available for a later call.
      if(activity instanceof SplashScreen){
        return;
      }
      isShowing = true;
      appOpenAd.show(activity);
    }

    private long loadTime = 0;

    /**
     * Compares the age in milliseconds with numHours hours; for 4 hours the limit is 3,600,000 * 4
     * = 14,400,000 ms, so an ad loaded 15,000,000 ms ago fails.
     */
    private boolean wasLoadedWithin(long numHours) {
      long dateDifference = (new Date()).getTime() - this.loadTime;
      long numMilliSecondsPerHour = 3600000;
      return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
  }

  /**
   * Lets a caller continue once an ad is dismissed, fails to show, or turns out to be unavailable.
   */
  public interface AdFinishedCallback {
    void onFinished();
  }
}
