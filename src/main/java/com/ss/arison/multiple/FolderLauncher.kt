package com.ss.arison.multiple

import android.view.MotionEvent
import android.view.View
import app.drawer.BaseAppDrawerLauncher
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.plugins.imp.FolderPlugin
import indi.shinado.piping.pipes.impl.manage.AliasPipe

/**
 * A launcher with a folder: apps from the drawer can be kept in it, and the folder plugin shows them.
 */
abstract class FolderLauncher : BaseAppDrawerLauncher() {

    /** The folder plugin's view, when one of the slots shows it. */
    fun getFolderView(): View? = plugins.values.firstOrNull { it is FolderPlugin }?.contentView

    override fun addToFolder(pipe: Pipe): Boolean = (pipeManager.getBasePipeById(AliasPipe.ID) as AliasPipe).add(pipe)

    /** An app dragged from the drawer and let go over the folder goes into it. */
    override fun endDrag(item: Pipe, event: MotionEvent) {
        super.endDrag(item, event)
        val folder = getFolderView() ?: return
        val at = IntArray(2)
        folder.getLocationOnScreen(at)
        if (event.rawX >= at[0] && event.rawX <= at[0] + folder.width && event.rawY >= at[1] && event.rawY <= at[1] + folder.height) {
            addToFolder(item)
        }
    }
}
