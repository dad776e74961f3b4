/*
 * Runs the home screen of a multi-camera photo app. It shows a grid of templates loaded in the
 * background and routes each tapped template by its mode: scene templates go to image selection,
 * 2D and 3D mirror templates go through a gallery pick and a cropper to a mirror effect screen,
 * and picture-in-picture goes through a permission check to a camera screen. It also runs Play
 * Billing for subscriptions: it shows prices, opens a purchase options screen, starts purchase
 * flows, and after a successful acknowledgement restarts the app through the splash screen. State
 * is handed between steps through fields and statics such as StoragePaths.cropEnabled, the
 * cropper's result path and the responseCode and hasPurchases fields.
 */
package com.km.multicamera;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dexati.adclient.AdBanner;
import com.dexati.adclient.AdClientManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.km.aicut.utils.AiCutUtils;
import com.km.cropperlibrary.CropperConstants;
import com.km.cropperlibrary.CropperLibMainActivity;
import com.km.inapppurchase.BillingCallback;
import com.km.inapppurchase.InAppPurchaseOptionsActivityNew;
import com.km.inapppurchase.PurchaseManager;
import com.km.multicamera.crazaart.adapter.TemplateAdapter;
import com.km.multicamera.crazaart.callback.TemplateSelectListener;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.common.SystemUtils;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateParser;
import com.km.multicamera.k.CameraMode;
import com.km.multicamera.threedmirrors.mirror.PhotoMirrorEffectScreen;
import com.km.multicamera.twodmirrors.PhotoMirror2DEffectScreen;
import com.km.multicamera.utils.AppPreferences;
import com.km.multicamera.utils.StoragePaths;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.List;

import startup.hooks.ActivityHook;
import startup.hooks.StartupHook;

/**
 * Acts as its own billing listeners: BillingClient reports purchases to onPurchasesUpdated, and
 * PurchaseManager is handed this activity to receive acknowledgement results.
 */
public class MainActivity extends AppCompatActivity implements TemplateSelectListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    /**
     * Request code for the purchase options screen; onActivityResult matches it against 112, 113
     * and 115, so it must stay distinct from those.
     */
    private final int purchaseRequestCode = 104;
    private final int extraRequestCode = 1001;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Replaced by the background task's result list and cleared in its onPreExecute, so it holds
     * templates only after a successful load.
     */
    private ArrayList<Template> templates = new ArrayList<>();
    private TemplateAdapter templateAdapter;
    private DrawerLayout drawerLayout;
    /**
     * Set by onTemplateSelected and read by openImageSelection, which does nothing while it is
     * null.
     */
    private Template selectedTemplate;
    private LinearLayout upgradeLayout;
    private TextView freeTrialText;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private TemplateLoadTask templateLoadTask;
    private BillingClient billingClient;
    /**
     * True from onResume until onPause or onDestroy.
     */
    private boolean resumed;
    private ImageView closeButton;
    private ImageView upgradeButton;
    /**
     * Becomes true when an OK purchase update carries at least one purchase, and it is never reset
     * here; onAcknowledgePurchaseResponse then takes the success path even when the
     * acknowledgement itself failed.
     */
    private boolean hasPurchases;
    /**
     * Static so other screens can read it; it is filled from PurchaseManager in onCreate and
     * decides whether upgrade UI, offers and ads appear.
     */
    public static boolean isSubscribed;
    /**
     * Holds the last code from onPurchasesUpdated and is passed as the first code to
     * PurchaseResultTask after acknowledgement.
     */
    private int responseCode;
    /**
     * Launch total returned by AppPreferences on each onCreate; it drives the every-third-launch
     * offer.
     */
    public static int launchCount;

    /**
     * Checks only the storage-write permission, not the camera permission; the permission-result
     * cases other than 193 rely on this check alone.
     */
    private boolean hasStoragePermission() {
        int res = this.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sets cropEnabled to true, which the crop result (request 113) reads to open the 2D mirror
     * screen. When the Google Photos package is installed and AiCutUtils.getImageProvider returns
     * false, the picker is pinned to that app; otherwise any image picker may answer. If nothing
     * can handle the intent, the method returns silently.
     */
    private void openGalleryForTwoDMirror() {
        StoragePaths.cropEnabled = true;
        StoragePaths.debugEnabled = false;
        if (SystemUtils.isPackageInstalled(this.getApplicationContext(), "com.google.android.apps.photos") && !AiCutUtils.getImageProvider(this)) {
            Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
            mediaChooser.setPackage("com.google.android.apps.photos");
            mediaChooser.setType("image/*");
            if (mediaChooser.resolveActivity(getPackageManager()) != null) {
                this.startActivityForResult(mediaChooser, 112);
            }
        } else {
            Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
            mediaChooser.setType("image/*");
            if (mediaChooser.resolveActivity(getPackageManager()) != null) {
                this.startActivityForResult(mediaChooser, 112);
            }
        }
    }
    /**
     * Same as the 2D picker, but it sets cropEnabled to false so the crop result opens the 3D
     * mirror screen, and it uses request 115; both codes lead to the same cropper step.
     */
    private void openGalleryForThreeDMirror() {
        StoragePaths.cropEnabled = false;
        StoragePaths.debugEnabled = false;
        if (SystemUtils.isPackageInstalled(this.getApplicationContext(), "com.google.android.apps.photos") && !AiCutUtils.getImageProvider(this)) {
            Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
            mediaChooser.setPackage("com.google.android.apps.photos");
            mediaChooser.setType("image/*");
            if (mediaChooser.resolveActivity(getPackageManager()) != null) {
                this.startActivityForResult(mediaChooser, 115);
            }
        } else {
            Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
            mediaChooser.setType("image/*");
            if (mediaChooser.resolveActivity(getPackageManager()) != null) {
                this.startActivityForResult(mediaChooser, 115);
            }
        }
    }

    /**
     * Contains no permission check of its own; callers reach it only after camera and storage are
     * confirmed.
     */
    private void openPipCamera() {
        Intent intent = new Intent();
        intent.setClass(this, PIPPhotoScreen.class);
        startActivity(intent);
    }

    /**
     * On API 17 and above it also rejects destroyed activities, because Activity.isDestroyed
     * exists only from that level. Older devices check only isFinishing. A non-Activity context
     * counts as alive, and null counts as not alive.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !(activity.isDestroyed() || activity.isFinishing());
            }
            return !activity.isFinishing();
        }
        return true;
    }

    /**
     * Hands the subscription check to PurchaseManager with a SubscriptionChecker callback;
     * onCreate schedules it with a delay.
     */
    private void queryPurchases() {
        PurchaseManager.checkSubscription(billingClient, this, this, new SubscriptionChecker(this));
    }


    /**
     * Refreshes the price text once PurchaseManager reports the billing connection ready, so the
     * price can replace the value shown before billing connected.
     */
    private void restoreSubscriptionInfo() {
        PurchaseManager.startConnection(billingClient, this, new BillingCallback() {
            @Override
            public void onReady() {
                showSubscriptionInfo();
            }
        });
    }
    /**
     * Runs the action for the code right away when both camera and storage are granted. Otherwise
     * it either shows a rationale snackbar whose button asks for permission, or asks directly.
     * Either way, the system result comes back to onRequestPermissionsResult with the same code.
     */
    private void checkPermissionsThen(final int permissionRequestCode) {
	   String permisions[] = {Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE};
        // Both permissions must be granted. With only one granted, the flow falls through to a
        // request.
        boolean allPermissionsGranted = (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        if (allPermissionsGranted) {
            dispatchPermissionAction(permissionRequestCode);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, WRITE_EXTERNAL_STORAGE)) {
            final View activityRootView = findViewById(R.id.activity_main_parent);
            Snackbar
                    .make(activityRootView,
                            R.string.permissions_not_granted_camera,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.done, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(MainActivity.this, permisions, permissionRequestCode);
                }
            }).show();
        } else if (!(ContextCompat.checkSelfPermission(this,
                WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ||
                !(ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, permisions, permissionRequestCode);
        }
    }
    public void onClickWallpaper(View view) {

    }
    public void onAddButtonClick(View view) {

    }
    /**
     * Maps a permission request code to its action: 194 is image selection, 192 the 2D mirror
     * picker, 191 the 3D mirror picker and 193 the PIP camera. Any other code does nothing.
     */
    private void dispatchPermissionAction(int requestCode) {
        switch (requestCode) {
            case 194:
                openImageSelection();
                break;
            case 192: {
                openGalleryForTwoDMirror();
                break;
            }
            case 191: {
                openGalleryForThreeDMirror();
                break;
            }
            case 193: {
                openPipCamera();
                break;
            }
        }
    }
    /**
     * Must run after the toolbar field is assigned, because the drawer toggle attaches its icon to
     * that toolbar; syncState then draws the icon to match the drawer's current state.
     */
    private void setupNavigationDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // set item as selected to persist highlight
                        menuItem.setChecked(true);
                        // close drawer when item is tapped
                        drawerLayout.closeDrawers();
                        // Two items open web pages in a viewer and one opens the share chooser.
                        // Every item returns true so the selection is treated as handled.
                        switch (menuItem.getItemId()) {
                            case R.id.nav_unsubscribe: {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
                                startActivity(intent);
                            }
                            break;
                            case R.id.nav_privacy_policy: {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.studio-apps.example/privacycloudbasic.html"));
                                startActivity(intent);
                            }
                            break;
                            case R.id.nav_share:
                                shareApp();
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * The package name is appended directly after the share_link string, followed by a referrer
     * query. So that resource must end exactly where a package id belongs in the store link.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String packageName = this.getPackageName();
        shareIntent.setType("text/plain");
        String message = getString(R.string.shared_by_dexati_app)
                + " " + getString(R.string.share_link) + packageName + "&referrer=utm_source%3Dsocialsharehome%26utm_medium%3Dgenericshare";
        shareIntent.putExtra(Intent.EXTRA_TEXT, " " + message);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.lbl_share_app)));
    }


    /**
     * Passes the template's download URL, local path and thumbnail URL under the extra keys
     * "type", "before_id" and "after_id". Only the first style is sent, cast to Parcelable, so
     * style objects must implement Parcelable or the cast throws.
     */
    private void openImageSelection() {
        if(selectedTemplate != null) {
            Intent intent = new Intent(this, ImageSelectionScreen.class);
            intent.putExtra("type", selectedTemplate.getDownloadUrl());
            intent.putExtra("before_id",selectedTemplate.getLocalPath());
            intent.putExtra("after_id",selectedTemplate.getThumbnailUrl());
            if(selectedTemplate != null && selectedTemplate.getStyles() != null && selectedTemplate.getStyles().size() > 0) {
                intent.putExtra("template_style",(Parcelable) selectedTemplate.getStyles().get(0));
            }
            startActivity(intent);
        }
    }

    /**
     * Formats the weekly subscription price from PurchaseManager into the info text. It is called
     * in onCreate and again after billing connects.
     */
    private void showSubscriptionInfo() {
        TextView subscriptionInfo = (TextView) findViewById(R.id.tv_subscription_info);
        subscriptionInfo.setText(String.format(getString(R.string.week_subscription_info), PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly01")));
    }

    /**
     * Sets callerTag first so onAcknowledgePurchaseResponse can ignore acknowledgements started
     * for other callers. The client reports purchase updates to this activity.
     */
    public void startBillingConnection() {
        PurchaseManager.callerTag = MainActivity.class.getSimpleName();
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                restoreSubscriptionInfo();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (null == billingResult) {
            Log.wtf("KM", "onPurchasesUpdated: null BillingResult");
            return;
        }
        responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String message = "onPurchasesUpdated: responseCode:" + responseCode + ",debugMessage" + debugMessage;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Log.i("KM", "onPurchasesUpdated: The feature is not supported");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("KM", "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("KM", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            case BillingClient.BillingResponseCode.ERROR:
                break;

            // A null list is still passed on so PurchaseManager can handle an empty update. A
            // non-empty list also marks hasPurchases, which the acknowledgement callback reads.
            case BillingClient.BillingResponseCode.OK:
                if (null == purchases) {
                    PurchaseManager.handlePurchases(billingClient, null, this);
                } else {
                    if (purchases.size() > 0) {
                        hasPurchases = true;
                    }
                    PurchaseManager.handlePurchases(billingClient, purchases, this);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                Log.i("KM", "onPurchasesUpdated: The user does not own this item");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent resultData) {
        super.onActivityResult(requestCode, responseCode, resultData);

        if (responseCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    // Both gallery codes open the cropper with a 1:1 ratio and request 113. A null
                    // resultData throws inside the inner try, is caught, and nothing opens.
                    case 112:
                    case 115:
                        try {
                            Uri uri = resultData.getData();
                            if (uri != null) {
                                Intent intent = new Intent(this, CropperLibMainActivity.class);
                                intent.putExtra("extra_cropper_rect", false);
                                intent.putExtra("extra_cropper_oval", false);
                                intent.putExtra("extra_cropper_ratio", "1:1");
                                intent.putExtra("title name", "Crop Image");
                                intent.setData(uri);
                                intent.putExtra("top bar background", getResources().getColor(R.color.colorPrimary));
                                intent.putExtra("icon for done button", R.drawable.ic_done);
                                startActivityForResult(intent, 113);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 113:
                        // Reads cropEnabled as left by whichever gallery method ran last. The
                        // cropped path goes through the target screen's static field before that
                        // screen starts, so the screen must read it on startup.
                        try {
                            if (StoragePaths.cropEnabled){
                                PhotoMirror2DEffectScreen.croppedImage = CropperConstants.resultImagePath;
                                startActivity(new Intent(this,PhotoMirror2DEffectScreen.class));
                            } else{
                                PhotoMirrorEffectScreen.croppedImage = CropperConstants.resultImagePath;
                                startActivity(new Intent(this,PhotoMirrorEffectScreen.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // The options screen returns the chosen product under the key "purcaseType",
                    // spelled that way; without it the one-time product is used. The flow's
                    // outcome arrives later in onPurchasesUpdated.
                    case purchaseRequestCode: {
                        if (resultData != null) {
                            String purchaseType = resultData.getStringExtra("purcaseType");
                            if (purchaseType == null) {
                                purchaseType = "multiphotocamera.onetime01";
                            }
                            String message = "Got Purchase result :"+purchaseType;
                            PurchaseManager.launchPurchaseFlow(billingClient,this,purchaseType,this);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartupHook.run(this);
        ActivityHook.attach(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_nav);
        startBillingConnection();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Lays the templates out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        Intent intent = this.getIntent();
        boolean isFromNotification = intent.getBooleanExtra("extra_notification_call",false);

        // Loads templates on the thread-pool executor. The grid stays empty until onPostExecute
        // attaches an adapter.
        templateLoadTask = new TemplateLoadTask("read_local",true);
        templateLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        upgradeLayout = (LinearLayout) findViewById(R.id.layout_upgrade);
        closeButton = (ImageView) findViewById(R.id.image_close);
        upgradeButton = (ImageView) findViewById(R.id.image_upgrade);
        freeTrialText = (TextView) findViewById(R.id.txt_free_trail);
        // Shows the price PurchaseManager has at this moment; it may differ from the value fetched
        // later once billing connects.
        freeTrialText.setText(String.format(getString(R.string.txt_iap_monthly_info), PurchaseManager.getPrice(this, "multiphotocamera.subscription.weekly01")));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeLayout.setVisibility(View.GONE);

            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, InAppPurchaseOptionsActivityNew.class);
                startActivityForResult(intent, purchaseRequestCode);
            }
        });

        TextView txtPrivacy = (TextView) findViewById(R.id.txt_privacy);
        TextView txtTerms = (TextView) findViewById(R.id.txt_terms);
        TextView txt_cancel_subscription = (TextView) findViewById(R.id.txt_cancel_subscription);

        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.studio-apps.example/privacycloudbasic.html"));
                startActivity(i);
            }
        });

        txt_cancel_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid"));
                startActivity(i);
            }
        });

        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.studio-apps.example/iosterms.html"));
                startActivity(i);
            }
        });

        // First fill of the price text; restoreSubscriptionInfo repeats it once billing is ready.
        showSubscriptionInfo();
        isSubscribed = PurchaseManager.isSubscribed(this);

        // The Handler is created on the main thread, so queryPurchases runs there about 3000 ms
        // after onCreate.
        new Handler().postDelayed(() -> queryPurchases(), 3000);

        // Subscribers lose both the banner and the upgrade button. For non-subscribers with no
        // tier or tier "tier2", only the banner is hidden and the upgrade button stays.
        if (isSubscribed) {
            upgradeLayout.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(AppPreferences.getTier(this)) || AppPreferences.getTier(this).equals("tier2")) {
            upgradeLayout.setVisibility(View.GONE);
        }
        // Incremented before the offer checks below use it.
        launchCount = AppPreferences.incrementLaunchCount(this);
        boolean isFromOfferNotification = false;
        if (null != getIntent() && null != getIntent().getExtras()) {
            isFromOfferNotification = getIntent().getExtras().getBoolean("isFromOfferNotification");
        }
        // For non-subscribers, an offer notification opens the options screen in offer mode and
        // records the offer date. Otherwise the screen opens when shouldShowOffer allows it, or on
        // every third launch. For example, launch 6 opens it, while launch 7 shows an interstitial
        // ad only if one is ready. Every non-subscriber also gets the banner.
        if (!isSubscribed) {
            if (isFromOfferNotification) {
                AppPreferences.updateLastOfferDate(this);
                Intent intentInAppPurchaseOptonsActivity = new Intent(this, InAppPurchaseOptionsActivityNew.class);
                intentInAppPurchaseOptonsActivity.putExtra("offermode", true);
                startActivityForResult(intentInAppPurchaseOptonsActivity, purchaseRequestCode);
            } else {
                if (AppPreferences.shouldShowOffer(this, launchCount)) {
                    Intent intentInAppPurchaseOptonsActivity = new Intent(this, InAppPurchaseOptionsActivityNew.class);
                    startActivityForResult(intentInAppPurchaseOptonsActivity, purchaseRequestCode);
                } else {
                    if(launchCount%3 == 0) {
                        Intent intentInAppPurchaseOptonsActivity = new Intent(this, InAppPurchaseOptionsActivityNew.class);
                        startActivityForResult(intentInAppPurchaseOptonsActivity, purchaseRequestCode);
                    } else {
                        if (AdClientManager.isAdReady(this.getApplication())) {
                            AdClientManager.showAd(this);
                        }
                    }
                }
            }
            AdBanner.showBanner(this, null, 3);
        }
        // Recorded after shouldShowOffer has run, so that check still sees this launch as it was
        // before the flag was set.
        AppPreferences.setFirstTimeLaunched(this);

        setupNavigationDrawer();
        // Opening from a notification loads the templates again on the main thread and keeps only
        // paid scene-maker templates. It picks the one whose sort index equals the "templateId"
        // extra; a missing extra reads as 0, and if several match, the last one wins. For example,
        // templateId 4 selects the paid scene template with sort index 4 and opens it as if it had
        // been tapped.
        if (null !=  getIntent() && null != getIntent().getExtras() && getIntent().getExtras().getBoolean("isFromNotification")) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            int selectedDefaultSceneId = getIntent().getExtras().getInt("templateId");
            List<Template> templatesList = TemplateParser.loadDefaultTemplates(this, "https://cdn3.studio-apps.example/MultiCamera/camera_templates.json");
            List<Template> filteredTemplates = new ArrayList<>();
            for(Template item : templatesList) {
                if(item.isPaid() && item.getDownloadUrl().equalsIgnoreCase(CameraMode.SCENE_MAKER.toString())) {
                    filteredTemplates.add(item);
                }
            }
            Template selectedTemplate = null;
            for(Template itemFiltered : filteredTemplates) {
                if(itemFiltered.getSortIndex() == selectedDefaultSceneId) {
                    selectedTemplate = itemFiltered;
                }
            }
            if (null != selectedTemplate) {
                Bundle bundle = new Bundle();
                if(selectedTemplate.getTitle()!= null) {
                    bundle.putString("Type",selectedTemplate.getTitle());
                }
                // Send event to firebase analytics
                firebaseAnalytics.logEvent("notification_click", bundle);
                onTemplateSelected(selectedTemplate);
            }
        }
    }

    @Override
    protected void onDestroy() {
        resumed = false;
        if (templateLoadTask != null && !templateLoadTask.isCancelled()) {
            templateLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        View view = findViewById(R.id.activity_main_parent);
        switch (requestCode) {
            case 111: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImageSelection();
                } else {
                    Snackbar
                            .make(view, R.string.permissions_not_granted_rw,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.openAppSettings(MainActivity.this);
                                }
                            }).show();
                }
                return;
            }case 191: {
                if (hasStoragePermission()) {
                    openGalleryForThreeDMirror();
                } else {
                    Snackbar
                            .make(view, R.string.permissions_not_granted_camera,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.openAppSettings(MainActivity.this);
                                }
                            }).show();
                }
                break;
            }

            case 192: {
                if (hasStoragePermission()) {
                    openGalleryForTwoDMirror();
                } else {
                    Snackbar
                            .make(view, R.string.permissions_not_granted_rw,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.openAppSettings(MainActivity.this);
                                }
                            }).show();
                }
                break;
            }
            case 193: {
                if (hasStoragePermission() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openPipCamera();
                } else {
                    Snackbar
                            .make(view, R.string.permissions_not_granted_camera,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.openAppSettings(MainActivity.this);
                                }
                            }).show();
                }
                break;
            }
            case 194: {
                if (hasStoragePermission()) {
                    openImageSelection();
                } else {
                    Snackbar
                            .make(view, R.string.permissions_not_granted_camera,
                                    Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.openAppSettings(MainActivity.this);
                                }
                            }).show();
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    /**
     * Starts the weekly subscription purchase directly, without the options screen.
     */
    public void onUpgrade(View view) {
        PurchaseManager.launchPurchaseFlow(billingClient, this, "multiphotocamera.subscription.weekly01", this);
    }

    @Override
    public void onTemplateSelected(Template template) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reset collage state
        CollageState.getInstance().reset();
        selectedTemplate = template;
        if(template != null && selectedTemplate.getDownloadUrl().equals(CameraMode.SCENE_MAKER.toString())) {
            if(selectedTemplate.getStyles() != null && selectedTemplate.getStyles().size() > 0) {
                Bundle bundle = new Bundle();
                if(selectedTemplate.getTitle()!= null) {
                    bundle.putString("Type",selectedTemplate.getTitle());
                }
                firebaseAnalytics.logEvent("Template", bundle);
                CollageState.getInstance().setTemplate(selectedTemplate);
                CollageState.getInstance().setTemplateStyle(selectedTemplate.getStyles().get(0));
                openImageSelection();
            }
        } else if(selectedTemplate.getDownloadUrl().equals(CameraMode.THREEDMIRROR.toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("Type",selectedTemplate.getDownloadUrl());
            firebaseAnalytics.logEvent("Template", bundle);
            openGalleryForThreeDMirror();
        }
        else if(selectedTemplate.getDownloadUrl().equals(CameraMode.TWODMIRROR.toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("Type",selectedTemplate.getDownloadUrl());
            firebaseAnalytics.logEvent("Template", bundle);
            openGalleryForTwoDMirror();
        } else if(selectedTemplate.getDownloadUrl().equals(CameraMode.PIP_CAMERA.toString())) {
            Bundle bundle = new Bundle();
            bundle.putString("Type",selectedTemplate.getDownloadUrl());
            firebaseAnalytics.logEvent("Template", bundle);
            checkPermissionsThen(193);
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (!PurchaseManager.callerTag.equals(MainActivity.class.getSimpleName())) return;
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String message = "onAcknowledgePurchaseResponse: responseCode:" + responseCode + ",debugMessage" + debugMessage;
        if (BillingClient.BillingResponseCode.OK != billingResult.getResponseCode() && !hasPurchases) {
            new PurchaseManager.PurchaseResultTask(MainActivity.this, this.responseCode, responseCode, false)
                    .execute();
            return;
        }

        new PurchaseManager.PurchaseResultTask(MainActivity.this, this.responseCode, responseCode, true)
                .execute();
        PurchaseManager.saveSubscriptionState(this, true);
        // Start splash screen
        Intent intent = new Intent(this, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
    /**
     * "read_local" is the only source key handled. Any other key returns null, which leaves the
     * grid as it was. showProgress chooses whether the toolbar spinner appears while loading.
     */
    private class TemplateLoadTask extends AsyncTask<String, Integer, List<Template>> {

        private String templateKey; // selects the template source

        private boolean showProgress; // flag to control progress visibility

        public TemplateLoadTask(String key, boolean showProgress) {
            templateKey = key;
            this.showProgress = showProgress;
        }

        @Override
        protected List<Template> doInBackground(String... params) {
            List<Template> templates = null;
            if (templateKey.equals("read_local")) {
                templates = TemplateParser.loadDefaultTemplates(MainActivity.this,"https://cdn3.studio-apps.example/MultiCamera/camera_templates.json");
            }
            return templates;
        }

        @Override
        protected void onPostExecute(List<Template> result) {
            super.onPostExecute(result);
            // The spinner is hidden whatever the result, including an empty or null list.
            MainActivity.this.findViewById(R.id.toolbar_progress_bar).setVisibility(View.INVISIBLE);
            if (result != null && result.size() > 0) {
                // The raw cast requires the parser to return an ArrayList; any other List type
                // would throw ClassCastException here.
                templates = (ArrayList) result;
                // The adapter is attached only while the activity is not finishing or destroyed,
                // since this callback can arrive after the user has left.
                if (isActivityAlive(MainActivity.this)) {
                    templateAdapter = new TemplateAdapter(templates, MainActivity.this, MainActivity.this, true);
                    recyclerView.setAdapter(templateAdapter);

                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background load, so the old list is emptied before
            // a new one replaces it.
            templates.clear();
            if (showProgress) {
                MainActivity.this.findViewById(R.id.toolbar_progress_bar).setVisibility(View.VISIBLE);
            } else {
                MainActivity.this.findViewById(R.id.toolbar_progress_bar).setVisibility(View.GONE);
            }

        }

    }
}
