/*
 * Tests the layer list screen on top of a shared CollageState: moving, duplicating, deleting and
 * anchoring layers from RecyclerView rows, the rendered preview, and swapping the template's
 * photo. State items run from bottom to top while row 0 shows the top layer, so row positions and
 * item indexes run in opposite directions. For example, row 0 of red, green, blue is blue at index
 * 2. Each test fills the state before start() builds the activity. Every click is followed by
 * draining the main looper, so adapter updates land before the next row lookup.
 */
package com.km.multicamera.crazaart.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.km.aicut.AICutScreen;
import com.km.multicamera.ManifestProviders;
import com.km.multicamera.advanceedit.CutPhotoListViewerScreen;
import com.km.multicamera.crazaart.LayerTestSupport;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;
import com.km.multiphoto.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerListActivityTest {
    private CollageState state;
    private LayerListActivity activity;

    @Before
    public void setUp() throws Exception {
        ManifestProviders.install();
        state = LayerTestSupport.emptyCollage();
    }

    /**
     * The state is filled before this is called; idling afterwards lets the list lay out its rows
     * for click().
     */
    private void start() {
        activity = Robolectric.buildActivity(LayerListActivity.class, new Intent()).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button inside the row at this adapter position. The row must already be laid out,
     * or findViewHolderForAdapterPosition returns null.
     */
    private void click(int listId, int position, int buttonId) {
        RecyclerView list = activity.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId).performClick();
        idle();
    }

    /**
     * Opens the preview, draws it into a bitmap of its own size and closes it with OK. It then
     * samples (70, 70) of a 300 by 400 collage scaled to the preview; on a 600 by 800 preview, for
     * example, it reads pixel (140, 140).
     */
    private int previewPixel() {
        activity.findViewById(R.id.layers_show_preview).performClick();
        idle();
        View preview = activity.findViewById(R.id.preview);
        Bitmap shot = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shot));
        activity.findViewById(R.id.btnOk).performClick();
        return shot.getPixel(70 * preview.getWidth() / 300, 70 * preview.getHeight() / 400);
    }

    @Test
    public void reorderDeleteDuplicateSelectAndThePreviewFollows() {
        ImageSticker red = LayerTestSupport.layer(Color.RED);
        ImageSticker green = LayerTestSupport.layer(Color.GREEN);
        ImageSticker blue = LayerTestSupport.layer(Color.BLUE);
        state.getItems().addAll(Arrays.asList(red, green, blue));
        start();
        // Blue is the last item, so it is drawn on top.
        assertEquals(Color.BLUE, previewPixel());

        click(R.id.list, 0, R.id.imgDown);      // the top layer (blue) one down
        assertEquals(Arrays.asList(red, blue, green), state.getItems());
        // After the move green is last, and the preview shows it.
        assertEquals(Color.GREEN, previewPixel());
        click(R.id.list, 2, R.id.imgUp);        // the bottom layer (red) one up
        assertEquals(Arrays.asList(blue, red, green), state.getItems());

        click(R.id.list, 0, R.id.imgDuplicate);
        assertEquals(4, state.getItems().size());
        // Row 0 is green, the top layer, and its duplicate goes to the end at index 3. The
        // duplicate is a distinct object with the same pixels.
        ImageSticker copy = (ImageSticker) state.getItems().get(3);
        assertNotSame(green, copy);
        assertEquals(Color.GREEN, copy.getBitmap().getPixel(5, 5));
        // Row 0 is now the duplicate, so deleting it restores the three original layers.
        click(R.id.list, 0, R.id.imgDelete);
        assertEquals(Arrays.asList(blue, red, green), state.getItems());

        RecyclerView list = activity.findViewById(R.id.list);
        // Row 1 is the middle item, red; a down and an up on its icon make red the state's anchor.
        View row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon);
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertSame(red, state.getAnchor());

        // deleting every layer: the collage editor is told that nothing is left
        for (int i = 0; i < 3; i++) click(R.id.list, 0, R.id.imgDelete);
        assertTrue(state.getItems().isEmpty());
        activity.findViewById(R.id.image_button_back).performClick();
        // Pressing back with the list empty ends the screen with result code 1000.
        assertEquals(1000, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSecondSwapPhotoIsKeptWhenTheLayersChange() {
        ImageSticker first = LayerTestSupport.layer(Color.GRAY);
        ImageSticker second = LayerTestSupport.layer(Color.DKGRAY);
        first.setVisible(true);                 // two swappable photos of the template
        second.setVisible(true);
        state.getItems().addAll(Arrays.asList(first, second, LayerTestSupport.layer(Color.RED)));
        start();
        // Duplicating the top layer, the red one, must not drop the second swappable photo from
        // the list.
        click(R.id.list, 0, R.id.imgDuplicate);
        assertTrue(state.getItems().contains(second));
    }

    /**
     * Opens the swap dialog from the first swap-photo row and returns the view with this id inside
     * it.
     */
    private View inSwapDialog(int id) {
        click(R.id.list_swap_photo, 0, R.id.button_swap_photo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    @Test
    public void swapThePhotoWithASavedCutOutOrThroughTheAiCut() throws Exception {
        ImageSticker photo = LayerTestSupport.layer(Color.GRAY);
        photo.setVisible(true);                 // the template's swappable photo
        ImageSticker sticker = LayerTestSupport.layer(Color.RED);
        state.getItems().addAll(Arrays.asList(photo, sticker));
        start();

        // Choosing saved cut-outs starts CutPhotoListViewerScreen, and its result carries a file
        // path under imgPath.
        inSwapDialog(R.id.ll_cut_photos).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutPhotoListViewerScreen.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("imgPath", LayerTestSupport.pictureFile("saved.png", Color.MAGENTA)));
        // The photo's bitmap is replaced in place: the same object stays at index 0 with the new
        // pixels.
        assertEquals(Color.MAGENTA, photo.getBitmap().getPixel(50, 50));
        assertSame(photo, state.getItems().get(0));

        // The gallery option also needs a resolvable picker, so the fake gallery is registered
        // here.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.app";
        gallery.activityInfo.name = "Picker";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        inSwapDialog(R.id.ll_gallery).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri chosen = Uri.fromFile(new File(LayerTestSupport.pictureFile("chosen.png", Color.CYAN)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
        // A gallery pick is not used directly. The chosen URI goes on to AICutScreen with
        // result_return set to true, and the path in its result becomes the photo.
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(AICutScreen.class.getName(), cut.getComponent().getClassName());
        assertEquals(chosen, cut.getData());
        assertTrue(cut.getBooleanExtra("result_return", false));
        shadowOf(activity).receiveResult(cut, Activity.RESULT_OK,
                new Intent().putExtra("path", LayerTestSupport.pictureFile("cut.png", Color.CYAN)));
        assertEquals(Color.CYAN, photo.getBitmap().getPixel(50, 50));
        // The other layer keeps its own pixels, and an anchor is set after the swap.
        assertEquals(Color.RED, sticker.getBitmap().getPixel(5, 5));
        assertNotNull(state.getAnchor());
    }
}
