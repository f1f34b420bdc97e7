// Stand-in for the MoPub SDK 5.14-5.17: AdLifecycleListener; its InlineInteractionListener gets
// the expand, collapse and auto-refresh events of an inline ad (InlineInteractionListenerDefaultsKt.kt).
package com.mopub.mobileads;

public interface AdLifecycleListener {
    interface InlineInteractionListener {
    }
}
