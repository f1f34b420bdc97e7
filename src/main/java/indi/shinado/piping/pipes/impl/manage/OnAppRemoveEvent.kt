package indi.shinado.piping.pipes.impl.manage

import com.ss.aris.open.pipes.entity.Pipe

/** An app left the folder. */
class OnAppRemoveEvent(val pipe: Pipe?)
