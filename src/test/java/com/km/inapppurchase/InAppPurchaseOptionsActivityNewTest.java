/*
 * Checks that InAppPurchaseOptionsActivityNew finishes with the chosen product id in the
 * "purcaseType" extra, spelled exactly as the caller reads it. The open helper builds the screen
 * with the "offermode" flag and idles the main looper, so work posted during setup has run before
 * the assertions.
 */
package com.km.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.km.multiphoto.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseOptionsActivityNewTest {

    private static InAppPurchaseOptionsActivityNew open(boolean offer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppPurchaseOptionsActivityNew.class)
                .putExtra("offermode", offer);
        Activity activity = Robolectric.buildActivity(InAppPurchaseOptionsActivityNew.class, intent).setup().get();
        // Runs tasks queued on the main looper during creation, so the plan texts are filled in
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (InAppPurchaseOptionsActivityNew) activity;
    }

    @Test
    public void choosingAPlan_returnsItsProductToTheCaller() {
        InAppPurchaseOptionsActivityNew a = open(true);
        ShadowActivity offer = shadowOf(a);
        assertEquals("Weekly: - / week", ((TextView) a.findViewById(R.id.txt_free_trail)).getText().toString());
        // Tapping the lifetime row selects that plan. onClickSelectUpgrade is then called directly
        // with a null view to confirm it, and the result becomes the one-time product id.
        a.findViewById(R.id.rl_lifetime_purchase).performClick();
        a.onClickSelectUpgrade(null);
        assertEquals(Activity.RESULT_OK, offer.getResultCode());
        assertEquals("multiphotocamera.onetime02", offer.getResultIntent().getStringExtra("purcaseType"));

        InAppPurchaseOptionsActivityNew plain = open(false);
        // Outside offer mode, tapping restore returns the PurchaseManager.RESTORE marker in place
        // of a product id.
        plain.findViewById(R.id.txtRestore).performClick();
        assertEquals(PurchaseManager.RESTORE, shadowOf(plain).getResultIntent().getStringExtra("purcaseType"));
    }
}
