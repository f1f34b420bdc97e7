package com.ss.common.ads.nativead

import com.ss.common.ads.NativeAdAgent

/** Load results and clicks of a native ad. */
typealias NativeAdCallback = NativeAdAgent.Callback
