// Stand-in for the AdMob SDK's AdError (not served by any registry here): never produced, shows always succeed.
package com.google.android.gms.ads;

public class AdError {
}
