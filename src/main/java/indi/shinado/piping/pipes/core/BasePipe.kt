package indi.shinado.piping.pipes.core

import com.ss.aris.open.pipes.entity.Pipe

/**
 * A source of pipes (the installed apps, the folder...), known to the pipe manager by its id.
 */
abstract class BasePipe(val id: Int) {
    abstract fun execute(pipe: Pipe)
}
