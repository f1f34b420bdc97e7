package com.ss.arison.plugins

/**
 * What StrategyFactory creates; nothing reads a strategy yet, so it declares no members.
 */
interface PluginStrategy
