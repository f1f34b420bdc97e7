// Stand-in for Google Mobile Ads SDK (old API): the initialisation state of one mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
