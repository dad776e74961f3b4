/*
 * Builds two kinds of notifications that open SplashScreen: a plain offer notification and a
 * big-picture template notification. Both register the notification channel first and wrap a
 * one-shot PendingIntent. Each chooses, by API level, between a channel-aware builder and a
 * TaskStackBuilder-based legacy builder. The template notification relies on pickRandomTemplate,
 * which loads the template list, keeps paid scene-maker templates and picks one at random;
 * loadAssetBitmap then supplies its picture. These methods only build Notification objects, and
 * posting them is left to the caller.
 */
package com.km.multicamera.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.km.multicamera.SplashScreen;
import com.km.multicamera.k.CameraMode;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.j.TemplateItem;
import com.km.multiphoto.camera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotificationUtils {


    /**
     * Registering a channel whose id already exists does not add a second channel, so each builder
     * here calls this before use.
     */
    public static void createNotificationChannel(Context context) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.channel_to_show_notification);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id "MultiPhotoCamera" must match the channel id passed to
            // NotificationCompat.Builder below. On API 26+ a notification with an unregistered
            // channel id is not shown.
            NotificationChannel channel = new NotificationChannel("MultiPhotoCamera", name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns null when the asset can't be opened or decoded. The stream is closed whenever it was
     * opened.
     */
    public static Bitmap loadAssetBitmap(Context con, String assetName) {
        AssetManager mngr = con.getAssets();
        InputStream is = null;
        Bitmap loadedImage = null;
        try {
            is = mngr.open(assetName);
            loadedImage = BitmapFactory.decodeStream(is);
        } catch (IOException e) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return loadedImage;
    }

    /**
     * Request code 203 keeps this PendingIntent apart from the template one (103), and
     * FLAG_ONE_SHOT lets it fire only once.
     */
    public static Notification createOfferNotification(Context con) {
        int pendingIntentFlag = 0;

        Intent resultIntent = new Intent(con, SplashScreen.class);
        // NEW_TASK combined with CLEAR_TASK starts SplashScreen in a fresh task, clearing any
        // activities already in that task.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.putExtra("isFromOfferNotification", true);

        int offerNotificationCode = 203;
        PendingIntent resultPendingIntent;

        // Android 12+ requires every PendingIntent to declare its mutability, so IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntentFlag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        else
            pendingIntentFlag = PendingIntent.FLAG_ONE_SHOT;
        resultPendingIntent = PendingIntent.getActivity(con, offerNotificationCode, resultIntent, pendingIntentFlag);

        Notification notifyOfferDialog = null;
        // On API 16+ the channel-aware builder is used. Below that, the legacy constructor and a
        // TaskStackBuilder PendingIntent take over, with the same extra but without the task
        // flags.
        if (Build.VERSION.SDK_INT >= 16) {
            createNotificationChannel(con);
            notifyOfferDialog = new NotificationCompat.Builder(con, "MultiPhotoCamera")
                    .setContentIntent(resultPendingIntent)
                    .setContentTitle(con.getString(R.string.app_name))
                    .setContentText(con.getString(R.string.pro_offer))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .build();
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notifyOfferDialog.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {

            Intent notificationIntent2 = new Intent(con, SplashScreen.class);
            notificationIntent2.putExtra("isFromOfferNotification", true);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(con);
            taskStackBuilder.addNextIntent(notificationIntent2);
            PendingIntent resultPendingIntent2 = taskStackBuilder.getPendingIntent(offerNotificationCode, PendingIntent.FLAG_ONE_SHOT);


            notifyOfferDialog = new NotificationCompat.Builder(con)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent2)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setContentTitle(con.getString(R.string.app_name))
                    .setContentText(con.getString(R.string.pro_offer))
                    .build();
            notifyOfferDialog.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        return notifyOfferDialog;

    }

    /**
     * Returns null when pickRandomTemplate finds no qualifying template, so callers must check
     * before posting.
     */
    public static Notification createTemplateNotification(Context con) {
        Notification notifyTemplateDialog = null;
        Template template = null;

        TemplateItem templateItem = pickRandomTemplate(con);

        if (templateItem != null) {
            template = templateItem.template;

            Bitmap bmp = null;
            // The asset name comes from the template's getAuthor value. If loading fails, bmp is
            // null and that null is passed on to the style and the large icon.
            bmp = loadAssetBitmap(con, template.getAuthor());
            String title = templateItem.name;

            Intent resultIntent = new Intent(con, SplashScreen.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("isFromNotification", true);
            // The template's sort index travels as the templateId extra of the launch intent.
            resultIntent.putExtra("templateId", template.getSortIndex());

            int templateNotificationCode = 103;
            PendingIntent resultPendingIntent;
            int pendingIntentFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntentFlag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            else
                pendingIntentFlag = PendingIntent.FLAG_ONE_SHOT;
            resultPendingIntent = PendingIntent.getActivity(con, templateNotificationCode,
                    resultIntent, pendingIntentFlag);

            // Uses the same bitmap for the expanded picture and for the large icon shown while
            // expanded, with the template name as the summary.
            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.bigPicture(bmp)
                    .setBigContentTitle(con.getString(R.string.app_name))
                    .setSummaryText(title)
                    .bigLargeIcon(bmp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                createNotificationChannel(con);

                notifyTemplateDialog = new NotificationCompat.Builder(con, "MultiPhotoCamera")
                        .setContentIntent(resultPendingIntent)
                        .setContentTitle(con.getString(R.string.app_name))
                        .setContentText(title)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setLargeIcon(bmp)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setStyle(bigPicStyle)
                        .build();
                notifyTemplateDialog.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                Intent notificationIntent2 = new Intent(con, SplashScreen.class);
                notificationIntent2.putExtra("isFromNotification", true);
                notificationIntent2.putExtra("templateId", template.getSortIndex());

                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(con);
                taskStackBuilder.addNextIntent(notificationIntent2);
                PendingIntent resultPendingIntent2 = taskStackBuilder.getPendingIntent(templateNotificationCode, PendingIntent.FLAG_ONE_SHOT);

                notifyTemplateDialog = new NotificationCompat.Builder(con)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setAutoCancel(true)
                        .setLargeIcon(bmp)
                        .setContentIntent(resultPendingIntent2)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setContentTitle(con.getString(R.string.app_name))
                        .setContentText(title)
                        .setStyle(bigPicStyle)
                        .build();
                notifyTemplateDialog.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            return notifyTemplateDialog;
        }
        return null;
    }


    /**
     * Also registers the channel, then loads the list through TemplateParser.loadDefaultTemplates
     * from a fixed address. Only paid templates whose getDownloadUrl equals the SCENE_MAKER mode
     * name, ignoring case, qualify. An empty result returns null.
     */
    private static TemplateItem pickRandomTemplate(Context con) {

        createNotificationChannel(con);
        Random rand = new Random();
        TemplateItem templateItem = new TemplateItem();

        List<Template> allTemplates = TemplateParser.loadDefaultTemplates(con, "https://templates.example/MultiCamera/camera_templates.json");
        List<Template> paidImageSelectedTemplates = new ArrayList<>();

        for (Template template : allTemplates) {
            if (template.isPaid()) {
                if (template.getDownloadUrl().equalsIgnoreCase(CameraMode.SCENE_MAKER.toString())) {
                    paidImageSelectedTemplates.add(template);
                }

            }
        }


        if (paidImageSelectedTemplates.size() > 0) {
            // nextInt(size) gives an index from 0 to size-1, so each qualifying template is
            // equally likely. For example, with 3 matches the index is 0, 1 or 2.
            Template template = paidImageSelectedTemplates.get(rand.nextInt(paidImageSelectedTemplates.size()));
            templateItem.template = template;
            // The item's name is always this fixed string resource, not a name taken from the
            // template.
            templateItem.name = con.getString(R.string.create_3d_art_from_your_photos);
            return templateItem;
        }
        return null;
    }
}
