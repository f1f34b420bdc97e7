package com.ss.aris.open.pipes.pri

/**
 * A pipe message: the id of the pipe that runs it, its head (the text or link it carries) and
 * any kept texts after it. Written as "pri://<id>/<head>", each keep following as "||<keep>".
 */
class PRI(val id: Int, val head: String) {

    private val keeps = ArrayList<String>()

    fun addKeep(keep: String) {
        keeps.add(keep)
    }

    override fun toString(): String = "$SCHEME$id/$head" + keeps.joinToString("") { "$SEPARATOR$it" }

    companion object {
        private const val SCHEME = "pri://"
        private const val SEPARATOR = "||"

        /**
         * Null for a text that is not written as above.
         */
        @JvmStatic
        fun parse(text: String): PRI? {
            if (!text.startsWith(SCHEME)) return null
            val rest = text.removePrefix(SCHEME)
            val id = rest.substringBefore('/').toIntOrNull() ?: return null
            if (!rest.contains('/')) return null
            val parts = rest.substringAfter('/').split(SEPARATOR)
            return PRI(id, parts[0]).also { pri -> parts.drop(1).forEach { pri.addKeep(it) } }
        }
    }
}
