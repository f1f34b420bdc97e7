// Stand-in for Google Mobile Ads SDK (old API): the state of each mediation adapter after
// MobileAds.initialize, by adapter class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
