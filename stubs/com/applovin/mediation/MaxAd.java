// Stand-in for AppLovin MAX SDK 9.x: MaxAd, an ad passed to the listeners.
package com.applovin.mediation;

public interface MaxAd {
}
