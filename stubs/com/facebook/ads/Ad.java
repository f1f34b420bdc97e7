// Stand-in for Facebook Audience Network SDK 6.x: Ad, any ad passed to an AdListener.
package com.facebook.ads;

public interface Ad {
}
