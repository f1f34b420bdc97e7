package util.graphics.color

/**
 * Only the low 24 bits of color survive: withAlpha(0xFF336699, 0x80) gives 0x80336699.
 */
object ColorTools {
    /**
     * The colour with its alpha replaced, alpha from 0 to 255.
     */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int = (color and 0x00FFFFFF) or (alpha shl 24)
}
