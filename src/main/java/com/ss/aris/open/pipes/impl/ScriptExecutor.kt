package com.ss.aris.open.pipes.impl

import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.core.AbsPipeManager
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe

object ScriptExecutor {
    /**
     * The pipe that a script names: an installed app's package name gives that app's pipe; null
     * for anything else.
     */
    @JvmStatic
    fun convert(pm: AbsPipeManager, script: String): Pipe? =
            (pm.getBasePipeById(ApplicationPipe.ID) as ApplicationPipe?)?.all?.firstOrNull { it.executable == script }
}
