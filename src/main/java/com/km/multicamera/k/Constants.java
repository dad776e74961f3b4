/*
 * Holds one mutable static string shared program-wide, null until something assigns it.
 */
package com.km.multicamera.k;

public class Constants {

    public static String value;
}
