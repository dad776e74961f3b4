/*
 * Builds a user-agent style string from g_2 name/version pairs. The pairs supplied at construction
 * are formatted once and kept in a; a() then appends the pairs that the e_2 source returns on each
 * call.
 */
package com.google.firebase.t;

import com.google.firebase.components.n;
import com.google.firebase.components.v;

import java.util.Iterator;
import java.util.Set;

/** Concrete implementation for {@link i_2}. */
public class d_2 implements i_2 {
  private final String a;
  private final e_2 b;

  d_2(
      Set<g_2> libraryVersions,
      e_2 versionSource) {
    this.a = d(libraryVersions);
    this.b = versionSource;
  }

  public static n<i_2> b() {
    return n.c(i_2.class)
        .b(v.m(g_2.class))
        .e(container ->
                new d_2(
                    container.c(g_2.class), e_2.a()))
        .c();
  }

  /**
   * Example: pairs (x, 1.0) and (y, 2) give "x/1.0 y/2". Order follows set iteration, and an empty
   * set gives "".
   */
  private static String d(Set<g_2> libraryVersions) {
    StringBuilder userAgent = new StringBuilder();
    for (Iterator<g_2> it = libraryVersions.iterator(); it.hasNext(); ) {
      g_2 version = it.next();
      userAgent.append(version.b()).append('/').append(version.c());
      if (it.hasNext()) {
        userAgent.append(' ');
      }
    }
    return userAgent.toString();
  }

  @Override
  public String a() {
    // Returns the cached part alone when the source set is empty, so no trailing space is added.
    if (b.b().isEmpty()) {
      return a;
    }
    return a + ' ' + d(b.b());
  }
}
