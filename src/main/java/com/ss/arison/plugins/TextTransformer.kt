/*
 * Declares a single string-to-string transform; BasePlugin uses its console as one when the
 * console implements it.
 */
package com.ss.arison.plugins

interface TextTransformer {

    fun transform(text: String): String
}
