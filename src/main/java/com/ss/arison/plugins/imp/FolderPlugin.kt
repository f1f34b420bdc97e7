/*
 * Shows a four-column grid of alias pipes that the user can tap to run. On start, once the console
 * is ready, loadPipes reads the alias pipe's entries, drops some of them and hands the rest to the
 * adapter. EventBus events then add or remove single pipes, and an icon pack change reloads the
 * whole list. themeColor is shared between setPluginColor and the adapter's convert, which tints
 * icons and labels with it.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawer.AppIds
import app.drawer.AppLayouts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.arison.plugins.BasePlugin
import indi.shinado.piping.pipes.core.AbsPipeManager
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import org.greenrobot.eventbus.Subscribe
import app.icons.IconPackAppliedEvent

class FolderPlugin(context: Context, console: Console, service: ViewGroup?) :
        BasePlugin(context, console, service) {

    /**
     * -0x1 is 0xFFFFFFFF, opaque white, used until setPluginColor supplies a color.
     */
    private var themeColor = -0x1

    private lateinit var recyclerView: RecyclerView

    /**
     * Each cell's root view must be a FolderItemLayout, because convert casts itemView to it.
     */
    private val adapter: BaseQuickAdapter<Pipe, BaseViewHolder> = object :
            BaseQuickAdapter<Pipe, BaseViewHolder>(AppLayouts.item_folder_pipe) {

        override fun convert(helper: BaseViewHolder, item: Pipe) {
            val layout = helper.itemView as FolderItemLayout
            item.basePipe
            // Icons and labels take themeColor when a cell is bound, so a color change shows only
            // after the cells are bound again.
            item.displayIcon(layout, themeColor)

            layout.labelView.text = item.displayName
            layout.labelView.typeface = (hostConsole as AdvanceConsole).typeface
            layout.labelView.setTextColor(themeColor)
        }


    }

    private fun loadPipes() {
        // If the pipe manager or the alias pipe is null, the current list is left as it is; a
        // manager that is not an AbsPipeManager makes the cast throw.
        val pm = hostConsole.pipeManager as AbsPipeManager?
        pm?: return
        var aliasPipe = pm.getBasePipeById(AliasPipe.ID) as AliasPipe?
        aliasPipe?: return

        val all = aliasPipe.all

        val iterator = all.iterator()

        // drop the entries whose script resolves to pipe 101
        while(iterator.hasNext()) {
            val pipe = iterator.next()
            val convert = ScriptExecutor.convert(pm, pipe.executable)
            if (convert?.id == 101) {
                iterator.remove()
            }
        }
        // The alias pipe's default entry is also kept out of the grid.
        all.remove(aliasPipe.defaultPipe)

        // setNewData replaces the previous list, so calling loadPipes again on a later onStart
        // does not duplicate items.
        adapter.setNewData(all)
    }


    override fun setPluginColor(color: Int) {
        super.setPluginColor(color)

        // contentView must already exist, so this works only after createContentView has run.
        contentView.findViewById<View>(AppIds.title_bar).setBackgroundColor(color)
        themeColor = color

        // Binds every cell again so that convert applies the new themeColor.
        adapter.notifyDataSetChanged()
    }

    override fun createContentView(service: ViewGroup?): View {
        val view = LayoutInflater.from(baseContext).inflate(AppLayouts.layout_plugin_folder, service, false)

        recyclerView = view.findViewById(AppIds.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(baseContext, 4)

        recyclerView.addOnItemTouchListener(object: OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The null check skips positions for which the adapter returns no item.
                this@FolderPlugin.adapter.getItem(position)?.let {
                    it.startExecution()
                }
            }

        })

        return view
    }

    override fun onStart() {
        super.onStart()
        // Loading is deferred to the console's ready callback, and it runs again on every start.
        hostConsole.waitUntilReady {
            loadPipes()
        }
    }

    @Subscribe
    fun onAppAddEvent(event: OnAppAddEvent) {
        event.pipe?.let {
            adapter.addData(it)
        }
    }

    @Subscribe
    fun onAppRemoveEvent(event: OnAppRemoveEvent) {
        event.pipe?.let {
            adapter.remove(it)
        }
    }

    @Subscribe
    fun onIconPackAppliedEvent(event: IconPackAppliedEvent) {
        // Clearing before reloading makes every cell bind again after the icon pack changes.
        adapter.clear()
        loadPipes()
    }

    override fun getName(): String {
        return "sys/user/folder"
    }

}
