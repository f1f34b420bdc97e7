package indi.shinado.piping.pipes.impl.search.applications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.core.BasePipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * The installed apps that have a launcher entry, one pipe per package; posts an
 * AppInstallChangeEvent for each install and removal. The drawer lists this very list and puts
 * the change into it.
 */
class ApplicationPipe(private val context: Context) : BasePipe(ID) {

    val all: MutableList<Pipe> = ArrayList()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            val pkg = intent.data?.schemeSpecificPart ?: return
            if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                val app = load(pkg) ?: return
                EventBus.getDefault().post(AppInstallChangeEvent(app, AppInstallChangeEvent.FLAG_ADDED))
            } else if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false).not()) {
                val app = all.firstOrNull { it.executable == pkg } ?: return
                EventBus.getDefault().post(AppInstallChangeEvent(app, AppInstallChangeEvent.FLAG_REMOVED))
            }
        }
    }

    fun load() {
        all.clear()
        val pm = context.packageManager
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        pm.queryIntentActivities(query, 0)
                .map { it.activityInfo.packageName }
                .distinct()
                .filter { it != context.packageName }
                .forEach { pkg -> load(pkg)?.let { all.add(it) } }
        context.registerReceiver(receiver, IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        })
    }

    private fun load(pkg: String): Pipe? {
        val pm = context.packageManager
        val launch = pm.getLaunchIntentForPackage(pkg) ?: return null
        val label = pm.resolveActivity(launch, 0)?.loadLabel(pm)?.toString() ?: pkg
        return Pipe(context, this, label, pkg)
    }

    fun release() = context.unregisterReceiver(receiver)

    override fun execute(pipe: Pipe) {
        context.packageManager.getLaunchIntentForPackage(pipe.executable)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        const val ID = 2
    }
}
