package com.ss.berris.themes

/** Asks the launcher to start over with its current settings. */
class ResetEvent
