package com.ss.berris

/** A theme was applied from somewhere (from), with the ad placement that goes with it. */
class ThemeEvent(val from: String, val applied: Boolean, val adType: Int)
