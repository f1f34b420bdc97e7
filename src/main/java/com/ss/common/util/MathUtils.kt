package com.ss.common.util

import java.util.Random

object MathUtils {
    private val random = Random()

    /**
     * A random number from min (inclusive) to max (exclusive); the upper bound comes first.
     */
    @JvmStatic
    fun randomInt(max: Int, min: Int): Int = min + random.nextInt(max - min)
}
