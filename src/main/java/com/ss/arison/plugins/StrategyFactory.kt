/*
 * Maps a strategy type number to a PluginStrategy: 1 gives PluginStrategyC, 2 gives
 * PluginStrategyB, 3 gives PluginStrategyD, and any other value, such as 0 or negative ones, gives
 * PluginStrategyA.
 */
package com.ss.arison.plugins

import com.ss.arison.plugins.strategy.PluginStrategyA
import com.ss.arison.plugins.strategy.PluginStrategyB
import com.ss.arison.plugins.strategy.PluginStrategyC
import com.ss.arison.plugins.strategy.PluginStrategyD

object StrategyFactory {
    fun createStrategy(type: Int): PluginStrategy {
        return when(type) {
            1 -> PluginStrategyC()
            2 -> PluginStrategyB()
            3 -> PluginStrategyD()
            else -> PluginStrategyA()
        }
    }
}
