// Stand-in for the MoPub SDK 5.16-5.17: told when MoPub.initializeSdk has finished.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
