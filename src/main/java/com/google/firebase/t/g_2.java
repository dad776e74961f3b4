/*
 * Abstract value pairing a library name with a version. The factory a always builds a c_2, which
 * rejects nulls.
 */
package com.google.firebase.t;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
abstract class g_2 {

  /** Creates a new instance. */
  static g_2 a(String libraryName, String version) {
    return new c_2(libraryName, version);
  }

  /** Returns the library name. */
  @Nonnull
  public abstract String b();

  /** Returns the library version. */
  @Nonnull
  public abstract String c();
}
