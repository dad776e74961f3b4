/*
 * Picks the overlay MirrorBitmaps lays over a mirror; NORMAL adds none.
 */
package com.km.multicamera.threedmirrors.mirror;

public enum ReflectionType {
  NORMAL,
  WATER,
  GLASS
}
