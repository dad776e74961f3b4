/*
 * Immutable holder of a library name and a version, each rejected with a NullPointerException when
 * null at construction. Equality and hashing use only those two strings.
 */
package com.google.firebase.t;

import javax.annotation.Nonnull;

final class c_2 extends g_2 {
  private final String a;
  private final String b;

  c_2(
      String libraryName,
      String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.a = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.b = version;
  }

  @Override
  @Nonnull
  public String b() {
    return a;
  }

  @Override
  @Nonnull
  public String c() {
    return b;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName=" + a + ", "
        + "version=" + b
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any g_2 through its accessors, so an instance of another g_2 subclass
    // holding the same two strings is equal to this one.
    if (o instanceof g_2) {
      g_2 that = (g_2) o;
      return (this.a.equals(that.b()))
           && (this.b.equals(that.c()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // h = ((1 * 1000003) ^ a.hashCode()) * 1000003 ^ b.hashCode(), with int multiplication
    // wrapping on overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= a.hashCode();
    h$ *= 1000003;
    h$ ^= b.hashCode();
    return h$;
  }

}
