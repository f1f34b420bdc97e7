/*
 * Empty marker event that makes AbsStatusPlugin push a raised memory value.
 */
package com.ss.arison.plugins

class MemoryCleanedEvent
