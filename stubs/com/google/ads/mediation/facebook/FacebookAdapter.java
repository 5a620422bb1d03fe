// Stand-in for AdMob's Facebook mediation adapter (not served by any registry here): only its class object is used.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
