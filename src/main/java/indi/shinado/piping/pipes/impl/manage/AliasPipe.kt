package indi.shinado.piping.pipes.impl.manage

import android.content.Context
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.core.BasePipe
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import org.greenrobot.eventbus.EventBus

/**
 * The folder: apps the user keeps together, saved by package name. Running an entry runs the app.
 */
class AliasPipe(context: Context, private val apps: ApplicationPipe) : BasePipe(ID) {

    private val prefs = context.getSharedPreferences("folder", Context.MODE_PRIVATE)

    /** The folder itself. */
    val defaultPipe = Pipe(context, this, "folder", "folder")

    /** A new list each time: the folder's entry first, then its apps in the order they were added. */
    val all: MutableList<Pipe>
        get() {
            val list = ArrayList<Pipe>()
            list.add(defaultPipe)
            saved().mapNotNullTo(list) { pkg -> apps.all.firstOrNull { it.executable == pkg } }
            return list
        }

    private fun saved(): List<String> = prefs.getString(KEY, "")!!.split(";").filter { it.isNotEmpty() }

    /** False when the app is in the folder already. */
    fun add(pipe: Pipe): Boolean {
        val saved = saved()
        if (saved.contains(pipe.executable)) return false
        prefs.edit().putString(KEY, (saved + pipe.executable).joinToString(";")).apply()
        EventBus.getDefault().post(OnAppAddEvent(pipe))
        return true
    }

    fun remove(pipe: Pipe) {
        val saved = saved()
        if (!saved.contains(pipe.executable)) return
        prefs.edit().putString(KEY, (saved - pipe.executable).joinToString(";")).apply()
        EventBus.getDefault().post(OnAppRemoveEvent(pipe))
    }

    override fun execute(pipe: Pipe) {
        if (pipe != defaultPipe) apps.execute(pipe)
    }

    companion object {
        const val ID = 18
        private const val KEY = "apps"
    }
}
