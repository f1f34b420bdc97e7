/*
 * Shows a theme store with a three-column grid of themes not yet applied and a horizontal row of
 * applied themes. Themes come from a local ActiveAndroid table of Theme2 and from a remote query.
 * On view creation it reads the arguments, premium state and InternalConfigs, then splits the
 * newest local page into the two lists. After that it refreshes from the server if the table is
 * empty or the last check is older than a remote-config interval. Refresh pulls themes newer than
 * the grid's first item and puts them at the top; load-more reads older local rows first and asks
 * the server only when that page is empty.
 */
package com.ss.berris.themes

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.RemoteConfigManager
import app.calvoto.apply.ThemeIdsHolder
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.iris.launcher.hack.R
import com.ss.berris.configs.ConfigApplier
import com.ss.berris.impl.AppInfoUtils
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.store.StoreLogger
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseFragment
import com.ss.common.base.BaseTerminalActivity
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.SaasFactory
import kotlinx.android.synthetic.main.fragment_theme_store2.*
import java.util.Date
import java.util.TreeSet

class ThemeStoreFragment : BaseFragment() {

    private lateinit var prefs: PreferenceStore
    private var premium = false
    /**
     * Read once when the fragment is built; together with premium and ThemeIdsHolder it decides
     * whether a grid cell shows the lock icon.
     */
    private val featureEnabled = RemoteConfigManager().getBoolean(RemoteConfigManager.hasPaidThemes)
    /**
     * One page holds 20 rows, for both the SQLite query and the server query.
     */
    private val pageSize: Int
        get() = 20

    private val collectionAdapter = CollectionAdapter()

    /**
     * Taken from the "isTestServer" argument and passed to SaasFactory.getThemes to choose the
     * backend that is queried.
     */
    private var testServer: Boolean = false

    private val themeAdapter = object : BaseMultiItemQuickAdapter<Theme2, BaseViewHolder>(){
        init {
            addItemType(0, R.layout.item_theme)
        }

        override fun convert(helper: BaseViewHolder, item: Theme2) {
            val iv = helper.getView<ImageView>(R.id.screenshot)
            // In debug or that build, the tag shows the theme's sId instead of a label.
            if(AppInfoUtils.isDebugEnabled() || AppInfoUtils.isDogerBuild()){
                helper.setVisible(R.id.new_theme_tag, true)
                helper.setText(R.id.new_theme_tag, "${item.sId}")
            }else {
                // Otherwise only adapter positions 0 to 5 show the editor-choice tag; position 6
                // onward hides it.
                helper.setVisible(R.id.new_theme_tag, helper.adapterPosition < 6)
                helper.setText(R.id.new_theme_tag, R.string.editor_choice)
            }

            // The lock shows only if the user is not premium, paid themes are enabled and the id
            // is not unlocked. Cells bound before onViewCreated sets premium see it as false.
            helper.setVisible(R.id.icon_locked, !premium && featureEnabled && !ThemeIdsHolder.isUnlocked(item.sId))

            val url = item.resolvePreview()
            logMessage("themeurl: ${url}")
            WrapImageLoader.getInstance().displayImage(url, R.drawable.theme_placeholder, iv)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_theme_store2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(AppInfoUtils.isPro()) {
            StoreLogger.logShow(context, "store", "show")
        }

        // Falls back to false when there are no arguments.
        testServer = arguments?.getBoolean("isTestServer", false) ?: false
        prefs = PreferenceStore(context)
        premium = prefs.isPremium()

        // Must be set before loadCollections, which reads appliedThemesIds from it.
        internalConfigs = InternalConfigs(context)
        val newThemes = internalConfigs.newThemes.split(";")

        internalConfigs.clearNewThemes()

        swipeRefreshLayout.setOnRefreshListener {
            loadThemes(true)
        }

        // Each cell gets a full 6dp gap on top and 3dp on each side, so neighbouring cells end up
        // 6dp apart.
        val spacing = DisplayUtil.dip2px(this.context, 6f)

        app_theme_rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = spacing.toInt()
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }
        })

        app_theme_rv.layoutManager = GridLayoutManager(context, 3)

        app_theme_rv.adapter = themeAdapter

        // Any tap on a grid cell applies that theme; the when has only an else branch.
        app_theme_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    else -> {
                        applyTheme(themeAdapter.getItem(position))
                    }
                }
            }

        })

        my_collections_rv.addItemDecoration(object : RecyclerView.ItemDecoration(){
            private val margin = DisplayUtil.dip2px(context, 4f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = (margin / 2).toInt()
                outRect.right = (margin / 2).toInt()
            }
        })

        my_collections_rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        my_collections_rv.adapter = collectionAdapter
        my_collections_rv.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // When getItem yields null, the safe call skips applying.
                collectionAdapter.getItem(position)?.apply {
                    // Applied themes are re-applied through ConfigApplier with their stored
                    // configs, and the screen stays open, unlike grid taps.
                    ConfigApplier.applyTheme(context, configs, preview, sId)
                }
            }

        })

        // Order matters: loadCollections fills the grid with the first local page, so later
        // load-more continues after its last item and a refresh compares against its first item.
        loadCollections()

        setupLoadMore()

        loadThemesIfStale()
    }

    private fun loadThemesIfStale() {
        // With rows present, a refresh runs only when the elapsed minutes reach the remote
        // threshold. Example: last check 90 minutes ago and checkMin 60 gives 90 >= 60, so it
        // refreshes.
        if(Select().from(Theme2::class.java).exists()) {
            val lastCheck = prefs.getLastThemesCheckTime()
            // Integer division floors the result, so 119 seconds count as 1 minute.
            val minutes = (System.currentTimeMillis() - lastCheck) / 60000L
            val checkMin = RemoteConfigManager().getInt(RemoteConfigManager.check_themes_time_min)

            logMessage("should load: $minutes, $checkMin")

            if(minutes >= checkMin) {
                logMessage("load themes")

                swipeRefreshLayout.isRefreshing = true
                loadThemes(true)
            }
        } else {
            logMessage("no themes. load themes")

            swipeRefreshLayout.isRefreshing = true
            loadThemes(true)
        }
    }

    private fun setupLoadMore() {
        logMessage("enableLoadMore")
        themeAdapter.setEnableLoadMore(true)
        // The adapter calls this when the grid scrolls near its end; it always asks for a
        // non-refresh page.
        themeAdapter.setOnLoadMoreListener({
            logMessage("load more")
            loadThemes(false)
        }, app_theme_rv)
    }

    /**
     * Picks the query cursor, assuming the list is sorted newest first. An empty list gives 0;
     * refresh uses the first (newest) item and load-more uses the last (oldest).
     */
    private fun getLastThemeTime(adapter: BaseQuickAdapter<Theme2, *>, isRefresh: Boolean): Long {
        return when {
            adapter.data.isEmpty() -> 0
            //refresh
            isRefresh -> adapter.data[0].updateTime
            //get more
            else -> adapter.data[adapter.data.size - 1].updateTime
        }
    }

    private fun loadCollections(){
        // Ids are stored joined by ';' and compared as strings against each theme's sId.
        val appliedThemeIds = internalConfigs.appliedThemesIds.split(";")

        // The grid is still empty here, so this returns the newest page of local rows.
        val localThemes = loadLocalThemes()

        val allThemes = ArrayList<Theme2>()
        val collections = ArrayList<Theme2>()

        for (t in localThemes) {
            if(appliedThemeIds.contains("${t.sId}"))
                collections.add(t)
            else
                allThemes.add(t)
        }

        themeAdapter.addData(allThemes)
        collectionAdapter.addData(collections)

        // The hint shows only when none of that first page has been applied.
        collection_empty_hint.visibility = if(collections.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun loadFromServer(isRefresh: Boolean,
                               adapter: BaseQuickAdapter<Theme2, *>,
                               transform: (ISQuery) -> ISQuery) {
        // Skips the work when the fragment is already destroyed, because the views below would no
        // longer be usable.
        if (isDestroyed()) return

        if (isRefresh) {
            swipeRefreshLayout.isRefreshing = true
        }

        // load-more goes on to query the server only when remote config enables it
        if(!isRefresh){
            // The key defaults to false, so load-more ends the list unless remote config turns it
            // on.
            if(!RemoteConfigManager().getBooleanForKey(context, "load_more_enabled", false)){
                logMessage("load more disabled")
                adapter.loadMoreEnd()
                return
            }
        }

        val time = getLastThemeTime(adapter, isRefresh)

        logMessage("loadFromServer: ${Date(time)}, $isRefresh")

        // Refresh asks for updatedAt later than the cursor and load-more for updatedAt earlier,
        // both newest first and capped at pageSize.
        val originalQuery = if (isRefresh) {
            SaasFactory.getThemes(context, testServer)
                    .greaterThan("updatedAt", Date(time))
                    .orderByDescending("updatedAt")
                    .limit(pageSize)
        } else {
            SaasFactory.getThemes(context, testServer)
                    .lessThan("updatedAt", Date(time))
                    .orderByDescending("updatedAt")
                    .limit(pageSize)
        }

        val loadType = if(isRefresh) "r" else "m"
        ThemeLog.log(context, "store_$loadType")

        // Lets a caller narrow the query; both callers here pass it through unchanged.
        val query = transform(originalQuery)

        query.find(object : IFoundCallback {

            override fun found(list: List<ISObject>?) {
                // The reply can arrive after the fragment is gone, so the same guard runs again.
                if (isDestroyed()) return
                if (isRefresh) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (list != null && list.isNotEmpty()) {
                    logMessage("found: ${list.size}")

                    // A TreeSet keeps the new themes in Theme2's natural order and keeps only one
                    // of any items that compare equal.
                    val themes = TreeSet<Theme2>()

                    list.forEach {
                        logMessage("has next")
                        val t = Theme2(it)

                        if (t.isAvailable) {
                            // Matching relies on Theme2.equals. A theme already in the grid is
                            // updated in place and rebound with setData, not added twice.
                            if(adapter.data.contains(t)){
                                logMessage("update: ${t.sId}")
                                val index = adapter.data.indexOf(t)
                                val current = adapter.data[index]
                                current.updateFrom(t)
                                adapter.setData(index, current)
                            }
                            else {
                                // Only themes not yet in the adapter are saved here. Updated
                                // themes are saved through updateFrom, which replaces their row.
                                t.replaceAndSave()

                                logMessage("save: ${t.sId}")

                                themes.add(t)
                            }
                        } else {
                            logMessage("not valid: ${t.sId}")
                        }

                    }

                    // If every returned theme was an update or unavailable, the set is empty, and
                    // on load-more that ends paging.
                    showThemes(themes, isRefresh, adapter)
                } else {
                    logMessage("not found")
                    // An empty result leaves a refresh as it is but tells load-more there is
                    // nothing more.
                    if(!isRefresh) { adapter.loadMoreEnd() }
                }
            }

            override fun onFailed() {
                logMessage("failed")

                if (isDestroyed()) return

                // A failed load-more ends paging; a failed refresh only stops the spinner.
                if (!isRefresh) {
                    adapter.loadMoreEnd()
                } else {
                    swipeRefreshLayout.isRefreshing = false
                }
            }

        })
    }

    private fun loadLocalThemes(): List<Theme2> {
        val count = themeAdapter.data.size
        // The cursor is the last grid item's lastUpdateTime, or the current time when the grid is
        // empty. That gives the next 20 older rows, or the newest 20.
        val time = if (count > 0) themeAdapter.data[count - 1].lastUpdateTime else System.currentTimeMillis()

        return Select()
                .from(Theme2::class.java)
                .where("lastUpdateTime < ?", time)
                .limit(pageSize)
                .orderBy("lastUpdateTime DESC")
                .execute()
    }

    private fun loadThemes(isRefresh: Boolean) {
        logMessage("loadThemesFromServer: $isRefresh")

        // Load-more tries SQLite first and reaches the server only when the local page is empty.
        // Refresh always queries the server.
        val fromLocalFirst = !isRefresh
        //load from sqlite
        if (fromLocalFirst) {
            val localList = loadLocalThemes()
            logMessage("load from local: ${localList.size}")

            if (localList.isEmpty()) {
                loadFromServer(isRefresh, themeAdapter, { it })
            } else {
                showThemes(localList, isRefresh, themeAdapter)
            }
        }//from server
        else {
            loadFromServer(isRefresh, themeAdapter, {it})
        }
    }

    private fun showThemes(collection: Collection<Theme2>, isRefresh: Boolean, adapter: BaseQuickAdapter<Theme2, *>) {
        logMessage("size: ${collection.size}")
        //show
        if (isRefresh) {
            // Refresh results go to the top and the grid scrolls back to the start.
            adapter.addData(0, collection)
            (app_theme_rv.layoutManager)?.scrollToPosition(0)
        } else {
            adapter.addData(collection)

            // An empty page marks the end of load-more; otherwise the adapter is told the page
            // finished so it can trigger again.
            if (collection.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    private lateinit var internalConfigs: InternalConfigs

    private fun applyTheme(item: Theme2?) {
        if(item == null) {
            logMessage("item is null")
            return
        }

        StoreLogger.logClick(context, "store", "${item.sId}")

        // Only when ThemeApplier reports success does the item move from the grid to the applied
        // row. The activity then closes after 500 ms.
        val applied = ThemeApplier.apply(context, item)
        if(applied) {
            themeAdapter.remove(item)
            collectionAdapter.addData(item)
            Handler().postDelayed({activity?.finish()}, 500)
        }
    }

    /**
     * Applied-themes row: it uses a fixed-height cell and always hides the lock icon.
     */
    class CollectionAdapter :BaseMultiItemQuickAdapter<Theme2, BaseViewHolder>(){
        init {
            addItemType(0, R.layout.item_theme_fixed_height)
        }

        override fun convert(helper: BaseViewHolder, item: Theme2) {
            helper.setVisible(R.id.icon_locked, false)

            val url = item.resolvePreview()

            WrapImageLoader.getInstance().displayImage(url, R.drawable.theme_placeholder, helper.getView<ImageView>(R.id.screenshot))
        }
    }

    companion object {

        /**
         * Opens the store without a wallpaper and against the normal server.
         */
        fun launch(context: Context, title: String?){
            launchWithOptions(context, title, null)
        }

        /**
         * Title goes under "package" and wallpaper under "wallpaper"; this fragment reads only
         * "isTestServer". The store opens inside TerminalActivity with web and no-toolbar flags.
         */
        fun launchWithOptions(context: Context,
                              title: String?,
                              wallpaper: String?,
                              isTestServer: Boolean = false) {

            val bundle = Bundle()

            if(title != null) {
                bundle.putString("package", title)
            }

            if(wallpaper != null) {
                bundle.putString("wallpaper", wallpaper)
            }

            bundle.putBoolean("isTestServer", isTestServer)

            TerminalActivity.starter.start(context,
                    ThemeStoreFragment::class.java,
                    bundle,
                    BaseTerminalActivity.FLAG_WEB or BaseTerminalActivity.FLAG_NO_TOOLBAR)
        }
    }
}
