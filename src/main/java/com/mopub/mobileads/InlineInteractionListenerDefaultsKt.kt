/*
 * Empty default bodies for four inline interaction callbacks, so calling them on any listener does
 * nothing.
 */
package com.mopub.mobileads

internal fun AdLifecycleListener.InlineInteractionListener.onAdExpanded() {}

internal fun AdLifecycleListener.InlineInteractionListener.onAdCollapsed() {}

internal fun AdLifecycleListener.InlineInteractionListener.onAdPauseAutoRefresh() {}

internal fun AdLifecycleListener.InlineInteractionListener.onAdResumeAutoRefresh() {}
