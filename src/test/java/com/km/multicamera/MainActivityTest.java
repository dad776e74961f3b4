/*
 * Robolectric tests of the home screen, reached as a launch would reach it. Each start builds
 * SplashScreen from a launch intent, then builds MainActivity from the intent the splash started,
 * then lets the looper settle in real time. The @Before step installs the manifest providers and
 * points first_time_user_url at closed port 9 on this machine. The tests cover the five-card grid,
 * the drawer's share and link actions, the upgrade banner and purchase results, the subscription
 * recheck at start, notification extras, card routing through request codes 112 and 113, and the
 * camera permission refusal.
 */
package com.km.multicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.km.cropperlibrary.CropperConstants;
import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.multicamera.twodmirrors.PhotoMirror2DEffectScreen;
import com.km.multicamera.crazaart.TemplateFixtures;
import com.km.inapppurchase.InAppPurchaseOptionsActivityNew;
import com.km.inapppurchase.PurchaseManager;
import com.km.multiphoto.camera.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Holds the MainActivity from the latest start; tests that restart replace it.
     */
    private MainActivity home;

    /**
     * Sleeps 20 ms, then idles the main looper, until ms of wall time have passed. Work finishing
     * on background threads is posted back over time, and a single idle would only run what was
     * already queued.
     */
    private void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void start(Intent launch) throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // MainActivity is built from the splash's next started intent, so it sees only the extras
        // the splash passes on.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        settle(1500);
    }

    @Before
    public void start() throws Exception {
        ManifestProviders.install();
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences(ctx.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("first_time_user_url", "https://127.0.0.1:9/firsttimeuser").commit();
        start(new Intent(ctx, SplashScreen.class));
    }

    private View card(int position) {
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // findViewByPosition returns null for a position not laid out, so callers only ask for
        // cards the grid has placed.
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void start_showsTheGridOfCards() {
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        assertEquals(5, grid.getAdapter().getItemCount());
        View first = card(0);
        assertEquals("Beach", ((TextView) first.findViewById(R.id.textView)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void drawer_sharesTheAppAndOpensTheLinks() {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Sharing goes through a chooser, and the real send intent sits in its EXTRA_INTENT, with
        // a store link built from the package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + home.getPackageName()));
        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals(Uri.parse("https://www.studio-apps.example/privacycloudbasic.html"),
                shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void upgrade_showsThePurchaseScreen_andTheUnpaidAnswerKeepsTheBanner() throws Exception {
        // The tier is saved before restarting because the banner's visibility is decided during
        // start.
        home.getSharedPreferences(home.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("settier", "tier1").commit(); // the banner is for tier1 users
        start(new Intent(home, SplashScreen.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_upgrade).getVisibility());
        home.findViewById(R.id.image_upgrade).performClick();
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(InAppPurchaseOptionsActivityNew.class.getName(), req.intent.getComponent().getClassName());
        // Returning a weekly subscription id makes home try that purchase. The test billing does
        // not complete it, so a toast reports it, the user stays unsubscribed and the banner
        // stays.
        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK,
                new Intent().putExtra("purcaseType", "multiphotocamera.subscription.weekly01"));
        settle(500);
        assertEquals("Purchase not completed (0/4)", ShadowToast.getTextOfLatestToast());
        assertFalse(PurchaseManager.isSubscribed(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_upgrade).getVisibility());
    }

    @Test
    public void startRecheck_revokesASubscriptionBillingNoLongerHolds() throws Exception {
        // A saved subscribed state hides the banner at start.
        PurchaseManager.saveSubscriptionState(home, true);
        start(new Intent(home, SplashScreen.class));
        assertEquals(View.GONE, home.findViewById(R.id.layout_upgrade).getVisibility());
        // The recheck runs within the next three seconds; billing holds no purchase, so premium is
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(PurchaseManager.isPremium(home));
    }

    @Test
    public void offerNotificationTap_opensThePurchaseScreenInOfferMode() throws Exception {
        // The offer notification flag makes home open the purchase screen for a result, with
        // offermode set.
        start(new Intent(home, SplashScreen.class).putExtra("isFromOfferNotification", true));
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(InAppPurchaseOptionsActivityNew.class.getName(), req.intent.getComponent().getClassName());
        assertTrue(req.intent.getBooleanExtra("offermode", false));
    }

    @Test
    public void reminderTap_opensItsSceneForAPhoto() throws Exception {
        // With a downloaded template in place, the reminder extras send home straight to
        // ImageSelectionScreen.
        TemplateFixtures.chooseDownloaded(home, 0);
        start(new Intent(home, SplashScreen.class).putExtra("isFromNotification", true).putExtra("templateId", 1));
        assertEquals(ImageSelectionScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cards_routeToTheirScreens() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // A registered gallery picker and granted permissions let the card taps go ahead without
        // dialogs.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(pick, picker);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        card(0).performClick(); // a scene not yet downloaded
        assertEquals(TemplateDownloaderScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        card(3).performClick(); // 2D mirror: pick a photo, then crop it
        ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
        // Request 112 is the photo pick, and its result leads to the crop request, 113.
        assertEquals(112, req.requestCode);
        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photo/1")));
        req = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(113, req.requestCode);
        assertEquals(CropperLibMainActivity.class.getName(), req.intent.getComponent().getClassName());
        CropperConstants.resultImagePath = "/cropped.png"; // the cropper's done hands its file on
        shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, new Intent());
        assertEquals(PhotoMirror2DEffectScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The cropped path reaches the mirror screen through its static croppedImage field.
        assertEquals("/cropped.png", PhotoMirror2DEffectScreen.croppedImage);

        card(4).performClick(); // PIP camera
        assertEquals(PIPPhotoScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pipCard_withBothPermissionsDenied_saysSo_andOpensNothing() {
        // With no permissions granted, tapping the PIP card asks for them under request code 193.
        card(4).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(193, asked.requestCode);
        shadowOf(home).getNextStartedActivity(); // the permission dialog
        // The result arrays follow asked.requestedPermissions. With both denied, nothing starts,
        // and a view with the camera-not-granted text appears in the window.
        home.onRequestPermissionsResult(193, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        ArrayList<View> message = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(message,
                home.getString(R.string.permissions_not_granted_camera), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(message.isEmpty());

        // asked again, storage is allowed but the camera still denied: the camera screen stays shut
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera permission alone still decides, so no screen is started.
        home.onRequestPermissionsResult(193, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
