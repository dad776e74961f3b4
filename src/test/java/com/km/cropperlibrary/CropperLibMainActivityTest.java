/*
 * Tests CropperLibMainActivity under Robolectric on a 360x640 dp screen. pickedPhoto serves a
 * banded PNG through the shadow content resolver, so the red band's position in the output reveals
 * which rows were kept. fromMainActivity supplies the extras of an ordinary call, and each test
 * changes a few. open() clears the static result path before the activity starts. After a tap on
 * Done, the file at that path is decoded and its size and pixels are checked.
 */
package com.km.cropperlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CropperLibMainActivityTest {

    /** A photo as a gallery hands it on: blue, with a red band across the middle third of its height. */
    private static Uri pickedPhoto(int width, int height) {
        // The band covers rows height/3 up to, but not including, height*2/3. For a height of 400
        // those are rows 133 to 265.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int y = height / 3; y < height * 2 / 3; y++) {
            for (int x = 0; x < width; x++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Width and height are joined as text, for example 300 and 400 give .../media/300400, so
        // photos of different sizes get different URIs.
        Uri uri = Uri.parse("content://media/external/images/media/" + width + height);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The intent MainActivity sends after a photo is picked for a mirror effect. */
    private static Intent fromMainActivity(Uri photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperLibMainActivity.class);
        intent.putExtra("extra_cropper_rect", false);
        intent.putExtra("extra_cropper_oval", false);
        // With the ratio and shape both fixed by the caller, the ratio row and oval button are
        // expected to be hidden.
        intent.putExtra("extra_cropper_ratio", "1:1");
        intent.putExtra("title name", "Crop Image");
        intent.setData(photo);
        intent.putExtra("top bar background", 0xFF3F51B5);
        intent.putExtra("icon for done button", CropperDrawables.cropper_lib_ic_done);
        return intent;
    }

    private static Activity open(Intent intent) {
        // Clearing the static path first means a path left over from an earlier test cannot
        // satisfy the assertions.
        CropperConstants.resultImagePath = null;
        Activity activity = Robolectric.buildActivity(CropperLibMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void doneCropsAPortraitPhotoToTheCentredSquareAndReturnsIt() {
        Activity activity = open(fromMainActivity(pickedPhoto(300, 400)));
        // the caller fixed the ratio and the shape: those choices are hidden
        assertEquals(View.GONE, activity.findViewById(ViewIdResources.layout_ratio).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIdResources.imgView_oval).getVisibility());

        activity.findViewById(ViewIdResources.btn_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(CropperConstants.resultImagePath);
        // The 300x400 photo gives the largest centred 1:1 window: 300 wide, starting at row (400 -
        // 300) / 2 = 50.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        // rows 50..349 of the photo: the red band (133..266) lies at 83..216
        assertEquals(Color.BLUE, cropped.getPixel(150, 70));
        assertEquals(Color.RED, cropped.getPixel(150, 150));
        assertEquals(Color.BLUE, cropped.getPixel(150, 230));
    }

    @Test
    public void aLandscapePhotoTurnedUprightIsCroppedOvalAt16by9() {
        // The 400x300 photo has its band at rows 100..199. After turning to 300x400 the band
        // occupies columns 100..199.
        Intent intent = fromMainActivity(pickedPhoto(400, 300));
        intent.putExtra("extra_cropper_oval", true);
        intent.putExtra("extra_cropper_ratio", "16:9");
        Activity activity = open(intent);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIdResources.imgView_oval).getVisibility());

        activity.findViewById(ViewIdResources.imgView_rotate).performClick();
        activity.findViewById(ViewIdResources.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(CropperConstants.resultImagePath);
        // turned to 300x400: the widest 16:9 window is 300x168.75
        assertEquals(300, cropped.getWidth());
        // At a width of 300, 300 * 9 / 16 = 168.75, which is expected to round to 169.
        assertEquals(169, cropped.getHeight());
        // The oval leaves the window's corners transparent, while its centre stays opaque.
        assertEquals(0, Color.alpha(cropped.getPixel(2, 2)));
        assertEquals(255, Color.alpha(cropped.getPixel(150, 84)));
        // the band now runs down the middle third of the width
        assertEquals(Color.RED, cropped.getPixel(150, 84));
        assertEquals(Color.BLUE, cropped.getPixel(60, 84));
    }

    @Test
    public void aCallersRatioOfOneToTwoIsKept() {
        Intent intent = fromMainActivity(pickedPhoto(300, 400));
        // Without the ratio string, the ASPECT_WIDTH and ASPECT_HEIGHT extras fix the ratio. In a
        // 300x400 photo the tallest 1:2 window is 400 high and therefore 200 wide.
        intent.removeExtra("extra_cropper_ratio");
        intent.putExtra("ASPECT_WIDTH", 1);
        intent.putExtra("ASPECT_HEIGHT", 2);
        Activity activity = open(intent);
        assertEquals(View.GONE, activity.findViewById(ViewIdResources.layout_ratio).getVisibility());

        activity.findViewById(ViewIdResources.btn_done).performClick();

        Bitmap cropped = BitmapFactory.decodeFile(CropperConstants.resultImagePath);
        assertEquals(200, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
    }

    @Test
    public void aCameraPhotoIsTurnedUprightByItsExifOrientation() throws Exception {
        // The bitmap's content is irrelevant; only the size of the output is checked.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // Only the EXIF tag marks the photo as turned 90 degrees, so the 300x400 output shows the
        // tag was honoured. The FREE ratio makes the window cover the whole photo.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Intent intent = fromMainActivity(Uri.fromFile(file));
        intent.putExtra("extra_cropper_ratio", "FREE");
        Activity activity = open(intent);

        activity.findViewById(ViewIdResources.btn_done).performClick();

        Bitmap cropped = BitmapFactory.decodeFile(CropperConstants.resultImagePath);
        assertEquals(300, cropped.getWidth());
        assertEquals(400, cropped.getHeight());
    }

    @Test
    public void aCornerDraggedInKeepsTheRatioPickedInTheRow() {
        // A 200x160 photo has its band at rows 53..105. The 4:3 window is full width, 150 high,
        // and starts at row (160 - 150) / 2 = 5.
        Intent intent = fromMainActivity(pickedPhoto(200, 160));
        intent.removeExtra("extra_cropper_ratio");
        Activity activity = open(intent);
        activity.findViewById(ViewIdResources.textview_foutbythree).performClick();
        // shown at its own size, centred; the 4:3 window is 200x150 at (0, 5)
        View overlay = activity.findViewById(ViewIdResources.CropOverlayView);
        // left and top convert photo coordinates into overlay coordinates for the centred photo.
        float left = (overlay.getWidth() - 200) / 2f, top = (overlay.getHeight() - 160) / 2f;

        // The bottom-right corner moves from (200, 155) to (120, 95). The window becomes 120 wide
        // and, at 4:3, 90 high, spanning rows 5..95.
        drag(overlay, left + 200, top + 155, left + 120, top + 95);
        // A drag from inside the window moves it by (-50, -50), which would push its top above row
        // 0. The expected pixels show it stops at the photo's top-left corner.
        drag(overlay, left + 60, top + 50, left + 10, top + 0);
        activity.findViewById(ViewIdResources.btn_done).performClick();

        Bitmap cropped = BitmapFactory.decodeFile(CropperConstants.resultImagePath);
        assertEquals(120, cropped.getWidth());
        assertEquals(90, cropped.getHeight());
        // moved up to the top: the band (rows 53..106) starts at row 53
        assertEquals(Color.BLUE, cropped.getPixel(60, 51));
        assertEquals(Color.RED, cropped.getPixel(60, 55));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // There is one down, one move and one up, with event times of 0, 10 and 20 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void backLeavesWithoutAResult() {
        CropperConstants.resultImagePath = "an earlier crop";
        // The activity is built directly rather than through open(). open() would already clear
        // the path, and the assertNull below would then prove nothing.
        Activity activity = Robolectric.buildActivity(CropperLibMainActivity.class,
                fromMainActivity(pickedPhoto(300, 400))).setup().get();

        activity.findViewById(ViewIdResources.btn_back).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(CropperConstants.resultImagePath);
    }
}
