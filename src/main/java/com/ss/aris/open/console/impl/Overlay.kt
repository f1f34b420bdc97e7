package com.ss.aris.open.console.impl

/**
 * Something the console shows over its text.
 */
interface Overlay
