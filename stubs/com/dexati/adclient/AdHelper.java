/* Stand-in: the ad helper under the name the cut-paste and PIP blur screens use (see AdClientManager). */
package com.dexati.adclient;

public class AdHelper extends AdClientManager {
}
