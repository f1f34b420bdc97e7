package indi.shinado.piping.pipes.core

/**
 * Holds the launcher's base pipes by id.
 */
open class AbsPipeManager(private val basePipes: List<BasePipe>) {
    fun getBasePipeById(id: Int): BasePipe? = basePipes.firstOrNull { it.id == id }
}
