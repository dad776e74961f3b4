/*
 * Checks Done in InputTextActivity. With empty text it shows the please_write_something toast and
 * stays open. With typed text it finishes with RESULT_OK and returns the text under "content", the
 * extra that EditTextScreen reads.
 */
package com.km.multicamera.crazaart.addText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.km.multicamera.ManifestProviders;
import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputTextActivityTest {

    @Test
    public void emptyTextWarnsAndTypedTextIsReturned() throws Exception {
        ManifestProviders.install();
        // The empty "content" extra leaves the field empty for the first Done.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InputTextActivity.class).putExtra("content", "");
        InputTextActivity activity = Robolectric.buildActivity(InputTextActivity.class, start).setup().get();

        activity.onClickDone(null);
        assertEquals(activity.getString(R.string.please_write_something), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edittext_content)).setText("Good morning");
        // Done again, now with text in the field.
        activity.onClickDone(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Good morning", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }
}
