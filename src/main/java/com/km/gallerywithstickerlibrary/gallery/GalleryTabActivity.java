/*
 * Lets the user pick an image from up to three tabs (a local gallery grid, a Flickr text search
 * and web background categories) and returns its path to the calling activity. onCreate reads the
 * launch extras and then calls setupTabs, which shows the gallery tab first. Each tab's view is
 * inflated on its first selection and added to the shared container; after that it is only made
 * visible while the other two are hidden. The gallery and background pickers get this activity as
 * their listener. A Flickr search runs FlickrSearchTask to fill the grid, and a tap runs
 * PhotoDownloadTask, which saves the picture and passes its path and page URL to returnResult.
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.ids.ColorIds;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import com.dexati.adclient.AdClientManager;
import com.km.gallerywithstickerlibrary.gallery.flickr.FlickrPhoto;
import com.km.gallerywithstickerlibrary.gallery.flickr.PhotoRowAdapter;
import com.km.gallerywithstickerlibrary.gallery.listener.GallerySelectionListener;
import com.km.gallerywithstickerlibrary.gallery.listener.ImagePickListener;
import com.km.gallerywithstickerlibrary.gallery.web.GalleryGridHelper;
import com.km.gallerywithstickerlibrary.gallery.web.WebImagePicker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own GallerySelectionListener through the listener field, so every result path goes
 * through returnResult.
 */
public class GalleryTabActivity extends Activity implements
        GallerySelectionListener, ImagePickListener {

    // search query
    String searchQuery = null;
    // react on gallery selection
    private GallerySelectionListener listener = this;
    // All the Layouts for gallery, web search, top background
    private LinearLayout galleryLayout;
    /**
     * Each of the three tab views stays null until its tab is first shown; the show methods test
     * for null to decide between inflating and just unhiding.
     */
    private View galleryView;
    private RelativeLayout remotePhotoLayout;
    private View topBackgroundView;
    private View flickrView;
    private ProgressDialog progressDialog;
    // Photo data
    private PhotoRowAdapter photoAdapter;
    private GridView photoGrid;
    /**
     * Holds the latest Flickr results, replaced by each search. The grid's click listener indexes
     * it by position, so it must match the adapter's list.
     */
    private ArrayList<FlickrPhoto> photos = new ArrayList<FlickrPhoto>();
    private WebImagePicker backgroundSelector;
    private GalleryGridHelper galleryHelper;
    // warnings
    private TextView warnText, warnText2;
    // search bar
    private EditText searchField;
    private ImageView searchButton;
    // Title of gallery screen
    private String screenTitle;
    // URI from flickr
    private String flickrPageUrl;
    /**
     * Comes from the launch intent; it fixes the requested orientation and is passed to the
     * gallery grid helper.
     */
    private boolean isLandscape;
    private boolean flickrEnabled, topBackgroundEnabled;
    // Gallery Tab section
    private TextView galleryTab;
    private TextView webSearchTab;
    private TextView topBackgroundTab;
    /**
     * After setupTabs exactly one of these flags is true. Each tab click sets its own flag and
     * clears the other two, and a click on the tab already selected does nothing.
     */
    private boolean galleryTabSelected = false;
    private boolean webSearchSelected = false;
    private boolean topBackgroundSelected = false;
    // drawable icons
    private int searchIconRes, selectedTabIconRes, bottomBackgroundRes,
            selectedTopBackgroundRes;
    private Button natureButton, forestButton, waterfallButton, tajButton;
    private LinearLayout bottomIcons;
    /**
     * The category name last passed to backgroundSelector.loadCategory.
     */
    String selectedBackground;
    // container that holds the tab views
    private View contentContainer;
    private TextView titleText;

    // Set up all the Tab Views
    private void setupTabs() {
        galleryTab = (TextView) findViewById(ViewIds.gallery_lib_galleryTab);
        webSearchTab = (TextView) findViewById(ViewIds.gallery_lib_webSearchTab);
        topBackgroundTab = (TextView) findViewById(ViewIds.gallery_lib_topBackgroundTab);

        // Tab visibility follows the intent flags read in onCreate, so setupTabs must run after
        // they are set.
        if (flickrEnabled) {
            webSearchTab.setVisibility(View.VISIBLE);
        } else {
            webSearchTab.setVisibility(View.GONE);
        }

        if (topBackgroundEnabled) {
            topBackgroundTab.setVisibility(View.VISIBLE);
        } else {
            topBackgroundTab.setVisibility(View.GONE);
        }

        // The gallery tab label is hidden when it would be the only tab. For example, with both
        // extras false no tab labels show, and only the gallery content is visible.
        if (webSearchTab.getVisibility() == View.GONE
                && topBackgroundTab.getVisibility() == View.GONE) {
            galleryTab.setVisibility(View.GONE);
        } else {
            galleryTab.setVisibility(View.VISIBLE);
        }

        // The gallery starts selected, so the first tap on its tab is ignored by the guard in its
        // listener.
        galleryTabSelected = true;
        showGalleryView();
        galleryTab.setBackgroundResource(selectedTabIconRes);

        galleryTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guard stops a tap on the current tab from repeating the background swap and
                // the view switch.
                if (!galleryTabSelected) {
                    galleryTabSelected = true;
                    webSearchSelected = false;
                    topBackgroundSelected = false;
                    galleryTab.setBackgroundResource(selectedTabIconRes);
                    webSearchTab.setBackgroundColor(getResources().getColor(
                            ColorIds.transparent));
                    topBackgroundTab.setBackgroundColor(getResources()
                            .getColor(ColorIds.transparent));
                    showGalleryView();
                }

            }
        });

        webSearchTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching to this tab only shows the Flickr panel; no search runs until the user
                // submits a query.
                if (!webSearchSelected) {
                    galleryTabSelected = false;
                    webSearchSelected = true;
                    topBackgroundSelected = false;
                    webSearchTab.setBackgroundResource(selectedTabIconRes);
                    galleryTab.setBackgroundColor(getResources().getColor(
                            ColorIds.transparent));
                    topBackgroundTab.setBackgroundColor(getResources()
                            .getColor(ColorIds.transparent));
                    showFlickrView();
                }

            }
        });

        topBackgroundTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!topBackgroundSelected) {
                    galleryTabSelected = false;
                    webSearchSelected = false;
                    topBackgroundSelected = true;
                    topBackgroundTab.setBackgroundResource(selectedTabIconRes);
                    galleryTab.setBackgroundColor(getResources().getColor(
                            ColorIds.transparent));
                    webSearchTab.setBackgroundColor(getResources().getColor(
                            ColorIds.transparent));
                    showTopBackgroundView();
                }

            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and this returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // show a Gallery View
    private void showGalleryView() {
        // Inflates and attaches the view only once. Later calls just unhide it, so the grid helper
        // built here and its state survive tab switches.
        if (galleryView == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            galleryView = inflater.inflate(
                    LayoutRes.gallery_lib_singleselection_gallery, null);
            galleryLayout = (LinearLayout) galleryView
                    .findViewById(ViewIds.layoutGalleryPhoto);
            galleryHelper = new GalleryGridHelper(getBaseContext(),
                    galleryLayout, this, isLandscape);
            // Index 0 places the new view first among the container's children. The other tab
            // views are hidden with GONE below, so only one takes space.
            contentContainer = findViewById(ViewIds.container);
            ((ViewGroup) contentContainer).addView(galleryView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            galleryView.setVisibility(View.VISIBLE);
        }
        // Hide the Flickr View the top Background View
        if (flickrView != null) {
            flickrView.setVisibility(View.GONE);
        }
        if (topBackgroundView != null) {
            topBackgroundView.setVisibility(View.GONE);
        }
    }

    // Top Background View
    private void showTopBackgroundView() {
        // First call builds the background panel, wires the four category buttons and loads the
        // default category. Later calls only unhide it.
        if (topBackgroundView == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            topBackgroundView = inflater.inflate(
                    LayoutRes.gallery_lib_activity_topbackground, null);
            remotePhotoLayout = (RelativeLayout) topBackgroundView
                    .findViewById(ViewIds.layout_remote_photo);
            bottomIcons = (LinearLayout) topBackgroundView
                    .findViewById(ViewIds.bottomicons);
            // The caller can replace the bar's background through the topBackgroundImage extra.
            bottomIcons.setBackgroundResource(bottomBackgroundRes);

            natureButton = (Button) topBackgroundView
                    .findViewById(ViewIds.imageButtonNature);
            forestButton = (Button) topBackgroundView
                    .findViewById(ViewIds.imageButtonForest);
            tajButton = (Button) topBackgroundView
                    .findViewById(ViewIds.imageButtonTaj);
            waterfallButton = (Button) topBackgroundView
                    .findViewById(ViewIds.imageButtonWaterFall);
            // Highlights forest before any click, matching the category loaded further down in
            // this block.
            selectDefaultButton();

            natureButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedBackground = "nature";
                    // backgroundSelector is assigned further down in this block, before the panel
                    // is attached, so it is set by the time a click can arrive.
                    backgroundSelector.loadCategory(selectedBackground);
                    highlightButton(v.getId());
                }
            });

            forestButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    selectedBackground = "forest";
                    backgroundSelector.loadCategory(selectedBackground);
                    highlightButton(arg0.getId());
                }
            });

            tajButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedBackground = "taj";
                    backgroundSelector.loadCategory(selectedBackground);
                    highlightButton(v.getId());
                }
            });

            waterfallButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedBackground = "waterfall";
                    backgroundSelector.loadCategory(selectedBackground);
                    highlightButton(v.getId());
                }
            });

            backgroundSelector = new WebImagePicker(GalleryTabActivity.this,
                    remotePhotoLayout, this);
            // Forest loads first; the forest button was already highlighted by selectDefaultButton
            // above.
            selectedBackground = "forest";
            backgroundSelector.loadCategory(selectedBackground);

            // The container is looked up again here; it is the same view that the other show
            // methods add to.
            contentContainer = findViewById(ViewIds.container);
            ((ViewGroup) contentContainer).addView(topBackgroundView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            topBackgroundView.setVisibility(View.VISIBLE);
        }
        // Hide the Flickr View the Gallery View
        if (galleryView != null) {
            galleryView.setVisibility(View.GONE);
        }
        if (flickrView != null) {
            flickrView.setVisibility(View.GONE);
        }
    }

    private void showFlickrView() {
        // First call inflates the search panel and wires the search button and the keyboard
        // action. Both start the same FlickrSearchTask after a connectivity check.
        if (flickrView == null) {
            LayoutInflater inflater = (LayoutInflater) GalleryTabActivity.this
                    .getApplicationContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            flickrView = inflater.inflate(LayoutRes.gallery_lib_flickrgrid, null);
            photoGrid = (GridView) flickrView.findViewById(ViewIds.gridView);
            warnText = (TextView) flickrView.findViewById(ViewIds.textWarn);
            warnText2 = (TextView) flickrView.findViewById(ViewIds.textWarn2);
            searchField = (EditText) flickrView
                    .findViewById(ViewIds.txtViewSearch);
            searchButton = (ImageView) flickrView.findViewById(ViewIds.btnSearch);
            // The search icon can be replaced by the caller through the flickrSearchIcon extra.
            searchButton.setImageResource(searchIconRes);
            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchQuery = searchField.getText().toString().trim();
                    // After trim the text cannot be null, so the length test decides. Empty or
                    // whitespace-only input shows a prompt instead of searching.
                    if (searchQuery != null && searchQuery.length() > 0) {
                        // Without a connection, no task starts and only a toast is shown.
                        if (isNetworkAvailable()) {
                            new FlickrSearchTask(GalleryTabActivity.this)
                                    .execute();
                        } else {
                            Toast.makeText(
                                    getBaseContext(),
                                    getString(StringIds.lable_check_internet),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(
                                getBaseContext(),
                                getString(StringIds.msg_enter_some_text_for_search),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });

            searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Only the IME GO action starts a search. Returning false leaves the event to
                    // the default handling as well.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        searchQuery = searchField.getText().toString().trim();
                        if (isNetworkAvailable()) {
                            new FlickrSearchTask(GalleryTabActivity.this)
                                    .execute();
                        } else {
                            Toast.makeText(
                                    getBaseContext(),
                                    getString(StringIds.lable_check_internet),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    return false;
                }
            });
            // The panel is attached once; the else branch below only unhides it on later visits.
            contentContainer = findViewById(ViewIds.container);
            ((ViewGroup) contentContainer).addView(flickrView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            flickrView.setVisibility(View.VISIBLE);
        }
        if (galleryView != null) {
            galleryView.setVisibility(View.GONE);
        }
        if (topBackgroundView != null) {
            topBackgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all four buttons to transparent, then applies the selected drawable to the one whose
     * view id matches. An id that matches none leaves every button unhighlighted.
     */
    private void highlightButton(int id) {
        forestButton.setBackgroundColor(getResources().getColor(
                ColorIds.transparent));
        natureButton.setBackgroundColor(getResources().getColor(
                ColorIds.transparent));
        tajButton.setBackgroundColor(getResources().getColor(ColorIds.transparent));
        waterfallButton.setBackgroundColor(getResources().getColor(
                ColorIds.transparent));

        forestButton.setTextColor(getResources().getColor(ColorIds.black_color));
        natureButton.setTextColor(getResources().getColor(ColorIds.black_color));
        tajButton.setTextColor(getResources().getColor(ColorIds.black_color));
        waterfallButton.setTextColor(getResources().getColor(ColorIds.black_color));

        // Each branch also sets black text, the same colour the reset above gave every button.
        if (id == ViewIds.imageButtonForest) {
            forestButton.setBackgroundResource(selectedTopBackgroundRes);
            forestButton.setTextColor(getResources().getColor(
                    ColorIds.black_color));
        } else if (id == ViewIds.imageButtonNature) {
            natureButton.setBackgroundResource(selectedTopBackgroundRes);
            natureButton.setTextColor(getResources().getColor(
                    ColorIds.black_color));
        } else if (id == ViewIds.imageButtonTaj) {
            tajButton.setBackgroundResource(selectedTopBackgroundRes);
            tajButton.setTextColor(getResources().getColor(ColorIds.black_color));
        } else if (id == ViewIds.imageButtonWaterFall) {
            waterfallButton.setBackgroundResource(selectedTopBackgroundRes);
            waterfallButton.setTextColor(getResources().getColor(
                    ColorIds.black_color));
        }
    }

    /**
     * The same reset as highlightButton with forest preselected. It is called once, when the
     * background panel is first built and before any click.
     */
    private void selectDefaultButton() {
        forestButton.setBackgroundResource(selectedTopBackgroundRes);
        natureButton.setBackgroundColor(getResources().getColor(
                ColorIds.transparent));
        tajButton.setBackgroundColor(getResources().getColor(ColorIds.transparent));

        waterfallButton.setBackgroundColor(getResources().getColor(
                ColorIds.transparent));
        forestButton
                .setTextColor(getResources().getColor(ColorIds.black_color));
        natureButton
                .setTextColor(getResources().getColor(ColorIds.black_color));
        tajButton.setTextColor(getResources().getColor(ColorIds.black_color));
        waterfallButton.setTextColor(getResources()
                .getColor(ColorIds.black_color));
    }

    /**
     * Builds FlickrPhoto entries from the search result array. Each URL is the farm-based prefix
     * from GallerySettings.photoAddress followed by server, "/", id, "_", secret and a size
     * suffix: "_q" for the thumbnail and "_c" for the full image. For example, server 123, id 456
     * and secret abc give prefix + "123/456_abc_q.jpg". If any entry lacks one of the fields read
     * here, the call returns null instead of a partial list.
     */
    public ArrayList<FlickrPhoto> parsePhotos(JSONArray array) {
        ArrayList<FlickrPhoto> retval = new ArrayList<FlickrPhoto>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject current = array.getJSONObject(i);
                String thumbUrl = GallerySettings.photoAddress(this, current.getString("farm"))
                        + current.getString("server")
                        + "/" + current.getString("id") + "_"
                        + current.getString("secret") + "_q.jpg";
                String url = GallerySettings.photoAddress(this, current.getString("farm"))
                        + current.getString("server")
                        + "/" + current.getString("id") + "_"
                        + current.getString("secret") + "_c.jpg";

                String id = current.getString("id");
                String owner = current.getString("owner");
                FlickrPhoto photo = new FlickrPhoto(current.getString("title"),
                        thumbUrl, url);
                photo.setId(id);
                photo.setOwner(owner);
                retval.add(photo);
            }

        } catch (JSONException e) {
            // The null return reaches FlickrSearchTask, which assigns it to photos and passes it
            // to showPhotos.
            return null;
        }

        return retval;
    }

    @Override
    public void onImageSelected(String path) {
        // A picked local or background image has no license, so null is passed for it.
        listener.returnResult(path, null);
    }

    /**
     * A non-null path puts it in a "path" extra, adds a "licence" extra when one is given, sets
     * RESULT_OK and finishes. A null path only sets RESULT_CANCELED and leaves the activity open.
     */
    @Override
    public void returnResult(String path, String license) {
        if (path != null) {
            Intent output = new Intent();
            output.putExtra("path", path);
            if (license != null) {
                output.putExtra("licence", license);
            }
            setResult(RESULT_OK, output);
            finish();
        } else {
            this.setResult(RESULT_CANCELED);
        }
    }

    /**
     * Replaces the grid's adapter on each search. photoGrid exists only after showFlickrView has
     * inflated the search panel, which every search needs first.
     */
    public void showPhotos(ArrayList<FlickrPhoto> photos) {
        photoAdapter = new PhotoRowAdapter(GalleryTabActivity.this,
                LayoutRes.gallery_lib_flickrrow, photos);
        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    public void onBackPressed() {
        // Check if ad is available; if yes, show ad.
        if (AdClientManager.isAdAvailable(getApplication())) {
            // The ad is requested before the default back handling finishes the activity.
            AdClientManager.showAd(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and before setupTabs.
        setContentView(LayoutRes.gallery_lib_activity_gallery_tab);

        // Intent Handling
        isLandscape = getIntent().getBooleanExtra(GalleryIntentKeys.landscape, false);
        // The orientation is always fixed to one of the two, with portrait as the default when the
        // extra is absent.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        titleText = (TextView) findViewById(ViewIds.gallery_lib_txtTitle);
        Intent nameIntent = getIntent();
        if (nameIntent != null) {
            // A missing title extra gives null, and setText then shows an empty title.
            screenTitle = nameIntent.getStringExtra(GalleryIntentKeys.titleOfScreen);
            titleText.setText(screenTitle);
            flickrEnabled = nameIntent.getBooleanExtra(
                    GalleryIntentKeys.flickrEnable, false);
            topBackgroundEnabled = nameIntent.getBooleanExtra(
                    GalleryIntentKeys.topBackgroundEnable, false);
            // Each drawable extra falls back to a library default, so callers need to pass only
            // the ones they want to change.
            searchIconRes = nameIntent.getIntExtra(GalleryIntentKeys.flickrSearchIcon,
                    DrawableIds.gallery_lib_selector_btn_search);
            selectedTabIconRes = nameIntent.getIntExtra(
                    GalleryIntentKeys.selectedGalleryTabIcon, DrawableIds.gallery_lib_tab_selected);
            bottomBackgroundRes = nameIntent.getIntExtra(
                    GalleryIntentKeys.topBackgroundImage, DrawableIds.gallery_lib_bg_topbackground);
            selectedTopBackgroundRes = nameIntent.getIntExtra(
                    GalleryIntentKeys.selectedTopBackgroundTabIcon, DrawableIds.gallery_lib_top_background_selected);

        }
        // Runs after every extra has been read, because tab visibility and the selected-tab
        // drawable depend on them.
        setupTabs();

        // Show Ad
        if (AdClientManager.isAdAvailable(getApplication())) {
            AdClientManager.showAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Downloads the URL passed to execute, decodes it and saves it as a PNG. The result is carried
     * in savedPath; the String returned by doInBackground is always null.
     */
    private class PhotoDownloadTask extends AsyncTask<String, Void, String> {
        /**
         * Set from the decoded image's shape (e.g. 800x600 gives true). It shadows the activity
         * field of the same name.
         */
        boolean isLandscape;
        String savedPath = null;

        /**
         * Runs on the UI thread. A null savedPath (failed download, decode or write) shows the
         * connectivity toast, and returnResult then gets null, so the activity stays open with
         * RESULT_CANCELED.
         */
        @Override
        protected void onPostExecute(String path) {

            // Dismiss progress Dialog
            if (progressDialog != null) {
                // The dialog is the one created by the grid tap that started this task.
                progressDialog.dismiss();
            }

            if (savedPath == null) {
                Toast.makeText(getBaseContext(),
                        getString(StringIds.lable_check_internet),
                        Toast.LENGTH_SHORT).show();
            }
            // Return the result
            listener.returnResult(savedPath, flickrPageUrl);

        }

        /**
         * Writes to one fixed file under external storage, so each pick overwrites the last. The
         * quality argument is ignored for PNG, which is lossless.
         */
        private void savePng(Bitmap bm) throws FileNotFoundException {
            savedPath = Environment.getExternalStorageDirectory().toString()
                    + "/fbsource.png";
            File file = new File(savedPath);
            // Creates the parent folder if it is missing; the result is not checked, and a failure
            // to open the stream surfaces as FileNotFoundException.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
            } finally {
                try {
                    // A close failure is ignored; the path already recorded is still returned.
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the "_c" image URL built by parsePhotos.
                URL url = new URL(params[0]);

                // getContent is cast to InputStream. A failed cast or any network error lands in
                // the catch below.
                InputStream in = (InputStream) url.getContent();
                Bitmap map;
                try {
                    map = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // decodeStream returns null for data it cannot decode; nothing is saved then, and
                // savedPath stays null.
                if (map != null) {
                    isLandscape = map.getWidth() > map.getHeight();
                    savePng(map);
                }

            } catch (Exception e) {
                // Any exception, including one from savePng after it set the path, clears
                // savedPath so onPostExecute reports a failure.
                savedPath = null;
            }
            return null;
        }

    }

    // Search for http request
    public class FlickrSearchTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled by doInBackground and read in onPostExecute. It stays null when the request or
         * the JSON parse fails.
         */
        JSONObject response;
        Context context;
        ProgressDialog dialog;

        /**
         * The context is used for the progress dialogs, so it must be an activity context.
         */
        public FlickrSearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts and dismissed in onPostExecute.
            dialog = ProgressDialog
                    .show(context, "",
                            getString(StringIds.msg_searching_flickr));
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before the response is checked, so the dialog closes on success and
            // failure alike.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null response means the request or the parse failed, and the connectivity toast is
            // shown instead.
            if (response != null) {
                try {
                    JSONObject photoContainer = response.getJSONObject("photos");
                    JSONArray jphotos = photoContainer.getJSONArray("photo");
                    // The grid is refilled before the warnings are set and the click listener is
                    // attached.
                    photos = parsePhotos(jphotos);
                    showPhotos(photos);
                    // show warning
                    if (jphotos.length() == 0) {
                        warnText2.setVisibility(View.VISIBLE);
                    } else {
                        warnText2.setVisibility(View.GONE);
                    }

                    // grid item click listener to download and display image
                    photoGrid
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    // Each tap creates a new dialog and stores it in the activity
                                    // field, so PhotoDownloadTask.onPostExecute can dismiss it.
                                    // The photo page URL is built from the photo's owner and id
                                    // and stored in flickrPageUrl before the download starts. It
                                    // later becomes the "licence" extra of the result.
                                    progressDialog = new ProgressDialog(context);
                                    // Hide the Title Bar
                                    progressDialog
                                            .requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    progressDialog
                                            .setMessage(getString(StringIds.msg_download_flickr_photo));
                                    // Show the Dailog
                                    progressDialog.show();
                                    // Start the Download Task
                                    PhotoDownloadTask pt = new PhotoDownloadTask();

                                    // license (eg.
                                    // https://www.flickr.com/photos/__USER__/__ID__/)
                                    flickrPageUrl = "https://www.flickr.com/photos/"
                                            + photos.get(position).getOwner()
                                            + "/"
                                            + photos.get(position).getId()
                                            + "/";
                                    // START
                                    pt.execute(photos.get(position).getUrl());

                                }
                            });

                    // show the grid
                    photoGrid.setVisibility(View.VISIBLE);

                    // first warning invisible
                    warnText.setVisibility(View.GONE);

                } catch (JSONException e) {
                    // An answer missing the "photos" object or its "photo" array is reported with
                    // the same connectivity toast as a failed request.
                    Toast.makeText(getBaseContext(),
                            getString(StringIds.lable_check_internet),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getBaseContext(),
                        getString(StringIds.lable_check_internet),
                        Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Runs off the UI thread and only fills response; every UI change waits for onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The trimmed query is URL-encoded. The request asks for safe search, licenses 4,
                // 5 and 8, and plain JSON without a callback wrapper, so the body parses directly
                // as a JSONObject.
                URL url = new URL(
                        GallerySettings.searchAddress(context) + "?method=flickr.photos.search&api_key=YOUR_FLICKR_API_KEY&text="
                                + URLEncoder.encode(searchQuery)
                                + "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8");
                URLConnection conn = url.openConnection();
                StringBuilder sb = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                try {
                    String line = "";
                    // Lines are joined without separators, which is harmless for JSON.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } finally {
                    br.close();
                }
                // Any exception above skips this assignment, leaving response null.
                response = new JSONObject(sb.toString());
            } catch (Exception e) {

            }
            return null;
        }

    }
}
