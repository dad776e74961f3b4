/*
 * Declares container components that contribute g_2 name/version pairs. The version is either
 * fixed when the declaration is made or computed from the Context when the component is created.
 */
package com.google.firebase.t;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.v;

/** Component declarations for SDK version. */
public class h_2 {
  /**
   * Creates a {@link n} that provides a {@link g_2} with the given
   * name and version.
   */
  public static n<?> a(String name, String version) {
    // The pair is built eagerly, so a null name or version throws here, when a is called.
    return n.j(g_2.a(name, version), g_2.class);
  }

  /**
   * Creates a {@link n} that provides a {@link g_2} with the given
   * name. The version is obtained by invoking the extractor.
   */
  public static n<?> b(
      String name, a<Context> extractor) {
    // Declares Context as a dependency so that p.a(Context.class) can resolve it. The extractor
    // runs inside the factory, not when b is called.
    return n.k(g_2.class)
        .b(v.j(Context.class))
        .e(
            p ->
                g_2.a(
                    name, extractor.a(p.a(Context.class))))
        .c();
  }

  /**
   * Extracts the version string for the library.
   *
   * @param <T> Input that extractor requires for extracting the version.
   */
  public interface a<T> {
    /** Extracts the library version given the input. */
    String a(T input);
  }
}
