/*
 * Pairs an icon drawable id with a label string id for one menu row.
 */
package com.ss.berris.configs

class HomeItem(
    val iconRes: Int,
    val labelRes: Int
)
