/*
 * Sets up shared state once when the process starts: it records the application object in a static
 * field and builds configuration objects through the i and e_2 builder chains. Only the first
 * configuration reaches f_2.a().a(...), and it carries the options built from e_2.
 */
package com.km.multiphoto.camera;

import android.app.Application;

import com.a.a.a.a.b.b;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.i;

import java.io.File;

public class ApplicationController extends Application {

    /**
     * Null until onCreate runs, then it holds the single application object for the rest of the
     * process.
     */
    private static ApplicationController instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The result is discarded here; the same call below keeps its result as cacheDir.
        com.a.a.c.g.a(getApplicationContext(), "UniversalImageLoader/Cache");

        d_2 options = new e_2()
                .a(R.drawable.loader)
                .a().b().a(com.a.a.b.a.e.EXACTLY).c();

        f_2.a().a(

                new i(getApplicationContext())
                        .a(5)
                        .b(4)
                        .a()
                        .a(new com.a.a.a.b.a.d())
                        .a(new com.a.a.a.b.a.b(10 * 1024 * 1024))

                        .a(new b())

                        .a(options)
                        .b());

        // cacheDir is used only as the argument to com.a.a.a.a.a.b in the chain below.
        File cacheDir = com.a.a.c.g.a(getApplicationContext(),
                "/photoapps/stickers/cache");

        // This configuration is built but never passed to the loader
        new i(getApplicationContext())
                .b(4)
                .a(5).a()
                .a(new com.a.a.a.b.a.d())
                .a(new com.a.a.a.b.a.b(10 * 1024 * 1024))
                .a(new com.a.a.a.a.a.b(cacheDir))
                .a(new b())
                .a(options)
                .b();

    }

}
