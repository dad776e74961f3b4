/* Stand-in: the ad helper under the name the collage editor uses (see AdClientManager). */
package com.dexati.adclient;

public class AdClient extends AdClientManager {
}
