package com.ss.arison.plugins.strategy

import com.ss.arison.plugins.PluginStrategy

class PluginStrategyA : PluginStrategy
