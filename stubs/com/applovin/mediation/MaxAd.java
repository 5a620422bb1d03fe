// Stand-in for AppLovin MAX's MaxAd (not served by any registry here): an ad with no details.
package com.applovin.mediation;

public interface MaxAd {
}
