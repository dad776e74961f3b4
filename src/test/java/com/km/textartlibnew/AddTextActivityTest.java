/*
 * Robolectric tests of the add-text panel. The first test opens the panel over a static background
 * bitmap, answers the text-input screen it starts, styles the text through the panel's controls,
 * and checks the single TextStyle that SelectionManager passes to its listeners on done. The
 * listener is registered on a process-wide singleton and removed in finally. The second test
 * recreates the activity and checks that the static background bitmap survives unchanged and
 * unrecycled.
 */
package com.km.textartlibnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.km.multicamera.ManifestProviders;
import com.km.textartlibnew.editor.FontUtils;
import com.km.textartlibnew.editor.SelectionManager;
import com.km.textartlibnew.editor.TextArtItem;
import com.km.textartlibnew.model.TextStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {

    @Test
    public void styledTextOverABackgroundReachesTheListeners() throws Exception {
        ManifestProviders.install();
        Bitmap background = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        // The background goes in through a static field before the activity is built.
        AddTextActivity.sourceBitmap = background;
        final List<TextStyle> results = new ArrayList<>();
        SelectionManager.SelectionListener listener = new SelectionManager.SelectionListener() {
            @Override
            public void onItemChanged(TextStyle item) {
                results.add(item);
            }
        };
        // SelectionManager is a singleton, so the listener is removed in finally to keep it from
        // hearing later tests.
        SelectionManager.getInstance().addListener(listener);
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class).putExtra("text", "Hello");
            AddTextActivity activity = Robolectric.buildActivity(AddTextActivity.class, start).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // the panel opens the text input first, with the text given
            ShadowActivity shadow = shadowOf(activity);
            // The panel's first step starts InputTextActivity, passing the "text" extra on as
            // "content".
            Intent input = shadow.getNextStartedActivity();
            assertEquals(InputTextActivity.class.getName(), input.getComponent().getClassName());
            assertEquals("Hello", input.getStringExtra("content"));
            // The reply's "Summer" replaces the starting text.
            shadow.receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("content", "Summer"));

            // style it through the panel: second font, opacity, shadow, curve
            LinearLayout fonts = (LinearLayout) activity.findViewById(ViewIdResources.view_fonts).findViewById(ViewIdResources.layout_items);
            // Picks the second font; the four bars below then set opacity 128, shadow blur 6,
            // shadow x offset 4 and a curve of 90.
            fonts.getChildAt(1).performClick();
            ((SeekBar) activity.findViewById(ViewIdResources.seekbar_opacity)).setProgress(128);
            ((SeekBar) activity.findViewById(ViewIdResources.seekbar_blur)).setProgress(6);
            ((SeekBar) activity.findViewById(ViewIdResources.seekbar_xoffset)).setProgress(4);
            ((SeekBar) activity.findViewById(ViewIdResources.seekbar_curve)).setProgress(360 + 90);

            // Done is called directly with a null view.
            activity.onClickDone(null);

            // Exactly one change notification must arrive.
            assertEquals(1, results.size());
            TextArtItem item = results.get(0).getEffect();
            assertNotNull(item);
            assertEquals("Summer", item.getText());
            assertEquals(128, item.getOpacity());
            assertEquals(6f, item.getShadowRadius(), 0f);
            assertEquals(4f, item.getShadowDx(), 0f);
            // Curve progress 450 must give 90, so the bar's zero sits at progress 360.
            assertEquals(90, item.getCurve());
            assertEquals(activity.findViewById(R.id.text_view_entered_text), item.getTextView());
            String secondFont = activity.getResources().getStringArray(ArrayResources.font_path)[1];
            // The expected typeface is looked up from the second entry of the font path array, the
            // one the panel's second font item should use.
            assertEquals(FontUtils.getTypeface(activity, secondFont), item.getPaint().getTypeface());
        } finally {
            SelectionManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void aRotatedScreenKeepsThePhoto() throws Exception {
        ManifestProviders.install();
        Bitmap background = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        // The pixels are left blank; only the bitmap's identity and recycled state are checked.
        AddTextActivity.sourceBitmap = background;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class).putExtra("text", "Hello");
        // recreate() rebuilds the activity as a configuration change does.
        Robolectric.buildActivity(AddTextActivity.class, start).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The very same bitmap must remain in the static field and must not be recycled.
        assertSame(background, AddTextActivity.sourceBitmap);
        assertFalse(background.isRecycled());
    }
}
