package com.ss.berris.analytics

/** Home's name for the user behaviour log. */
typealias UbAnalysis = UserBehaviorLog
