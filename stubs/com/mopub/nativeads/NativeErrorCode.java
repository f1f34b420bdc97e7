// Stand-in for the MoPub SDK 5.16-5.17 (native-static): NativeErrorCode, why a native ad did not
// load.
package com.mopub.nativeads;

/**
 * Only the no-fill code of the SDK's many.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL
}
