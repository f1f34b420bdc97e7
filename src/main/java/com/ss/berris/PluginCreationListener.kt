package com.ss.berris

/** A plugin's context that wants to hear of each plugin as it is created. */
interface PluginCreationListener {
    /**
     * Runs for each plugin as it is created; no plugin is passed.
     */
    fun onPluginCreated()
}
