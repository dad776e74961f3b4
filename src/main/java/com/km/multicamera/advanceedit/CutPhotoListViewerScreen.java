/*
 * Shows the PNG files in the cut folder from CutFolderProvider as a grid of thumbnails. When
 * launched with isFromCrazart, it returns the tapped file's path to the caller. Each onResume
 * starts loadImagePaths, whose background task rebuilds imagePaths newest first. Its onPostExecute
 * then wires the RecyclerView, the PhotoAdapter built by setupAdapter and a scroll listener. The
 * AppRequestManager obtained in onCreate is shared by the adapter and that listener, which pauses
 * thumbnail requests during fast scrolls and resumes them when scrolling slows or stops. Intent
 * extras read in onCreate choose the toolbar title.
 */
package com.km.multicamera.advanceedit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dexati.adclient.AdClientManager;
import com.km.aicut.utils.CutFolderProvider;
import com.km.multicamera.AppRequestManager;
import com.km.multicamera.RequestManagers;
import com.km.multicamera.utils.ActivityUtils;
import com.km.multiphoto.camera.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class CutPhotoListViewerScreen extends AppCompatActivity {
    /**
     * Read from the isMirror extra; in this class it only chooses the toolbar title.
     */
    private boolean mirrorMode = false;
    /**
     * Read from the isBlend extra; like mirrorMode, it only affects the toolbar title here.
     */
    private boolean blendMode = false;
    private AppRequestManager imageRequests;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Vertical scroll step in pixels above which onScrolled pauses thumbnail requests.
     */
    private int scrollThreshold = 30;
    /**
     * Column count passed to both the GridLayoutManager and PhotoAdapter, so each thumbnail's
     * width matches one column.
     */
    private int gridColumns = 2;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * When true, tapping a thumbnail ends the screen with that file's path as the result;
     * otherwise taps do nothing.
     */
    private boolean fromCrazart;

    /**
     * Resumes image loading when its safe to load them
     */
    private void resumeImageLoading() {
        // Returns early when ActivityUtils.isActivityAlive reports false, so no requests are
        // resumed for this activity.
        if (!ActivityUtils.isActivityAlive(this))
            return;

        imageRequests.resumeRequests();
    }

    /**
     * @param imagePaths List of paths
     */
    private void setupAdapter(ArrayList<String> imagePaths) {
        if (imagePaths != null) {
            // The adapter gets the same request manager that the scroll listener pauses and
            // resumes.
            PhotoAdapter photoAdapter = new PhotoAdapter(this, imageRequests, imagePaths, gridColumns);
            recyclerView.setAdapter(photoAdapter);

            photoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(String item) {
                    // The path is returned under imgPath with RESULT_OK.
                    if (fromCrazart) {
                        Intent intent = new Intent();
                        intent.putExtra("imgPath", item);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    public void loadImagePaths() {
        new AsyncTask<Void, Void, Void>() {

            private void handleSubFolders(File file) {
                // Keeps only names ending in .png, compared in lower case, so IMG.PNG is listed
                // too.
                File f[] = file.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.toLowerCase().endsWith(".png");
                    }
                });

                Arrays.sort(f, new Comparator<File>() {
                    public int compare(File f1, File f2) {
                        // The arguments are swapped so newer files sort first: a file modified at
                        // 200 comes before one modified at 100.
                        Long i1 = f2.lastModified();
                        Long i2 = f1.lastModified();
                        return (i1.compareTo(i2));
                    }
                });

                for (File inFile : f) {
                    imagePaths.add(inFile.getAbsolutePath());
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // A fresh list on every run means each onResume reload replaces the earlier paths
                // instead of appending to them.
                imagePaths = new ArrayList<String>();

                final CutFolderProvider startFolder = CutFolderProvider.create(CutPhotoListViewerScreen.this);
                File f = new File(startFolder.cutDir);
                // If the cut folder does not exist, the list stays empty and the grid shows
                // nothing.
                if (f.exists()) {
                    handleSubFolders(f);
                    gridColumns = 2;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void arg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                final Activity act = CutPhotoListViewerScreen.this;
                // Views are wired here on the main thread once the paths are ready, and each
                // onResume builds them again with a new adapter.
                recyclerView = (RecyclerView) findViewById(R.id.list);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(act, gridColumns));
                setupAdapter(imagePaths);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so loading resumes as soon as
                        // scrolling stops.
                        if (newState == 0)
                            resumeImageLoading();
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // A step larger than scrollThreshold pauses requests: a dy of 45 pauses,
                        // while a dy of 10 resumes.
                        if (Math.abs(dy) > scrollThreshold) {
                            imageRequests.pauseRequests();
                        } else {
                            resumeImageLoading();
                        }
                    }
                });
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog created here is dismissed in onPostExecute when loading finishes.
                progressDialog = new ProgressDialog(CutPhotoListViewerScreen.this);
                progressDialog.setMessage(getString(R.string.label_loading));
                progressDialog.show();
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        // When an ad is available, it is shown in place of the default back handling, so this
        // press does not close the screen.
        boolean isAdAvailable = AdClientManager.isAdAvailable(getApplication());
        if (isAdAvailable) {
            AdClientManager.showAd(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutphotolistviewerscreen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must be set before onResume calls loadImagePaths, because the adapter and the scroll
        // listener both use it.
        imageRequests = RequestManagers.getRequestManager(this);

        mirrorMode = getIntent().getBooleanExtra("isMirror", false);
        blendMode = getIntent().getBooleanExtra("isBlend", false);
        fromCrazart = getIntent().getBooleanExtra("isFromCrazart", false);

        // Mirror mode takes priority over blend mode when both extras are true.
        if (mirrorMode) {
            getSupportActionBar().setTitle(getString(R.string.select_mirror));
        } else if (blendMode) {
            getSupportActionBar().setTitle(getString(R.string.select_image_for_blend));
        } else {
            toolbar.setTitle(getString(R.string.select_advanced_edit));
        }

        // A title extra overrides any title set above; without one, the choose-photo title applies
        // only when neither mode is on.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            getSupportActionBar().setTitle(title);
        } else if (!mirrorMode && !blendMode) {
            getSupportActionBar().setTitle(R.string.msg_choosephoto);
        }

        boolean isAdAvailable = AdClientManager.isAdAvailable(getApplication());
        if (isAdAvailable) {
            AdClientManager.showAd(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadImagePaths();
    }
}
