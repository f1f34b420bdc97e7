package indi.shinado.piping.pipes.impl.manage

import com.ss.aris.open.pipes.entity.Pipe

/** An app was added to the folder. */
class OnAppAddEvent(val pipe: Pipe?)
