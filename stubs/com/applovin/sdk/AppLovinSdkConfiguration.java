// Stand-in for the AppLovin SDK's configuration (not served by any registry here): carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
