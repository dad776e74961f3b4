/*
 * Handles the result of a subscription check by comparing it with the subscribed flag on
 * MainActivity and updating the stored purchase flag when they differ. When the user was not
 * subscribed before and now is, the app restarts at the splash screen on a cleared task.
 */
package com.km.multicamera;

import android.content.Intent;

import com.km.inapppurchase.PurchaseManager;

class SubscriptionChecker implements PurchaseManager.SubscriptionCheckListener {

  final MainActivity mainActivity;

  SubscriptionChecker(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onSubscriptionChecked(boolean hasActiveSubscription) {
    // Outcomes: active and not subscribed sets the flag and restarts; not active but subscribed
    // clears the flag; active and subscribed changes nothing; neither does nothing.
    boolean newPurchase;
    String activeSubscription = "Checking if sub is active current purchase:" + MainActivity.isSubscribed + " , foundActive=" + hasActiveSubscription;
    if(!hasActiveSubscription && MainActivity.isSubscribed) { //User's subscription cancellation came into effect.
      PurchaseManager.setPurchased( mainActivity, false );
      newPurchase =false;
    } else if(hasActiveSubscription && !MainActivity.isSubscribed) { //User just purchased a subscription.
      PurchaseManager.setPurchased( mainActivity, true );
      newPurchase =true;
    } else if(hasActiveSubscription){
      newPurchase =true;
    }else {
      newPurchase =false;
    }

    String newPurchaseLog = "onPostExecute old purchase:" + MainActivity.isSubscribed + ", newPurchase=" + newPurchase;
    // The restart happens only for an upgrade; a lost subscription updates the stored flag and
    // leaves the current screen running.
    if( !MainActivity.isSubscribed && newPurchase ) {
      Intent mStartActivity = new Intent( mainActivity, SplashScreen.class );
      mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      mainActivity.startActivity(mStartActivity);
      mainActivity.finish();
    }
  }
}
