package com.km.multicamera;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric does not create the ContentProviders declared in the manifest, as a device does
 * before Application.onCreate returns; lifecycle-process initialises itself from one.
 * Call this before the first activity is built.
 */
public final class ManifestProviders {
    private ManifestProviders() {}

    @SuppressWarnings("unchecked")
    public static void install() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo pi = ctx.getPackageManager()
                .getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS);
        if (pi.providers == null) return;
        for (ProviderInfo p : pi.providers) {
            Robolectric.buildContentProvider(
                    (Class<? extends ContentProvider>) Class.forName(p.name)).create(p);
        }
    }
}
