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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.k;
import com.km.multiphoto.camera.R;

import d.b.a.b.c.a;

import java.util.Date;

public class ApplicationController extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  private static ApplicationController instance;
  private AppOpenAdManager adManager;
  private Activity currentActivity;

  @Override
  public void onCreate() {
    super.onCreate();

    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
      try {
        a.a(this);
      } catch (Exception e) {
      }
    }

    instance = this;
    registerActivityLifecycleCallbacks(this);
    MobileAds.a(this, new com.google.android.gms.ads.y.c_2() {
      @Override
      public void a(com.google.android.gms.ads.y.b_2 bVar) {
      }
    });
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    adManager = new AppOpenAdManager();
    d.d.a.c.e_2.e(getApplicationContext(), "UniversalImageLoader/Cache");
    d.d.a.b.c_2 options = new d.d.a.b.c_2.a().D(R.drawable.ic_loader_01)
        .u()
        .w()
        .A(d.d.a.b.j.d_2.EXACTLY)
        .t();

    d.d.a.b.e_2 configuration =
        new d.d.a.b.e_2.a(getApplicationContext()).A(5).B(4).v().z(new d.d.a.a.b.d.d_2()).z(new d.d.a.a.b.d.b_2(10 * 1024 * 1024))
            .w(new d.d.a.a.a.c.b_2())
            .u(options)
            .t();
    d.d.a.b.d_2.g().h(configuration);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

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

  private class AppOpenAdManager {

    private com.google.android.gms.ads.w.a appOpenAd = null;
    private boolean isLoading = false;
    private boolean isShowing = false;

    private String adUnitId;

    public AppOpenAdManager() {
    }

    private boolean isAdAvailable() {
      return appOpenAd != null && wasLoadedWithin(4);
    }

    private void loadAd(final Context context) {

      if (isLoading || isAdAvailable()) {
        return;
      }
      adUnitId = AdClientManager.getAdUnitId(ApplicationController.this, "openad");
      isLoading = true;
      com.google.android.gms.ads.f_2 request = new com.google.android.gms.ads.f_2.a().c();
      com.google.android.gms.ads.w.a.a(context, adUnitId, request, 1, new com.google.android.gms.ads.w.a.a_2() {
        @Override
        public void a(k loadAdError) {
          isLoading = false;
          String errorMessage = "onAdFailedToLoad: " + loadAdError.c();
        }

        @Override
        public void b(com.google.android.gms.ads.w.a ad) {
          appOpenAd = ad;
          isLoading = false;
          loadTime = (new Date()).getTime();
        }
      });
    }

    private void showAdIfAvailable(final Activity activity) {
      showAd(activity, new AdFinishedCallback() {
        @Override public void onFinished() {

        }
      });
    }
    private void showAd(final Activity activity, final AdFinishedCallback callback) {
      if (isShowing) {
        return;
      }
      if (!isAdAvailable()) {
        callback.onFinished();
        loadAd(activity);
        return;
      }

      appOpenAd.b(new com.google.android.gms.ads.j() {
        @Override
        public void b() {
          appOpenAd = null;
          isShowing = false;
          callback.onFinished();

        }

        @Override
        public void c(com.google.android.gms.ads.a adError) {
          appOpenAd = null;
          isShowing = false;
          String errorMessage = "onAdFailedToShowFullScreenContent: " + adError.c();
          callback.onFinished();
          loadAd(activity);
        }

        @Override
        public void e() {
        }
      });
      isShowing = true;
      if(activity instanceof SplashScreen){
        return;
      }
      appOpenAd.c(activity);
    }

    private long loadTime = 0;

    private boolean wasLoadedWithin(long numHours) {
      long dateDifference = (new Date()).getTime() - this.loadTime;
      long numMilliSecondsPerHour = 3600000;
      return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
  }

  public interface AdFinishedCallback {
    void onFinished();
  }
}
