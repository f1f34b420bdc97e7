/*
 * Holds one active flag, fixed at construction and never changed.
 */
package com.ss.berris.model

class ToggleState(val active: Boolean)
