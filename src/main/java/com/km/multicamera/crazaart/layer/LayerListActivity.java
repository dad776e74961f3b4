/*
 * Lets the user inspect and rearrange the collage's layers, held in the shared CollageState
 * singleton, through two RecyclerViews. The first shows layerItems, a reversed copy of
 * CollageState's items; the second shows swapLayers, the selectable image stickers split off from
 * it. Adapter callbacks swap, delete or duplicate entries in layerItems, then call
 * syncLayersToManager, which rebuilds CollageState's list from both lists; onResume rebuilds both
 * lists from CollageState again. Image, cut and sticker actions start picker or editor screens for
 * a result, and onActivityResult routes each request code to the method that decodes the returned
 * image and adds it or swaps it into the stickers.
 */
package com.km.multicamera.crazaart.layer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dexati.adclient.AdClientManager;
import com.km.aicut.AICutScreen;
import com.km.aicut.utils.AiCutUtils;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.inapppurchase.PurchaseManager;
import com.km.multicamera.advanceedit.CutPhotoListViewerScreen;
import com.km.multicamera.crazaart.EditActivity;
import com.km.multicamera.crazaart.addText.EditTextScreen;
import com.km.multicamera.crazaart.addText.model.TextItem;
import com.km.multicamera.crazaart.addimage.EditCollageAddImageScreen;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multicamera.crazaart.common.SystemUtils;
import com.km.multicamera.crazaart.drawing.DrawingActivity;
import com.km.multicamera.crazaart.drawing.DrawingLayer;
import com.km.multicamera.crazaart.layer.callback.AlphaListener;
import com.km.multicamera.crazaart.layer.callback.ItemListener;
import com.km.multicamera.crazaart.layer.callback.MoveListener;
import com.km.multicamera.crazaart.layer.callback.ObjectListener;
import com.km.multicamera.crazaart.layer.callback.ResizeListener;
import com.km.multicamera.crazaart.layer.callback.SelectionListener;
import com.km.multicamera.crazaart.layer.callback.SizeListener;
import com.km.multicamera.crazaart.stickers.EditStickerScreen;
import com.km.multicamera.crazaart.ui.SelectedLayerView;
import com.km.multicamera.utils.BitmapUtils;
import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Passed as every listener to LayerAdapter and SwapPhotoAdapter, so row actions arrive as the
 * callbacks below. onSelected, onIndexChanged, onMoved and onAlphaChanged treat their argument as
 * an index into layerItems.
 */
public class LayerListActivity extends AppCompatActivity implements  AlphaListener,
        SelectionListener, SizeListener, ResizeListener, MoveListener, ItemListener, ObjectListener {
    private static final String TAG = LayerListActivity.class.getSimpleName();
    private LayerAdapter layerAdapter;
    private RecyclerView layerRecycler;
    private RecyclerView swapRecycler;
    /**
     * Starts from the hasbackground intent extra and becomes true once addPickedImageLayer runs.
     * While it is true and at least one layer exists, a picked background image replaces the last
     * layer's image instead of adding a new layer.
     */
    private boolean hasBackground;
    private TextView applyText;
    private ImageButton backButton;
    /**
     * Sticker path list from the last result under code 1002; it is forwarded unchanged to
     * EditStickerScreen.
     */
    ArrayList<String> stickerPathList;
    /**
     * Rows of layerRecycler, in reverse of CollageState order with swap layers taken out. It is
     * passed to LayerAdapter at creation and changed in place, with notifyDataSetChanged after
     * each change.
     */
    private List layerItems = new ArrayList();
    /**
     * Snapshot of CollageState items, appended once in onCreate and given to the preview by
     * setupPreview; showLayerPreview later hands the preview the live list instead.
     */
    private List allLayers = new ArrayList();
    /**
     * Selectable image stickers chosen by splitSwapLayers and shown by swapRecycler;
     * syncLayersToManager writes them back together with layerItems.
     */
    private List swapLayers = new ArrayList();
    private SelectedLayerView previewView;
    private RelativeLayout rootLayout;
    /**
     * Display size in pixels, set in initViews; it bounds the decoding of returned cut images.
     */
    private Point screenSize;
    /**
     * Request codes for startActivityForResult. onActivityResult tells returning screens apart by
     * these and by the literal codes 100, 143 and 1002.
     */
    private final int REQUEST_PICK_IMAGE = 221;
    private final int REQUEST_CUT_PHOTO = 121;
    private final int REQUEST_ADD_COLLAGE_IMAGE = 131;
    private final int REQUEST_PICK_AI_CUT_IMAGE = 326;
    private final int REQUEST_PICK_CUT_RESULT = 583;
    private final int REQUEST_REFINE_CUT = 838;
    private SwapPhotoAdapter swapAdapter;

    /**
     * Every case runs only for RESULT_OK, so a cancelled screen changes nothing. Cases that read
     * extras depend on the returning screen sending them under the keys read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of openCutPhoto's picker. The picked URI goes to AICutScreen along with
                // the paid status from PurchaseManager, and the cut comes back under
                // REQUEST_CUT_PHOTO.
                case 100:
                    if (data != null) {
                        Uri singleImageUri = data.getData();
                        Intent intent = new Intent(LayerListActivity.this, AICutScreen.class);
                        intent.putExtra("result_return", true);
                        intent.putExtra("paid_user", PurchaseManager.isPaidUser(LayerListActivity.this));
                        intent.putExtra("total_count", 1000);
                        intent.setData(singleImageUri);
                        intent.putExtra("launchFromCrazart", true);
                        intent.putExtra("iscut", true);
                        // The licence extra is passed on only when the picker result carries one.
                        if (data.getStringExtra("licence") != null)
                            intent.putExtra("licence", data.getStringExtra("licence"));
                        startActivityForResult(intent, REQUEST_CUT_PHOTO);
                    }
                    break;

                case REQUEST_CUT_PHOTO:
                    // The cut image's file path arrives in the path extra.
                    String path = data.getStringExtra("path");
                    boolean isFromCut = data.getBooleanExtra("isFromCut", false);

                    // Decoded at most at screen size and stored as CollageState's background only
                    // long enough to build the sticker from it.
                    CollageState.getInstance().setBackground(BitmapUtils.decodeSampledBitmap(this, screenSize.x, screenSize.y,
                            true, null, path));
                    RectF rRect = CollageState.getInstance().getCanvasRect();
                    RectF bitmapRect = new RectF(0, 0, CollageState.getInstance().getBackground().getWidth(),
                            CollageState.getInstance().getBackground().getHeight());
                    // The sticker gets its own mutable ARGB_8888 copy, taken before
                    // recycleBackground is called.
                    ImageSticker imageSticker = new ImageSticker(CollageState.getInstance().getBackground().copy(Bitmap.Config.ARGB_8888, true), this.getResources());
                    CollageState.getInstance().recycleBackground();
                    // Centres the bitmap's own-size rectangle on the canvas. For a canvas from 0,0
                    // to 1080x1920 and a 600x800 bitmap, the centres are 540,960 and 300,400, so
                    // the rect moves to left 240, top 560.
                    bitmapRect.offsetTo(rRect.centerX() - bitmapRect.centerX(), rRect.centerY() - bitmapRect.centerY());
                    imageSticker.fitToBounds(this.getResources(), bitmapRect);
                    // The new sticker is locked and hidden and is appended to CollageState
                    // directly, not to layerItems; the refresh in onResume adds it to the lists.
                    imageSticker.setLocked(true);
                    imageSticker.setVisible(false);

                    CollageState.getInstance().getItems().add(imageSticker);
                    // Like every layer change in this class, this also sets CollageState's saved
                    // and locked flags to true.
                    CollageState.getInstance().setSaved(true);
                    CollageState.getInstance().setLocked(true);
                    layerAdapter.notifyDataSetChanged();
                    break;

                case REQUEST_ADD_COLLAGE_IMAGE:
                    // The picked image is handed to EditCollageAddImageScreen without waiting for
                    // a result.
                    Uri uri = data.getData();
                    if (uri != null) {
                        Intent intent3 = new Intent(LayerListActivity.this, EditCollageAddImageScreen.class);
                        intent3.setData(uri);
                        startActivity(intent3);
                    }
                    break;

                // ==================== AI CUT IMAGE FLOW ====================
                case REQUEST_PICK_AI_CUT_IMAGE:
                    // The picker result from pickAICutImage goes on to AICutScreen through
                    // startAICut.
                    if (resultCode == RESULT_OK && data != null) {
                        startAICut(data);
                    }
                    break;

                case REQUEST_PICK_CUT_RESULT:
                    // AICutScreen returns the cut under path, and it replaces the image of each
                    // selectable sticker.
                    if (resultCode == RESULT_OK) {
                        String cutPath = data.getStringExtra("path");
                        replaceWithCutImage(cutPath);
                    }
                    break;

                case REQUEST_REFINE_CUT:
                    if (resultCode == RESULT_OK) {
                        // CutPhotoListViewerScreen returns its image under imgPath rather than
                        // path.
                        String refinedPath = data.getStringExtra("imgPath");
                        replaceWithCutImage(refinedPath);
                    }
                    break;

                // A background picked through pickBackgroundImage; handlePickedImage chooses
                // between replacing an image and adding a layer.
                case REQUEST_PICK_IMAGE:
                    Uri pickedUri = data.getData();
                    if (pickedUri != null) {
                        handlePickedImage(pickedUri);
                    }
                    break;

                // On return from EditActivity, each selectable image sticker in CollageState takes
                // the anchor's bitmap, but only when the anchor is an image sticker. All
                // selectable stickers end up sharing that one bitmap object.
                case 143:
                    CollageState.getInstance().setSaved(true);
                    CollageState.getInstance().setLocked(true);
                    List<Object> selectedItems = CollageState.getInstance().getItems();

                    for (int i = 0; i < selectedItems.size(); i++) {
                        Object object = selectedItems.get(i);
                        if (object instanceof ImageSticker) {
                            ImageSticker imageObject = (ImageSticker) object;
                            if (imageObject.isSelectable()) {
                                if (CollageState.getInstance().getAnchor() instanceof ImageSticker) {
                                    ImageSticker anchor = (ImageSticker) CollageState.getInstance().getAnchor();
                                    imageObject.setBitmap(anchor.getBitmap());
                                    layerAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;

                // Code 1002 is used by both openStickers and openText. Only a result that carries
                // a StickerpathList extra opens EditStickerScreen; any other result under this
                // code is ignored.
                case 1002:
                    Log.e("Inside", "Request Sticker");
                    stickerPathList = data.getStringArrayListExtra("StickerpathList");
                    if (stickerPathList != null) {
                        CollageState.getInstance().setSaved(true);
                        CollageState.getInstance().setLocked(true);
                        layerAdapter.notifyDataSetChanged();
                        Intent intent4 = new Intent(this, EditStickerScreen.class);
                        intent4.putExtra("stickerPath", stickerPathList);
                        startActivity(intent4);
                    }
                    break;
            }
        }
    }

    // ==================== AI CUT METHODS ====================

    private void pickAICutImage() {
        // Limits ACTION_GET_CONTENT to the package checked here when it is installed and
        // AiCutUtils.getImageProvider returns false; otherwise any image picker may answer. When
        // no activity resolves, nothing starts and nothing is shown. pickBackgroundImage,
        // pickCollageImage and openCutPhoto repeat this logic with their own request codes.
        boolean isPhotosAppExist = SystemUtils.isPackageInstalled
                (getApplicationContext(), "com.google.android.apps.photos");
        if (isPhotosAppExist && !AiCutUtils.getImageProvider(this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setPackage("com.google.android.apps.photos");
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_PICK_AI_CUT_IMAGE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_PICK_AI_CUT_IMAGE);
            }
        }
    }

    /**
     * Same launch as the code 100 case in onActivityResult, except that it sends paid_user as
     * false and expects the cut back under REQUEST_PICK_CUT_RESULT.
     */
    private void startAICut(Intent data) {
        Uri singleImageUri = data.getData();
        Intent intent = new Intent(LayerListActivity.this, AICutScreen.class);
        intent.putExtra("result_return", true);
        intent.putExtra("paid_user", false);
        intent.putExtra("total_count", 1000);
        intent.setData(singleImageUri);
        intent.putExtra("launchFromCrazart", true);
        intent.putExtra("iscut", true);
        if (data.getStringExtra("licence") != null)
            intent.putExtra("licence", data.getStringExtra("licence"));
        startActivityForResult(intent, REQUEST_PICK_CUT_RESULT);
    }

    /**
     * Opens the saved cut photo list; the chosen image comes back under REQUEST_REFINE_CUT.
     */
    private void openCutPhotoList() {
        Intent intent = new Intent();
        intent.setClass(this, CutPhotoListViewerScreen.class);
        intent.putExtra("title", getString(R.string.title_cut_photo_refine));
        intent.putExtra("isFromCrazart", true);
        startActivityForResult(intent, REQUEST_REFINE_CUT);
    }

    /**
     * Decodes the image at path once, bounded by screen size. Each selectable image sticker then
     * receives a copy scaled to its own current bounds, so the stickers keep their size while the
     * picture changes. The anchor ends as the last sticker updated. When decoding yields null, no
     * sticker changes.
     */
    private void replaceWithCutImage(String path) {
        Bitmap imageObject = BitmapUtils.decodeSampledBitmap(this, screenSize.x, screenSize.y,
                true, null, path);
        List<Object> selectedItems = CollageState.getInstance().getItems();
        for (int i = 0; i < selectedItems.size(); i++) {
            if (imageObject != null) {
                if (selectedItems.get(i) instanceof ImageSticker) {
                    if (((ImageSticker) selectedItems.get(i)).isSelectable()) {
                        ImageSticker imageSticker = (ImageSticker) selectedItems.get(i);
                        // Selectable is reset to the sticker's visibility. A hidden sticker is
                        // still updated on this pass, but later calls and splitSwapLayers skip it.
                        imageSticker.setSelectable(((ImageSticker) selectedItems.get(i)).isVisible());
                        RectF objectRect = new RectF(imageSticker.getLeft(),
                                imageSticker.getTop(), imageSticker.getRight(), imageSticker.getBottom());
                        float bitmapScale = (float) imageObject.getWidth() / (float) imageObject.getHeight();
                        float dstWidth = (float) imageObject.getWidth();
                        float dstHeight = (float) imageObject.getHeight();
                        // Target size is the sticker's current bounds, with width and height
                        // truncated to int.
                        imageSticker.setBitmap(BitmapUtils.scaleBitmap(imageObject, (int)objectRect.width(), (int)objectRect.height()));
                        // Only a sticker at index 0 of CollageState's list is made editable.
                        if (i == 0) {
                            imageSticker.setEditable(true);
                        }
                        CollageState.getInstance().getItems().set(i, imageSticker);
                        CollageState.getInstance().setAnchor(imageSticker);
                        CollageState.getInstance().setSaved(true);
                        CollageState.getInstance().setLocked(true);
                    }
                }
            }
        }
        // The decoded source is recycled after the loop, so the stickers rely on the bitmaps
        // returned by scaleBitmap.
        if (imageObject != null && !imageObject.isRecycled()) {
            imageObject.recycle();
        }
    }

    /**
     * When a background is already present and at least one layer exists, the last entry of
     * layerItems has its image replaced; otherwise the picture becomes a new layer.
     */
    private void handlePickedImage(Uri data) {
        if (hasBackground && layerItems.size() > 0) {
            replaceLayerImage(data);
        } else {
            addPickedImageLayer(data);
        }
    }

    /**
     * With no layers only the back button shows; with any layer only the apply text shows.
     */
    private void updateEmptyState() {
        if (layerItems.size() <= 0)
        {
            applyText.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
        else
        {
            applyText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds CollageState's items as swapLayers followed by layerItems, then reverses the whole
     * list. For CollageState [A, S, C] with S swappable, layerItems is [C, A] and swapLayers is
     * [S]; the rebuilt list is [A, C, S]. Swap layers therefore always end up after the other
     * layers in CollageState.
     */
    private void syncLayersToManager() {
        CollageState.getInstance().getItems().clear();
        CollageState.getInstance().getItems().addAll(swapLayers);
        CollageState.getInstance().getItems().addAll(layerItems);

        Collections.reverse(CollageState.getInstance().getItems());
    }

    /**
     * Sizes the preview container to the canvas rectangle and gives the preview the allLayers
     * snapshot. The overlay stays hidden until showLayerPreview, and the OK button hides it again.
     */
    private void setupPreview(int mWidth, int mHeight) {
        RelativeLayout viewcontainer = (RelativeLayout) findViewById(R.id.viewcontainer);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) viewcontainer.getLayoutParams();
        rParam.width = mWidth;
        rParam.height = mHeight;
        viewcontainer.setLayoutParams(rParam);
        previewView = (SelectedLayerView) findViewById(R.id.preview);
        previewView.setLayerList(allLayers);
        previewView.invalidate();
        ImageView btnOk = (ImageView) findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.setVisibility(View.GONE);
                }
            });
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Switches the adapter into background mode and adds the picture, decoded at most at display
     * size, as an editable, selectable sticker. The sticker is centred on the canvas when a canvas
     * rectangle exists. Appending it to the end of layerItems puts it first in CollageState's
     * list, because syncLayersToManager reverses the list.
     */
    private void addPickedImageLayer(Uri data) {
        hasBackground = true;
        layerAdapter.setBackgroundMode(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap imageObject = BitmapUtils.decodeSampledBitmapFromUri(getApplicationContext(),
                data, dm.widthPixels, dm.heightPixels);

        RectF rRect = CollageState.getInstance().getCanvasRect();
        RectF bitmapRect = new RectF(0, 0, imageObject.getWidth(), imageObject.getHeight());
        ImageSticker imageSticker = new ImageSticker(imageObject, this.getResources());
        imageSticker.setEditable(true);
        imageSticker.setSelectable(true);
        if (rRect != null) {
            bitmapRect.offsetTo(rRect.centerX() - bitmapRect.centerX(), rRect.centerY() - bitmapRect.centerY());
        }

        imageSticker.fitToBounds(this.getResources(), bitmapRect);
        layerItems.add(layerItems.size(), imageSticker);
        CollageState.getInstance().setSaved(true);
        CollageState.getInstance().setLocked(true);
        layerAdapter.notifyDataSetChanged();

        syncLayersToManager();
    }

    /**
     * Replaces the bitmap of the last entry of layerItems, which must be an ImageSticker. The new
     * image is fitted to cover that sticker's old bounds, keeping its aspect ratio.
     */
    private void replaceLayerImage(Uri data) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap imageObject = BitmapUtils.decodeSampledBitmapFromUri(getApplicationContext(),
                data, dm.widthPixels, dm.heightPixels);

        ImageSticker object = (ImageSticker) layerItems.get(layerItems.size() - 1);

        RectF objectRect = new RectF(object.getLeft(),
                object.getTop(), object.getRight(), object.getBottom());
        // Example: old bounds of 400x300 and an image of 800x400 give a ratio of 2, so width is
        // 400 and height is 200. Because 200 is below 300, height becomes 300 and width becomes
        // 600, which covers the old bounds.
        float bitmapScale = (float) imageObject.getWidth() / (float) imageObject.getHeight();
        float dstWidth = objectRect.width();
        float dstHeight = dstWidth / bitmapScale;
        if (dstHeight < objectRect.height())
        {
            dstHeight = objectRect.height();
            dstWidth = dstHeight * bitmapScale;
        }
        RectF targetRect = new RectF(0, 0, dstWidth, dstHeight);
        // The cover rectangle is centred on the old bounds, so overflow is split evenly: a width
        // of 600 over 400 leaves 100 on each side.
        targetRect.offsetTo(objectRect.centerX() - targetRect.centerX(), objectRect.centerY() - targetRect.centerY());
        object.setPendingFit(false);
        object.setBitmap(imageObject);
        object.fitToBounds(this.getResources(), targetRect);
    }

    /**
     * screenSize is set here, before any result decoding reads it. hasBackground takes its
     * starting value from the launching intent.
     */
    private void initViews() {
        screenSize = getScreenSize();
        layerRecycler = (RecyclerView) findViewById(R.id.list);
        swapRecycler = (RecyclerView) findViewById(R.id.list_swap_photo);
        layerRecycler.setHasFixedSize(true);
        swapRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layerRecycler.setLayoutManager(layoutManager);
        RecyclerView.LayoutManager swapLayoutManager = new LinearLayoutManager(this);
        swapRecycler.setLayoutManager(swapLayoutManager);
        backButton =(ImageButton) findViewById(R.id.image_button_back);
        applyText = (TextView)findViewById(R.id.text_view_apply);
        hasBackground = getIntent().getBooleanExtra("hasbackground", false);
        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        previewView = (SelectedLayerView) findViewById(R.id.preview);
    }

    public void onClickImage(View view) {
        showImageSourceDialog();
    }

    /**
     * Same picker logic as pickAICutImage, answered under REQUEST_PICK_IMAGE.
     */
    private void pickBackgroundImage() {
        boolean isPhotosAppExist = SystemUtils.isPackageInstalled
                (getApplicationContext(), "com.google.android.apps.photos");
        if (isPhotosAppExist && !AiCutUtils.getImageProvider(this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setPackage("com.google.android.apps.photos");
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        }
    }

    public void onClickPreview(View view) {
        showLayerPreview();
    }

    /**
     * With no layers left, result code 1000 is set with the launching intent before finishing;
     * otherwise no result is set here.
     */
    public void onClickBack(View view) {
        if (layerItems.size() <= 0)
        {
            setResult(1000, getIntent());
        }
        finish();
    }

    /**
     * The chosen sticker paths come back under code 1002.
     */
    public void openStickers(View view) {
        Intent intent = new Intent(this, StickerCategoryActivity.class);
        startActivityForResult(intent, 1002);
    }

    // Moves the swappable photo layers out of layerItems into swapLayers
    private void splitSwapLayers() {
        swapLayers.clear();
        List<Object> mCurrentItems = CollageState.getInstance().getItems();
        // The loop walks CollageState's order, not the reversed order of layerItems. Only the
        // first selectable sticker in that order that is neither editable nor locked is taken, and
        // every selectable locked sticker is taken as well. Editable unlocked stickers stay in
        // layerItems.
        boolean hasFound = false;
        for (int i = 0; i < mCurrentItems.size(); i++) {
            Object object = mCurrentItems.get(i);
            if (object instanceof ImageSticker) {
                ImageSticker imageSticker = (ImageSticker) object;
                if (imageSticker.isSelectable()) {
                    if (!imageSticker.isEditable() && !imageSticker.isLocked() && !hasFound)
                    {
                        swapLayers.add(object);
                        hasFound = true;
                    }
                    else if (imageSticker.isLocked())
                    {
                        swapLayers.add(object);
                    }
                    // Works only after layerItems has been filled from CollageState, as
                    // refreshLayerItems does, so the removal can find the entry.
                    if (swapLayers.contains(object)) layerItems.remove(object);
                }
            }
        }
    }

    private Point getScreenSize() {
        Point screenSize = new Point();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenSize.x = dm.widthPixels;
        screenSize.y = dm.heightPixels;
        return screenSize;
    }

    /**
     * The positive button picks a background, the negative button adds an image as a sticker, and
     * the neutral button only closes the dialog.
     */
    private void showImageSourceDialog() {
        new AlertDialog.Builder(this,R.style.AlertDialogCustom)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.label_Confirmation)
                .setMessage(R.string.msg_dialog_add_image)
                .setPositiveButton(getString(R.string.label_add_image_as_background),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                pickBackgroundImage();
                            }
                        })
                .setNegativeButton(getString(R.string.label_add_image_as_sticker),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                pickCollageImage();
                            }
                        })
                .setNeutralButton(getString(R.string.label_cancel_caps),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Rebuilds layerItems from CollageState in reverse order, then moves the swap layers out.
     * splitSwapLayers clears swapLayers first, so repeated calls do not duplicate entries.
     */
    private void refreshLayerItems() {
        layerItems.clear();
        layerItems.addAll(CollageState.getInstance().getItems());
        Collections.reverse(layerItems);
        splitSwapLayers();
    }

    /**
     * Appends without clearing; it is called only from onCreate.
     */
    private void loadAllLayers() {
        allLayers.addAll(CollageState.getInstance().getItems());
    }

    /**
     * initViews runs first so the recycler views and hasBackground are ready when the adapters are
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layer_list);
        initViews();
        refreshLayerItems();
        loadAllLayers();
        // The preview is set up only when CollageState has a canvas rectangle; its width and
        // height are truncated to int.
        if (CollageState.getInstance().getCanvasRect() != null)
        {
            setupPreview((int) CollageState.getInstance().getCanvasRect().width(),
                    (int) CollageState.getInstance().getCanvasRect().height());
        }
        // This activity is passed six times as a listener after the list.
        layerAdapter = new LayerAdapter(this, layerItems, this, this, this, this, this, this,
                hasBackground);
        layerRecycler.setAdapter(layerAdapter);
        swapAdapter = new SwapPhotoAdapter(this, swapLayers, this, this, this, hasBackground);
        swapRecycler.setAdapter(swapAdapter);
        // With more than one layer, the top row becomes the anchor; with one layer or none, the
        // anchor is left as it was.
        if (layerItems != null && layerItems.size() > 1) {
            CollageState.getInstance().setAnchor(layerItems.get(0));
        }
        if (AdClientManager.isAdAvailable(getApplication())) {
           AdClientManager.showAd(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity, but the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds both lists from the shared CollageState each time the screen returns, so changes
     * made while another screen was in front appear here. It then updates the apply and back
     * buttons.
     */
    @Override
    protected void onResume() {
        refreshLayerItems();
        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        }
        if (swapAdapter != null) {
            swapAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
        super.onResume();
    }

    /**
     * Picker answered under code 100, which onActivityResult forwards to AICutScreen.
     */
    public void openCutPhoto(View view) {
        boolean isPhotosAppExist = SystemUtils.isPackageInstalled
                (getApplicationContext(), "com.google.android.apps.photos");
        if (isPhotosAppExist && !AiCutUtils.getImageProvider(this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setPackage("com.google.android.apps.photos");
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 100);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 100);
            }
        }
    }

    public void openShape(View view) {

    }

    public void openDrawing(View view) {
        startActivity(new Intent(this, DrawingActivity.class));
    }

    /**
     * Shares code 1002 with openStickers; its result matters only if it carries a StickerpathList
     * extra.
     */
    public void openText(View view) {
        startActivityForResult(new Intent(this, EditTextScreen.class), 1002);
    }

    /**
     * Chooses the editor by layer type. An image sticker's bitmap reaches EditActivity through the
     * static sharedBitmap field, and its result returns under code 143. Drawing and text layers
     * open their editors with mode set to true and no result. Other types do nothing.
     */
    private void editLayerObject(Object object) {
        if (object instanceof ImageSticker) {
            ImageSticker imageObject = (ImageSticker) object;
            Log.e(TAG, "selectedImageObject.getImageUrl(): " + imageObject.getLabel());
            Intent intent = new Intent(this, EditActivity.class);
            EditActivity.sharedBitmap = imageObject.getBitmap();
            intent.putExtra("imageUrl", imageObject.getLabel());
            intent.putExtra("isbackground", imageObject.isEditable());
            startActivityForResult(intent, 143);
        } else if (object instanceof DrawingLayer) {
            Intent in = new Intent(LayerListActivity.this, DrawingActivity.class);
            in.putExtra("mode", true);
            startActivity(in);
        } else if (object instanceof TextItem) {
            Intent in = new Intent(LayerListActivity.this, EditTextScreen.class);
            in.putExtra("mode", true);
            startActivity(in);
        }
    }

    /**
     * Offers a new AI cut, editing item, or a saved cut photo; each choice starts its screen and
     * then closes the dialog. The preview cast requires CollageState's anchor to be an
     * ImageSticker or null.
     */
    private void showSwapDialog(Object item) {
        LayoutInflater layoutInflater = (LayoutInflater) LayerListActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.layout_dialog_swap, null);
        AlertDialog dialog = new AlertDialog.Builder(LayerListActivity.this, R.style.AlertDialogCustom)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setView(promptView)
                .show();
        CustomView swapView = promptView.findViewById(R.id.customView);
        swapView.setItem((ImageSticker) CollageState.getInstance().getAnchor());

        // Gallery picks an image for the AI cut
        promptView.findViewById(R.id.ll_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickAICutImage();
                dialog.dismiss();
            }
        });

        // Edit Existing photo
        promptView.findViewById(R.id.ll_edit_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLayerObject(item);
                dialog.dismiss();
            }
        });

        // Pick one of the saved cut photos
        promptView.findViewById(R.id.ll_cut_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCutPhotoList();
                dialog.dismiss();
            }
        });

        // cancel dialog
        promptView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * When the layer at index is the anchor, the anchor moves to the row after it, else to the row
     * before it, else it is cleared. With 3 rows and the anchor at index 2, the anchor moves to
     * index 1. It must run before the row is removed, as onIndexChanged does.
     */
    private void selectNeighborLayer(int index) {
        if (layerItems.get(index) == CollageState.getInstance().getAnchor()) {
            CollageState.getInstance().setAnchor(null);
            if ((index + 1) < layerItems.size()) {
                CollageState.getInstance().setAnchor(layerItems.get(index + 1));
            } else if ((index - 1) >= 0) {
                CollageState.getInstance().setAnchor(layerItems.get(index - 1));
            }
        }
    }

    /**
     * Swaps rows Index and Index+1 and does nothing for the last row. Tracing [A, B, C] with Index
     * 0: removing 1 gives [A, C], inserting A at 1 gives [A, A, C], removing 0 gives [A, C], and
     * inserting B at 0 gives [B, A, C].
     */
    @Override
    public void onSelected(int Index) {
        if ((Index + 1) < layerItems.size()) {
            Object preObject = layerItems.get(Index + 1);
            Object currentObject = layerItems.get(Index);
            layerItems.remove(Index + 1);
            layerAdapter.notifyDataSetChanged();
            layerItems.add(Index + 1, currentObject);
            layerItems.remove(Index);
            layerAdapter.notifyDataSetChanged();
            layerItems.add(Index, preObject);
            layerAdapter.notifyDataSetChanged();
            CollageState.getInstance().setSaved(true);
            CollageState.getInstance().setLocked(true);
            syncLayersToManager();
        }
    }

    /**
     * Deletes the row at Index after moving the anchor off it; a negative Index is ignored.
     */
    @Override
    public void onIndexChanged(int Index) {
        if (Index >= 0) {
            selectNeighborLayer(Index);
            layerItems.remove(Index);
            layerAdapter.notifyDataSetChanged();
            CollageState.getInstance().setSaved(true);
            CollageState.getInstance().setLocked(true);

            syncLayersToManager();
        }
    }

    /**
     * Redraws both lists; Index is not read.
     */
    @Override
    public void onResized(int Index) {
        swapAdapter.notifyDataSetChanged();
        layerAdapter.notifyDataSetChanged();
    }

    /**
     * Duplicates the row at Index by inserting the copy at Index, so the original moves down to
     * Index+1. Image stickers and drawing layers are copied through their copy constructors and
     * text items through clone. A failed clone only prints the stack trace and leaves the list
     * unchanged, and other types are ignored.
     */
    @Override
    public void onMoved(int Index) {
        Object object = layerItems.get(Index);
        if (object instanceof ImageSticker) {
            ImageSticker imageSticker = new ImageSticker((ImageSticker) object);
            layerItems.add(Index, imageSticker);
            layerAdapter.notifyDataSetChanged();

            CollageState.getInstance().setSaved(true);
            CollageState.getInstance().setLocked(true);
            syncLayersToManager();
        }
        else if (object instanceof DrawingLayer)
        {
            DrawingLayer drawingLayer = new DrawingLayer((DrawingLayer) object);
            layerItems.add(Index, drawingLayer);
            layerAdapter.notifyDataSetChanged();

            CollageState.getInstance().setSaved(true);
            CollageState.getInstance().setLocked(true);
            syncLayersToManager();
        }
        else if (object instanceof TextItem)
        {
            try {
                TextItem textLayer = (TextItem) ((TextItem) object).clone();
                layerItems.add(Index, textLayer);
                layerAdapter.notifyDataSetChanged();

                CollageState.getInstance().setSaved(true);
                CollageState.getInstance().setLocked(true);

                syncLayersToManager();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same picker logic as pickAICutImage, answered under REQUEST_ADD_COLLAGE_IMAGE.
     */
    public void pickCollageImage() {
        boolean isPhotosAppExist = SystemUtils.isPackageInstalled
                (getApplicationContext(), "com.google.android.apps.photos");
        if (isPhotosAppExist && !AiCutUtils.getImageProvider(this)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setPackage("com.google.android.apps.photos");
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_ADD_COLLAGE_IMAGE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_ADD_COLLAGE_IMAGE);
            }
        }
    }

    /**
     * Acts only for the txtEdit view. It opens the anchor's editor by the same type dispatch as
     * editLayerObject, and does nothing when there is no anchor.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.txtEdit) {
            Object selectedObject = CollageState.getInstance().getAnchor();
            if (selectedObject != null)
            {
                if (selectedObject instanceof ImageSticker)
                {
                    ImageSticker imageObject = (ImageSticker) selectedObject;
                    Log.e(TAG, "selectedImageObject.getImageUrl(): " + imageObject.getLabel());
                    Intent intent = new Intent(this, EditActivity.class);
                    EditActivity.sharedBitmap = imageObject.getBitmap();
                    intent.putExtra("imageUrl", imageObject.getLabel());
                    intent.putExtra("isbackground", imageObject.isEditable());
                    startActivityForResult(intent, 143);
                }
                else if (selectedObject instanceof DrawingLayer)
                {
                    Intent in = new Intent(LayerListActivity.this, DrawingActivity.class);
                    in.putExtra("mode", true);
                    startActivity(in);
                }
                else if (selectedObject instanceof TextItem)
                {
                    Intent in = new Intent(LayerListActivity.this, EditTextScreen.class);
                    in.putExtra("mode", true);
                    startActivity(in);
                }
            }
        }
    }

    /**
     * Opens the editor for the object's type, using the same dispatch as editLayerObject;
     * layerItems is left unchanged.
     */
    @Override
    public void onItemRemoved(Object object)
    {
        if (object instanceof ImageSticker)
        {
            ImageSticker imageObject = (ImageSticker) object;
            Log.e(TAG, "selectedImageObject.getImageUrl(): " + imageObject.getLabel());
            Intent intent = new Intent(this, EditActivity.class);
            EditActivity.sharedBitmap = imageObject.getBitmap();
            intent.putExtra("imageUrl", imageObject.getLabel());
            intent.putExtra("isbackground", imageObject.isEditable());
            startActivityForResult(intent, 143);
        }
        else if (object instanceof DrawingLayer)
        {
            Intent in = new Intent(LayerListActivity.this, DrawingActivity.class);
            in.putExtra("mode", true);
            startActivity(in);
        }
        else if (object instanceof TextItem)
        {
            Intent in = new Intent(LayerListActivity.this, EditTextScreen.class);
            in.putExtra("mode", true);
            startActivity(in);
        }
    }

    /**
     * Redraws both lists through onResized, then opens the swap dialog for object.
     */
    @Override
    public void onObjectChanged(Object object)
    {
        onResized(-1);
        showSwapDialog(object);
    }

    public void onClickHideLayout(View view) {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Points the preview at the live CollageState list, replacing the allLayers snapshot given in
     * setupPreview, then shows the overlay.
     */
    private void showLayerPreview() {
        CollageState.getInstance().setSaved(true);
        CollageState.getInstance().setLocked(true);
        previewView.setLayerList(CollageState.getInstance().getItems());
        rootLayout.setVisibility(View.VISIBLE);
        previewView.invalidate();
    }

    /**
     * Swaps rows Index and Index-1 and does nothing for the first row; [A, B, C] with Index 1
     * becomes [B, A, C].
     */
    @Override
    public void onAlphaChanged(int Index) {
        if ((Index - 1) >= 0) {
            Object currentObject = layerItems.get(Index);
            Object preObject = layerItems.get(Index - 1);
            layerItems.remove(Index);
            layerAdapter.notifyDataSetChanged();
            layerItems.add(Index, preObject);
            layerItems.remove(Index - 1);
            layerAdapter.notifyDataSetChanged();
            layerItems.add(Index - 1, currentObject);
            layerAdapter.notifyDataSetChanged();
            CollageState.getInstance().setSaved(true);
            CollageState.getInstance().setLocked(true);
            syncLayersToManager();
        }
    }

    /**
     * The 1000 result is set before the overlay check, so it is in place even when this press only
     * hides the preview. When the overlay is already hidden, an available ad is shown before the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        if (layerItems.size() <= 0)
        {
            setResult(1000, getIntent());
        }

        if (rootLayout.getVisibility() == View.VISIBLE)
        {
            rootLayout.setVisibility(View.GONE);
        }
        else
        {
            if (AdClientManager.isAdAvailable(getApplication())) {
             AdClientManager.showAd(this);
            }
            super.onBackPressed();
        }
    }
}
