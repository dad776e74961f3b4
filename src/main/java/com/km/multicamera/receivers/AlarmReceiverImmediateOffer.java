/*
 * Posts the offer notification when this alarm fires, unless the user is premium. Unlike the
 * weekly receiver, it checks no date and saves none.
 */
package com.km.multicamera.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.km.inapppurchase.PurchaseManager;
import com.km.multicamera.utils.NotificationUtils;

public class AlarmReceiverImmediateOffer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("check", "AlarmReceiverImmediateOffer onReceive ");
		if (!PurchaseManager.isPremiumUser(context)) {
			// means user has not yet purchased
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = NotificationUtils.createOfferNotification(context);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Id 202 is shared with AlarmReceiverOffer, so whichever offer posts last replaces the
			// other.
			notificationManager.notify(202, notification);
		}
	}
}
