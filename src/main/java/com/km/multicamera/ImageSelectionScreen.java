/*
 * Screen where the user picks a photo from the camera, the gallery or a grid of recent cut images.
 * Camera and gallery picks go through the AI cut screen first. The returned cut path, or a tapped
 * recent cut, is placed into the selected image slot of the shared collage template, and then the
 * collage editor opens. onActivityResult routes the results by request code. The screen also
 * connects to the billing client. When the cut screen reports its limit is over for a tier1 user,
 * it schedules offers and opens the purchase options, whose result launches a purchase flow. An
 * acknowledged purchase restarts the app at the splash screen.
 */
package com.km.multicamera;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.km.aicut.AICutScreen;
import com.km.aicut.utils.AiCutUtils;
import com.km.aicut.utils.CutFolderProvider;
import com.km.inapppurchase.InAppPurchaseOptionsActivityNew;
import com.km.inapppurchase.PurchaseManager;
import com.km.multicamera.adapter.RecentImageAdapter;
import com.km.multicamera.crazaart.collageedit.EditCollageScreen;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.common.SystemUtils;
import com.km.multicamera.crazaart.jsonutil.ImageObjectTemplate;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;
import com.km.multicamera.k.CameraMode;
import com.km.multicamera.receivers.AlarmScheduler;
import com.km.multicamera.utils.AppPreferences;
import com.km.multicamera.utils.FolderPaths;
import com.km.multiphoto.camera.R;
import com.dexati.adclient.AdClientManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ImageSelectionScreen extends AppCompatActivity implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {

  /**
   * Request codes telling onActivityResult which launch a result belongs to; the camera uses 111
   * and the storage permission uses 195.
   */
  final private int galleryRequestCode = 326,aiCutRequestCode=583;
  final private int purchaseRequestCode=104;
  private AppRequestManager glideManager;
  /**
   * beforeId and afterId are file paths shown in the two preview images; screenType decides
   * whether a chosen image is used at all.
   */
  private String beforeId, afterId,screenType;
  private RecyclerView recyclerView;
  private RecentImageAdapter recentAdapter;
  private ImageView splitImage1, splitImage2;
  private LinearLayout cameraLayout, galleryLayout;
  private TextView privacyPolicyView;
  private BillingClient billingClient;
  private File outputFile;
  /**
   * Response code from the last onPurchasesUpdated, passed on when the acknowledgement arrives
   * later.
   */
  private int responseCode;
  /**
   * Set true once any update delivers a non-empty purchase list and never cleared, so the
   * acknowledgement is then treated as a success.
   */
  private boolean purchasesFound;
  /**
   * Finds the MIME type from the path's extension, e.g. "photo123.jpg" gives "jpg" and then
   * "image/jpeg"; returns null when the map has no type for it.
   */
  public static String getMimeType(final String url) {
    String type = null;
    final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    if (extension != null)
      type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    return type;
  }

  /**
   * Fills a 3-column grid with the files in the cut folder, newest first; tapping one uses its
   * path directly without going through the AI cut. If the folder is missing or empty, no adapter
   * is set.
   */
  private void loadRecentImages() {
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    String cutPath;
    CutFolderProvider objCutFolderProvider = CutFolderProvider.create(this);
    // Recent items are read only from the cut output folder, so only images already processed by
    // the AI cut appear.
    cutPath=objCutFolderProvider.cutDir;
    File cutFolder = new File(cutPath);
    if(cutFolder.exists())
    {
      File[] files = cutFolder.listFiles(new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
          return true;
        }
      });

        if (files!=null && files.length > 0) {
          //sorting all files with modification time
          Arrays.sort(files, new Comparator<File>() {

            @Override
            public int compare(final File object1, final File object2) {

              // Arguments are compared in reverse, so a file modified at time 2000 sorts before
              // one modified at 1000.
              return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());

            }
          });
          recentAdapter = new RecentImageAdapter(this, files);
          recyclerView.setAdapter(recentAdapter);
          recentAdapter.setOnItemClickListener(new RecentImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String path) {
              if (path != null) {
                onImageSelected(path);
              }
            }
          });
        }
      }
  }

  /**
   * From API 29 the camera launches at once because the media store handles writing; older
   * versions first need storage permission, requested under code 195.
   */
  private void openCamera() {
    if (Build.VERSION.SDK_INT >= 29) {
      launchCameraIntent();
    } else {
      requestStoragePermission(195);
    }
  }

  private void openGallery(){
    launchGalleryPicker(galleryRequestCode);
  }
  /**
   * Uses the Google Photos picker when it is installed and getImageProvider is false, otherwise
   * any app that can pick an image; if nothing can handle the intent, nothing happens.
   */
  private void launchGalleryPicker(int photoPickerRequestCode) {
    String googlePhotoLog = "Google Photos installed: " + SystemUtils.isPackageInstalled( getApplicationContext(), "com.google.android.apps.photos" );
    String docLog = "is doc URI needed: " + AiCutUtils.getImageProvider( this  );
    Intent pickerIntent;
    if( SystemUtils.isPackageInstalled( getApplicationContext(), "com.google.android.apps.photos" ) && !AiCutUtils.getImageProvider( this  ) ) {
      pickerIntent = new Intent( Intent.ACTION_GET_CONTENT );
      pickerIntent.setPackage( "com.google.android.apps.photos" );
      pickerIntent.setType( "image/*" );
      if (pickerIntent.resolveActivity( getPackageManager() ) != null) {
        startActivityForResult( pickerIntent, photoPickerRequestCode );
      }
    } else{
      pickerIntent = new Intent( Intent.ACTION_GET_CONTENT );
      pickerIntent.setType( "image/*" );
      if (pickerIntent.resolveActivity( getPackageManager() ) != null) {
        startActivityForResult( pickerIntent, photoPickerRequestCode );
      }
    }
  }

  /**
   * If both permissions are already granted the camera opens through code 195; otherwise
   * permission is requested, after a rationale snackbar when the system asks for one, and the
   * answer arrives in onRequestPermissionsResult.
   */
  private void requestStoragePermission(final int requestCode) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        onStoragePermissionResult(195);
      } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
          || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Provide an additional rationale to the user.
        Snackbar.make(findViewById(R.id.root_view), getString(R.string.permissions_not_granted_rw), Snackbar.LENGTH_INDEFINITE)
            .setAction(getString(R.string.done), new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Request the permission
                ActivityCompat.requestPermissions(ImageSelectionScreen.this,
                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
              }
            })
            .show();
      } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // Storage permissions have not been granted yet. Request them directly.
        ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
      }
    }
  }

  /**
   * Only code 195 maps to an action (launching the camera); any other code is ignored.
   */
  private void onStoragePermissionResult(final int requestCode) {
    switch (requestCode) {

      case 195:
        launchCameraIntent();
        break;
    }
  }

  private TemplateStyle applyImageToTemplate(String path) {
    TemplateStyle templateStyle = CollageState.getInstance().getTemplateStyle();
    if (templateStyle != null && templateStyle.getItems() != null) {
      for (int i = 0; i < templateStyle.getItems().size(); i++) {
        if (!(templateStyle.getItems().get(i) instanceof ImageObjectTemplate)) {
          continue;
        }
        ImageObjectTemplate imageObjectTemplate = (ImageObjectTemplate) templateStyle.getItems().get(i);
        if (imageObjectTemplate.isSelected()) {
          imageObjectTemplate.setImagePath("file://" + path);
          templateStyle.getItems().set(i, imageObjectTemplate);
          CollageState.getInstance().setTemplateStyle(templateStyle);
        }
      }
      return templateStyle;
    }
    return null;
  }
  /**
   * Holds the media store URI handed to the camera, or the gallery pick's URI; result 111 reads it
   * because the camera returns no data.
   */
  private Uri cameraUri;
  /**
   * Sends the image to the cut screen and asks for a result under aiCutRequestCode; tier2 users
   * always count as paid, others only if a purchase is recorded.
   */
  private void openAICut(Uri uri) {
    Intent intent = new Intent(this, AICutScreen.class);
    intent.putExtra("result_return",true);
    if(AppPreferences.getTier( this ).equals( "tier2" )){
      intent.putExtra("paid_user", true);

    }
    else{
      intent.putExtra("paid_user", PurchaseManager.isPurchased(this));
    }
    intent.putExtra("total_count", 3);

    intent.setData(uri);
    startActivityForResult(intent, aiCutRequestCode);
  }

  /**
   * The screen closes in every case, so when no template exists the user simply returns to the
   * previous screen.
   */
  private void openCollageEditor(String path){
    TemplateStyle templateStyle = applyImageToTemplate(path);
    if (templateStyle != null) {
      Intent intent = new Intent(this, EditCollageScreen.class);
      intent.putExtra("template_style",templateStyle);
      startActivity(intent);
    }
    finish();
  }
  /**
   * Only the scene-maker mode uses the chosen image; for any other type the selection is dropped.
   */
  private void onImageSelected(String path) {
    if(screenType.equals(CameraMode.SCENE_MAKER.toString())){
      openCollageEditor(path);
    }
  }

  /**
   * Records this screen as current so onAcknowledgePurchaseResponse ignores acknowledgements meant
   * for other screens; purchase updates come back to this activity as the listener.
   */
  public void initBilling() {
    PurchaseManager.currentScreen = ImageSelectionScreen.class.getSimpleName();
    this.billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
    this.billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingServiceDisconnected() {

      }

      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
      }
    });
  }

  /**
   * Builds a unique name from the app name plus the current milliseconds, creates a media store
   * entry for it and passes that URI to the camera app as the output, with read and write grants
   * so the camera can write into it.
   */
  public void launchCameraIntent() {
    try {
      String filename = getString(R.string.app_name) + System.currentTimeMillis();
      outputFile = new File(FolderPaths.getInstance(this).cameraOutputDir, filename + ".jpg");
      int versionCode = Build.VERSION.SDK_INT;
      if (versionCode < 29) {
        // Before API 29 the file goes in the public camera folder, and its absolute path is stored
        // in the DATA column below.
        outputFile = new File(SystemUtils.getCameraFolder(), filename + ".jpg");
      }
      String imageLog = "Version = " + versionCode;


      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      ContentValues values;
      if (intent.resolveActivity(getPackageManager()) != null) {
        values = new ContentValues(2);
        // from Android 10 the media store names the file itself and takes no path
        if (versionCode < 29) {
          values.put(MediaStore.Images.Media.DATA, outputFile.getAbsolutePath());
        } else {
          values.put(MediaStore.Images.Media.DISPLAY_NAME, outputFile.getName());
        }
        // With the ".jpg" name this gives the JPEG MIME type for the new entry.
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(outputFile.getCanonicalPath()));
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        getContentResolver().notifyChange(uri, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(intent, 111);
        // Saved for request 111, because the camera's result intent does not carry the photo
        // location.
        cameraUri = uri;
      }

    } catch (Exception e) {
      Log.e("KM", "Error loading camera", e);
    }
  }

  /**
   * Every camera and gallery image passes through the AI cut screen before it can reach the
   * collage.
   */
  public void onImageUriReady(Uri uri) {
    Log.e("KM","camera uri:"+uri);
    openAICut(uri);
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    if (billingResult == null) {
      Log.wtf("KM", "onPurchasesUpdated: null BillingResult");
      return;
    }

    // Stored for use in onAcknowledgePurchaseResponse; codes with no case below are only recorded.
    this.responseCode = billingResult.getResponseCode();
    String debugMessage = billingResult.getDebugMessage();
    String log = "onPurchasesUpdated: responseCode:" + responseCode + ",debugMessage" + debugMessage;
    switch (responseCode) {
      case 0: // OK
        // A null list is still passed on, so the purchase manager also handles an OK result with
        // nothing purchased.
        if (purchases == null) {
          PurchaseManager.handlePurchases(billingClient, null, this);
        } else {
          if (purchases.size() > 0) {
            purchasesFound = true;
          }
          PurchaseManager.handlePurchases(billingClient, purchases, this);
        }
        break;
      case 1: // user canceled
        Log.i("KM", "onPurchasesUpdated: User canceled the purchase");
        break;
      case -2: // feature not supported
        Log.i("KM", "onPurchasesUpdated: The feature is not supported");
        break;
      case 5: // developer error
        Log.e("KM", "onPurchasesUpdated: Developer error means that Google Play" +
            " does not recognize the configuration. If you are just getting started," +
            " make sure you have configured the application correctly in the" +
            " Google Play Console. The SKU product ID must match and the APK you" +
            " are using must be signed with release keys."
        );
        break;
      case 7: // item already owned
        Log.i("KM", "onPurchasesUpdated: The user already owns this item");
        break;
      case 8: // item not owned
        Log.i("KM", "onPurchasesUpdated: The user does not own this item");
        break;
    }
  }

  /**
   * Only RESULT_OK results are handled; cancelled results from any launch are ignored.
   */
  @Override
  public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    super.onActivityResult( requestCode, resultCode, data );
    if( resultCode == RESULT_OK ) {

      switch( requestCode ){
        case aiCutRequestCode: {
          String cutPath;
          cutPath=data.getStringExtra("path");
          // When the limit is over but the user is not tier1, the branch below still uses a
          // returned path.
          boolean isLimitOver = data.getBooleanExtra("isLimitOver", false);
          // A tier1 user who hit the cut limit gets an immediate and a delayed offer scheduled and
          // the purchase options screen; its result returns under purchaseRequestCode.
          if (isLimitOver && AppPreferences.getTier(this).equals("tier1")) {
            AlarmScheduler.scheduleImmediateOffer(this);
            AlarmScheduler.scheduleDelayedOffer(this);
            Intent intent = new Intent(this, InAppPurchaseOptionsActivityNew.class);
            startActivityForResult(intent,purchaseRequestCode);
          }
          else if(cutPath!=null && !cutPath.equals("")) {
            onImageSelected(cutPath);
          }

        }
        break;
        case purchaseRequestCode: {
          if(data!=null) {
            // The extra key is read as "purcaseType"; a missing value falls back to the one-time
            // product id.
            String purchaseType=data.getStringExtra("purcaseType");
            if(purchaseType==null)
            {
              purchaseType="multiphotocamera.onetime01";
            }
            PurchaseManager.launchPurchaseFlow(this.billingClient, this, purchaseType, this);
          }
        }
        break;
        case galleryRequestCode:{
          if( data != null ) {
            // The gallery URI replaces cameraUri and follows the same route as a camera shot, and
            // the pick is counted in the preferences.
            cameraUri = data.getData();
            AppPreferences.incrementImageSelectCount(this);
            onImageUriReady(cameraUri);
          } else {
            // Reached when the picker returns OK without data; this screen's own result is set to
            // cancelled.
            setResult( RESULT_CANCELED );
          }
        }
        break;
        case 111:{
          // The camera has already written into cameraUri, so that URI is used and data is
          // ignored.
          onImageUriReady(cameraUri);
        }
      }

    }
  }

  /**
   * When an ad is ready, showAd runs instead of the default handling, so that press does not leave
   * the screen.
   */
  @Override
  public void onBackPressed() {
    if(AdClientManager.isAdReady( getApplication() )) {
      AdClientManager.showAd( this );
    } else {
      super.onBackPressed( );
    }
  }

  /**
   * Reads the mode and the two preview paths from the launching intent, wires the camera and
   * gallery buttons, shows both previews, starts billing and shows an ad if one is ready.
   */
  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setContentView(R.layout.activity_split_effect_screen);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getString(R.string.txt_select_image));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    glideManager = RequestManagers.getRequestManager(this);


    screenType = getIntent().getStringExtra("type");
    beforeId = getIntent().getStringExtra("before_id");
    afterId = getIntent().getStringExtra("after_id");
    recyclerView = findViewById(R.id.recycler_view_recent);
    splitImage2 = findViewById(R.id.split_image_2);
    splitImage1 = findViewById(R.id.split_image_1);

    cameraLayout = findViewById(R.id.layout_camera);
    galleryLayout = findViewById(R.id.layout_gallery);

    cameraLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openCamera();
      }
    });

    galleryLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openGallery();
      }
    });
    privacyPolicyView = (TextView) findViewById(R.id.txt_privacy_policy);
    // Lets links inside the privacy policy text respond to taps.
    privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());

    glideManager.load("file:///" + afterId).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(splitImage2);
    glideManager.load("file:///" + beforeId).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(splitImage1);
    initBilling();
    if(AdClientManager.isAdReady(getApplication())) {
      AdClientManager.showAd(this);
    }


  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar up button goes through onBackPressed, so it can show an ad just like the back
      // key.
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * For code 195 the current permission state is checked again instead of reading grantResults, so
   * the camera opens only when storage access is actually held.
   */
  @Override
  public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    // Check for the storage permission to open the camera
    if (requestCode == 195) {
      if (SystemUtils.hasStoragePermission(getApplicationContext())) {
        launchCameraIntent();
      } else {
        // Permission denied - show a message and offer to open the app settings
        Snackbar.make(findViewById( R.id.root_view ), getString(R.string.camera_permissions_not_granted), Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.goToPermissionSetting, new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                SystemUtils.openAppSettings(ImageSelectionScreen.this);
              }
            }).show();
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Reloading on every resume picks up cuts saved while the user was on the cut or editor screens.
   */
  @Override
  protected void onResume() {
    super.onResume();
    loadRecentImages();
  }

  /**
   * Failure is reported only when the acknowledgement code is not 0 and no purchases were ever
   * delivered; otherwise the result counts as a success, the purchase flag is stored and the app
   * restarts from the splash screen on a cleared task.
   */
  @Override
  public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    if( !PurchaseManager.currentScreen.equals( ImageSelectionScreen.class.getSimpleName( ) ) ) {
      return;
    }

    int acknowledgePurchaseResponseCode = billingResult.getResponseCode( );
    String debugMessage = billingResult.getDebugMessage( );

    String costume = "onAcknowledgePurchaseResponse: " + "responseCode:" + acknowledgePurchaseResponseCode + ",debugMessage" + debugMessage;


    if( billingResult.getResponseCode() != 0 && !purchasesFound) {
      new PurchaseManager.PurchaseResultTask( this,
          this.responseCode,
          acknowledgePurchaseResponseCode, false ).execute( );
    } else {
      new PurchaseManager.PurchaseResultTask( this,
          this.responseCode,
          acknowledgePurchaseResponseCode,
          true ).execute( );
      PurchaseManager.setPurchased( this, true );

      Intent in = new Intent(this,SplashScreen.class);
      // NEW_TASK together with CLEAR_TASK removes all existing activities, so the app starts fresh
      // with the new purchase state.
      in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(in);
      finish();

    }
  }
}
