package com.ss.arison.multiple

/** A row of the home config menu was picked. */
class ConfigSelectedEvent(val position: Int)
