// Stand-in for AppLovin MAX's MaxError (not served by any registry here): never produced, loads always succeed.
package com.applovin.mediation;

public interface MaxError {
}
