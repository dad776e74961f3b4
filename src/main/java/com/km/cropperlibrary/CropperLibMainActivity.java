/*
 * Hosts the cropping screen. onCreate styles the top bar and buttons from intent extras and, on a
 * fresh start only, adds the cropper fragment, which must be handed back through
 * attachCropFragment before onPostCreate runs. applyCropOptions reads the caller's ratio and shape
 * extras and hides the ratio bar when a ratio is imposed. The click handlers edit the shared
 * CropOptions and push it to the fragment after each change. A newly picked image passes through
 * onActivityResult and, when read access is needed, through a permission request answered in
 * onRequestPermissionsResult; completion arrives in onCropFinished.
 */
package com.km.cropperlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dexati.adclient.AdClientManager;
import com.km.cropperlibrary.cropper.CropImage;
import com.km.cropperlibrary.cropper.CropImageView;

public class CropperLibMainActivity extends AppCompatActivity implements CropFinishListener {
    /**
     * Ratio requested through ASPECT_WIDTH and ASPECT_HEIGHT; 1:1 means none was imposed, and
     * applyCropOptions then falls back to the ratio string.
     */
    private int aspectHeight = 1;
    private int aspectWidth = 1;

    /**
     * Drawable resource ids for the buttons, each read in onCreate from an intent extra with a
     * library default.
     */
    private int backIconRes;

    private int buttonBackgroundRes;
    private int doneIconRes;

    private int ovalIconRes;


    private TextView titleView;
    private String titleText;

    private ImageView doneButton;

    private ImageView backButton;

    private ImageView rectangleShapeButton;

    private ImageView ovalShapeButton;

    private ImageView rotateButton;

    /**
     * A colour int, not a resource id.
     */
    private int topBarColor;
RelativeLayout topBar;
    private int rectangleIconRes;
    /**
     * Starts as the intent data; it is replaced by a picked image while that image's read
     * permission is pending, so the permission handler can find it.
     */
    private Uri imageUri;
    /**
     * Set from extras in applyCropOptions; rectangle mode wins when both are true.
     */
    private boolean rectangleMode;
    private boolean ovalMode;

    private int rotateIconRes;
    /**
     * Null until attachCropFragment runs, and every forwarding method dereferences it.
     */
    private CropperConstants cropFragment;
    /**
     * The click handlers mutate this instance in place and resend it; applyCropOptions replaces it
     * with the instance it is given.
     */
    private CropOptions cropOptions = new CropOptions();
    /**
     * Assigned inside the else-if condition of applyCropOptions.
     */
    private String aspectRatioText;

    /**
     * onCreate calls this before setting the layout when IS_LANDSCAPE is true.
     */
    public static void setLandscapeOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Replaces whatever is in container1 and registers this activity as the listener, so the
     * fragment's completion lands in onCropFinished.
     */
    private void showCropperFragment(CropMode cropMode) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        CropperConstants cropperFragment = CropperConstants.newInstance(cropMode);
        cropperFragment.setCropFinishListener(this);
        supportFragmentManager.beginTransaction().replace(ViewIdResources.container1, cropperFragment).commit();
    }

    /**
     * Clears the highlight on all five ratio buttons, so onClick can then mark only the chosen
     * one.
     */
    private void resetRatioButtons() {
        TextView oneByOne = (TextView) findViewById(ViewIdResources.textview_onebyone);
        TextView fourByThree = (TextView) findViewById(ViewIdResources.textview_foutbythree);
        TextView freeSize = (TextView) findViewById(ViewIdResources.textview_free_size);
        TextView sixteenByNine = (TextView) findViewById(ViewIdResources.textview_sixtinbynine);
        TextView nineBySixteen = (TextView) findViewById(ViewIdResources.textview_ninebysixtin);
        oneByOne.setBackgroundColor(Color.TRANSPARENT);
        fourByThree.setBackgroundColor(Color.TRANSPARENT);
        freeSize.setBackgroundColor(Color.TRANSPARENT);
        sixteenByNine.setBackgroundColor(Color.TRANSPARENT);
        nineBySixteen.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Stores the fragment and hands it the current imageUri at once; every method that forwards to
     * cropFragment fails until this has run.
     */
    public void attachCropFragment(CropperConstants cropperFragment) {
        this.cropFragment = cropperFragment;
        this.cropFragment.setImageUri(this.imageUri);
    }


    /**
     * Adopts the given options, then overrides them from intent extras in a fixed order: first a
     * ratio other than 1:1 from ASPECT_WIDTH/ASPECT_HEIGHT, otherwise the extra_cropper_ratio
     * string, otherwise nothing. For example, 3 and 2 hide the ratio bar and fix 3:2, and 2 and 2
     * also count as imposed and fix 2:2. Only exactly 1 and 1 lets the string be consulted.
     */
    public void applyCropOptions(CropOptions cropOptions) {
        this.cropOptions = cropOptions;
        this.aspectWidth = getIntent().getIntExtra("ASPECT_WIDTH", 1);
        this.aspectHeight = getIntent().getIntExtra("ASPECT_HEIGHT", 1);
        Log.e("AD", "aspectWidth: " + this.aspectWidth);
        Log.e("AD", "aspectHeight: " + this.aspectHeight);
        if (this.aspectWidth != 1 || this.aspectHeight != 1) {
            findViewById(ViewIdResources.layout_ratio).setVisibility(View.GONE);
            this.cropOptions.fixAspectRatio = true;
            this.cropOptions.aspectRatio = new Pair<>(Integer.valueOf(this.aspectWidth), Integer.valueOf(this.aspectHeight));
            this.cropFragment.setCropOptions(this.cropOptions);
            Log.e("AD", "Here: ");
        } else if ((this.aspectRatioText = getIntent().getStringExtra("extra_cropper_ratio")) != null) {
            findViewById(ViewIdResources.layout_ratio).setVisibility(View.GONE);
            this.cropOptions.fixAspectRatio = true;
            String ratio = this.aspectRatioText;
            // An unrecognised string leaves this at -1, so no branch below matches and the ratio
            // stays fixed at whatever the given options held.
            int ratioIndex = -1;
            switch (ratio) {
                case "1:1":
                    ratioIndex = 0;
                    break;
                case "4:3":
                    ratioIndex = 1;
                    break;
                case "16:9":
                    ratioIndex = 2;
                    break;
                case "9:16":
                    ratioIndex = 3;
                    break;
                case "FREE":
                    ratioIndex = 4;
                    break;
            }
            if (ratioIndex == 0) {
                this.cropOptions.aspectRatio = new Pair<>(1, 1);
            } else if (ratioIndex == 1) {
                this.cropOptions.aspectRatio = new Pair<>(4, 3);
            } else if (ratioIndex == 2) {
                this.cropOptions.aspectRatio = new Pair<>(16, 9);
            } else if (ratioIndex == 3) {
                this.cropOptions.aspectRatio = new Pair<>(9, 16);
            } else if (ratioIndex == 4) {
                this.cropOptions.fixAspectRatio = false;
            }
            this.cropFragment.setCropOptions(this.cropOptions);
        }
        // Rectangle mode shows only the rectangle button and returns early, so oval mode is
        // ignored when both extras are set and the shape stays as given.
        this.rectangleMode = getIntent().getBooleanExtra("extra_cropper_rect", false);
        this.ovalMode = getIntent().getBooleanExtra("extra_cropper_oval", false);
        if (this.rectangleMode) {
            findViewById(ViewIdResources.imgView_shape_rectangle).setVisibility(View.VISIBLE);
            findViewById(ViewIdResources.imgView_oval).setVisibility(View.GONE);
            return;
        }
        if (ovalMode) {
            findViewById(ViewIdResources.imgView_shape_rectangle).setVisibility(View.GONE);
            findViewById(ViewIdResources.imgView_oval).setVisibility(View.VISIBLE);
            this.cropOptions.cropShape = CropImageView.CropShape.OVAL;
            this.cropFragment.setCropOptions(this.cropOptions);
        } else {
            findViewById(ViewIdResources.imgView_shape_rectangle).setVisibility(View.GONE);
            findViewById(ViewIdResources.imgView_oval).setVisibility(View.GONE);
        }
    }


    @Override
    public void onCropFinished() {
        // Finishes with RESULT_OK and no data Intent.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 200 with RESULT_OK; a cancelled pick or any other request is
        // ignored.
        if (requestCode != 200 || resultCode != RESULT_OK) {
            return;
        }
        Uri uri = CropImage.getPickImageResultUri(this, data);
        // The URI is parked in imageUri because the permission answer arrives later under code
        // 201, and that handler reads it from there.
        if (CropImage.isReadPermissionRequired(this, uri)) {
            this.imageUri = uri;
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 201);
        } else {
            this.cropFragment.setImageUri(uri);
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is ready, it is shown before the normal back handling closes the screen.
        if (AdClientManager.isAdReady(getApplication())) {
            AdClientManager.showAd(this);
        }
        super.onBackPressed();
    }

    public void onClick(View view) {
        int id = view.getId();
        // Every highlight is cleared and the ratio fixed first, so only the tapped option ends up
        // highlighted and free size is the one case that turns fixing off. A click from any other
        // view still clears the highlights and resends the options with the ratio fixed.
        resetRatioButtons();
        this.cropOptions.fixAspectRatio = true;
        if (id == ViewIdResources.textview_onebyone) {
            ((TextView) findViewById(ViewIdResources.textview_onebyone)).setBackgroundResource(CropperDrawables.bg_roundrect);
            CropOptions cropOptions = this.cropOptions;
            cropOptions.aspectRatio = new Pair<>(1, 1);
        } else if (id == ViewIdResources.textview_foutbythree) {
            ((TextView) findViewById(ViewIdResources.textview_foutbythree)).setBackgroundResource(CropperDrawables.bg_roundrect);
            this.cropOptions.aspectRatio = new Pair<>(4, 3);
        } else if (id == ViewIdResources.textview_free_size) {
            ((TextView) findViewById(ViewIdResources.textview_free_size)).setBackgroundResource(CropperDrawables.bg_roundrect);
            this.cropOptions.fixAspectRatio = false;
        } else if (id == ViewIdResources.textview_sixtinbynine) {
            ((TextView) findViewById(ViewIdResources.textview_sixtinbynine)).setBackgroundResource(CropperDrawables.bg_roundrect);
            this.cropOptions.aspectRatio = new Pair<>(16, 9);
        } else if (id == ViewIdResources.textview_ninebysixtin) {
            ((TextView) findViewById(ViewIdResources.textview_ninebysixtin)).setBackgroundResource(CropperDrawables.bg_roundrect);
            this.cropOptions.aspectRatio = new Pair<>(9, 16);
        }
        this.cropFragment.setCropOptions(this.cropOptions);
    }

    public void onClickBackButton(View view) {
        if (AdClientManager.isAdReady(getApplication())) {
            AdClientManager.showAd(this);
        }
        // finish() only schedules the close, so the fragment still hears about the back press on
        // the next line.
        finish();
        this.cropFragment.onBackClicked();
    }

    public void onClickCropDone(View view) {
        this.cropFragment.cropImage();
    }

    public void onClickRotate(View view) {
        this.cropFragment.rotateImage();
    }

    /**
     * Changes only the shape on the shared options and resends them, keeping the current ratio
     * settings.
     */
    public void onClickShapeOval(View view) {
        CropOptions cropOptions = this.cropOptions;
        cropOptions.cropShape = CropImageView.CropShape.OVAL;
        this.cropFragment.setCropOptions(cropOptions);
    }

    public void onClickShapeRectangle(View view) {
        CropOptions cropOptions = this.cropOptions;
        cropOptions.cropShape = CropImageView.CropShape.RECTANGLE;
        this.cropFragment.setCropOptions(cropOptions);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent().getBooleanExtra("IS_LANDSCAPE", false)) {
            setLandscapeOrientation(this);
        }
        setContentView(CropperLayouts.cropper_activity);


        this.imageUri = getIntent().getData();
        // Each look-and-feel value comes from an extra keyed by a plain-text name and falls back
        // to the library's own drawable or colour.
        this.rectangleIconRes = getIntent().getIntExtra("icon for shape rectangle", CropperDrawables.ic_reactangle);
        this.ovalIconRes = getIntent().getIntExtra("icon for shape oval", CropperDrawables.ic_oval);
        this.rotateIconRes = getIntent().getIntExtra("icon for shape rotate", CropperDrawables.ic_rotate);
        this.buttonBackgroundRes = getIntent().getIntExtra("background color for shape", CropperDrawables.cropper_lib_selector_main_button);
        this.titleText = getIntent().getStringExtra("title name");
        this.doneIconRes = getIntent().getIntExtra("icon for done button", CropperDrawables.cropper_lib_ic_done);
        this.backIconRes = getIntent().getIntExtra("icon for back button", CropperDrawables.cropper_lib_ic_back);
        this.topBarColor = getIntent().getIntExtra("top bar background", getResources().getColor(CropperColors.uppar_background));

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start; adding another would replace the restored one and its state.
        if (bundle == null) {
            showCropperFragment(CropMode.CUSTOM);
        }
        this.titleView = (TextView) findViewById(ViewIdResources.txtTitle);
        this.rectangleShapeButton = (ImageView) findViewById(ViewIdResources.imgView_shape_rectangle);
        this.ovalShapeButton = (ImageView) findViewById(ViewIdResources.imgView_oval);
        this.rotateButton = (ImageView) findViewById(ViewIdResources.imgView_rotate);
        this.backButton = (ImageView) findViewById(ViewIdResources.btn_back);
        this.doneButton = (ImageView) findViewById(ViewIdResources.btn_done);
        this.topBar = (RelativeLayout) findViewById(ViewIdResources.topbar_container);

        this.topBar.setBackgroundColor(this.topBarColor);

        this.rectangleShapeButton.setBackgroundResource(this.buttonBackgroundRes);
        this.rectangleShapeButton.setImageResource(this.rectangleIconRes);

        this.ovalShapeButton.setBackgroundResource(this.buttonBackgroundRes);
        this.ovalShapeButton.setImageResource(this.ovalIconRes);

        this.rotateButton.setBackgroundResource(this.buttonBackgroundRes);
        this.rotateButton.setImageResource(this.rotateIconRes);

        this.doneButton.setImageResource(this.doneIconRes);
        this.backButton.setImageResource(this.backIconRes);

        // Without a title extra, the layout's own text stays.
        if (this.titleText != null) {
            this.titleView.setText(this.titleText);
        }
        // When an ad is ready, it is also shown as the screen opens.
        if (AdClientManager.isAdReady(getApplication())) {
            AdClientManager.showAd(this);
        }
    }


    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // cropFragment must already be attached by now, or this throws NullPointerException.
        this.cropFragment.onHostPostCreate();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2011 starts image picking once access is granted. A denial, or an empty result
        // array, only shows a toast.
        if (requestCode == 2011) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            } else {
                CropImage.startPickImageActivity(this);
            }
        }
        // Code 201 follows onActivityResult: the parked URI is loaded only if it exists and the
        // permission was granted.
        if (requestCode == 201) {
            Uri uri = this.imageUri;
            if (uri == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            } else {
                this.cropFragment.setImageUri(uri);
            }
        }
        // The superclass call lets fragments receive their own permission results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
