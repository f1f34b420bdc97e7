/*
 * Runs an app drawer as a bottom sheet over the launcher: the sheet's state drives the expand and
 * collapse hooks and fades its black background as it slides. Once the system is ready, the drawer
 * is filled with application pipes sorted by their first letter. letterSequences maps each letter
 * to the adapter position where that letter's section starts, and the side bar, the
 * install/uninstall handler and the list all depend on that map matching the adapter's data. A
 * long press either starts a drag, when a drag layer exists, or opens a menu for the row. A drag
 * first shows an icon menu, which gives way to free dragging once the finger moves past
 * dragThreshold.
 */
package app.drawer

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tutorial.highlight.Highlighter
import app.tutorial.highlight.shape.Circle
import app.tutorial.highlight.target.HighlightTarget
import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.multiple.BaseMultipleLauncher
import com.ss.arison.multiple.FolderLauncher
import com.ss.berris.SettingsArgs
import com.ss.berris.ads.AdType
import com.ss.berris.impl.AppInfoUtils
import com.ss.common.Logger
import com.ss.common.base.BaseTerminalActivity
import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.Subscribe
import util.graphics.color.ColorTools
import java.util.concurrent.Executors

abstract class BaseAppDrawerLauncher : BaseMultipleLauncher(), DrawerController {

    private val logTag = "BaseAppDrawerLauncher"
    /**
     * Found in onCreate; this is the view the bottom sheet behaviour wraps, and bindDrawerButtons
     * and populateDrawer do nothing while it is null.
     */
    protected var drawer: View? = null
        private set
    /**
     * Set in onCreate, so expand, collapse and handleBackPressed must not run before then.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private var drawerList: RecyclerView? = null

    /**
     * Maps a section letter to the adapter position of the first row with that letter;
     * setupSideBar fills it and onAppInstallChange shifts it.
     */
    private val letterSequences = HashMap<String, Int>()

    /**
     * When drag_layer is not in the layout, long presses open the row menu instead of starting a
     * drag.
     */
    private var dragLayer: View? = null
    private var dragLayerBackground: View? = null
    private var dragIcon: ImageView? = null

    /**
     * Minimum finger travel, in raw pixels, before a long press turns into a drag; the starting 50
     * holds only until initSizes replaces it.
     */
    var dragThreshold = 50
        private set

    private var infoLayout: View? = null
    private var menuAppGroup: ViewGroup? = null

    override fun initSizes() {
        super.initSizes()
        dragThreshold = DisplayUtil.dip2px(this, 16f).toInt()
    }

    /**
     * A single background thread, so icon loads run one after another in the order rows are bound.
     */
    val iconExecutor = Executors.newSingleThreadExecutor()!!

    /**
     * Keyed by pipe executable; within this class it is read and written only on iconExecutor's
     * one thread.
     */
    val iconCache = HashMap<String, Drawable>()

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the activity.
     */
    protected val mainHandler: Handler = Handler()

    /**
     * Backs the drawer list; the positions stored in letterSequences refer to the order of its
     * data.
     */
    private val adapter = object : BaseQuickAdapter<Pipe, BaseViewHolder>(AppLayouts.item_drawer) {

        override fun convert(helper: BaseViewHolder, item: Pipe) {
            helper.setText(AppIds.drawer_label, item.displayName)

            // Icons load one at a time on a single background thread, and the view is set back on
            // the main thread. The holder may be reused by the time the post runs, so an icon is
            // set only while the row still shows the item it was loaded for.
            helper.itemView.tag = item
            iconExecutor.execute {
                // A cache miss loads defaultIconDrawable and stores it, so a later bind of the
                // same executable skips that load.
                var iconDrawable: Drawable? = iconCache[item.executable]
                if (iconDrawable == null) {
                    iconDrawable = item.defaultIconDrawable
                    iconCache[item.executable] = iconDrawable
                }

                mainHandler.post {
                    if (helper.itemView.tag === item) helper.setImageDrawable(AppIds.drawer_icon, iconDrawable)
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LayoutInflater.from(this)
        // Must be found before BottomSheetBehavior.from below, which is handed drawer!!.
        drawer = findViewById(AppIds.drawer)

        dragLayer = findViewById(AppIds.drag_layer)
        dragLayerBackground = findViewById(AppIds.drag_layer_background)
        dragIcon = findViewById(AppIds.drag_icon)

        bottomSheetBehavior = BottomSheetBehavior.from(drawer!!)
        // Expanded and collapsed states go to the onExpanded and onCollapsed hooks; other states,
        // such as dragging or settling, are only logged.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Logger.d(logTag, "onStateChanged: $newState")
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> onExpanded()
                    BottomSheetBehavior.STATE_COLLAPSED -> onCollapsed()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 when collapsed to 1 when expanded and goes negative
                // below collapsed, so alpha ranges from 0 to 225; for example, 0.5 gives 112, and
                // any negative offset clamps to 0.
                val opacity = Math.max(0, Math.min(255, (slideOffset * 225).toInt()))
                // If setting the tinted colour throws, the drawer falls back to a transparent
                // background.
                try {
                    drawer?.setBackgroundColor(ColorTools.withAlpha(0xFF000000.toInt(), opacity))
                } catch (e: Exception) {
                    drawer?.setBackgroundColor(Color.TRANSPARENT)
                }

            }
        })
    }

    /**
     * EventBus subscriber that keeps the adapter and letterSequences in step as apps are installed
     * or removed.
     */
    @Subscribe
    @SuppressLint("Range")
    fun onAppInstallChange(event: AppInstallChangeEvent) {
        val app = event.app
        val flag = event.flag
        // FLAG_ADDED inserts the app; every other flag removes it from the list.
        if (flag == AppInstallChangeEvent.FLAG_ADDED) {
            // Example: with A at 0, C at 5 and D at 9, adding an app under B finds no B, steps to
            // C and gets 5. The app goes in at row 5, C moves to 6 and D to 10. A "*" app finds
            // "*" directly when that section exists.
            val letter = sectionLetter(app)
            var firstLetter: String? = letter
            var position = -1
            // walk on through the alphabet from the app's own letter until a letter with a known
            // section is found; the app goes at its start, or at the end when none follows
            while (position < 0) {
                // The walk stops past 'Z', since no later section can exist there, and the app is
                // appended at the end.
                if (firstLetter!![0] <= 'Z') {
                    val found = letterSequences[firstLetter]
                    firstLetter = Character.toString((firstLetter[0] + 1).toChar())
                    position = found ?: -1
                } else {
                    position = adapter.data.size
                }
            }

            adapter.addData(position, app)
            // the sections after it start one row later; the app's own section keeps its start
            for (entry in letterSequences.entries) if (entry.value >= position && entry.key != letter) entry.setValue(entry.value + 1)
        } else {
            // An index of -1, for an app not in the list, shifts nothing. Otherwise each section
            // starting after the removed row moves up one: removing row 5 turns C at 6 into 5 and
            // D at 10 into 9.
            val index = adapter.data.indexOf(app)
            adapter.remove(app)
            for (entry in letterSequences.entries) if (index in 0 until entry.value) entry.setValue(entry.value - 1)
        }
    }

    override fun onSystemReady() {
        super.onSystemReady()

        // Buttons are bound first and then the list is filled; both steps return early when there
        // is no drawer.
        bindDrawerButtons()
        populateDrawer()
    }

    private fun bindDrawerButtons() {
        drawer ?: return

        // infoLayout and menuAppGroup are assigned only here, and hideInfoLayer relies on
        // infoLayout being set.
        infoLayout = drawer!!.findViewById<View>(AppIds.drawer_info_layout)
        menuAppGroup = infoLayout!!.findViewById(AppIds.menu_app_group)

        val themesView = drawer!!.findViewById<View>(AppIds.btn_themes)
        // The themes and settings buttons both open through TerminalHelper.go with FLAG_WEB and
        // FLAG_NO_TOOLBAR combined by bitwise or.
        themesView.setOnClickListener { TerminalHelper.go(this@BaseAppDrawerLauncher, 2, BaseTerminalActivity.FLAG_WEB or BaseTerminalActivity.FLAG_NO_TOOLBAR) }

        drawer!!.findViewById<View>(AppIds.btn_wallpaper).setOnClickListener {
            // Wrapped in a chooser so the user picks which app handles ACTION_SET_WALLPAPER.
            val intent = Intent(Intent.ACTION_SET_WALLPAPER)
            startActivity(Intent.createChooser(intent, "Select Wallpaper"))
        }

        drawer!!.findViewById<View>(AppIds.btn_setting).setOnClickListener { TerminalHelper.go(this@BaseAppDrawerLauncher, null, 1, SettingsArgs().build(this@BaseAppDrawerLauncher), BaseTerminalActivity.FLAG_WEB or BaseTerminalActivity.FLAG_NO_TOOLBAR) }

    }

    /**
     * Whether a long press drags in this class depends on dragLayer existing, not on this
     * property.
     */
    override val isDragSupported: Boolean
        get() = false

    /**
     * Setting the state animates the sheet; onExpanded runs later, from the callback, once
     * STATE_EXPANDED is reached.
     */
    override fun expand() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Open so subclasses can add work; onCollapsed follows through the sheet callback.
     */
    open fun collapse() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun populateDrawer() {
        drawer ?: return

        val bar = drawer!!.findViewById<View>(AppIds.progressBar)
        // The progress bar is hidden before loading, and the list is filled on this same thread.
        bar.visibility = View.GONE

        val sortedPipes = loadSortedPipes()

        drawerList = drawer!!.findViewById(AppIds.app_drawer)
        // The same sorted list goes to the adapter and to the side bar, so the positions in
        // letterSequences match adapter rows.
        setupRecycler(drawerList!!, sortedPipes)

        setupSideBar(drawerList!!, sortedPipes)
    }

    private fun setupRecycler(recycler: RecyclerView, sortedPipes: List<Pipe>) {
        adapter.setNewData(sortedPipes)
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // A long press starts a drag when the drag layer exists and otherwise opens the row menu;
        // a tap executes the pipe.
        recycler.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int, ev: MotionEvent) {
                if (dragLayer != null) {
                    //dragging starts by long press the item
                    val pipe = this@BaseAppDrawerLauncher.adapter.data[i]
                    startDrag(pipe, ev)
                } else {
                    showAppMenu(i, view, ev)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // getItem can yield null for an out-of-range position, and the safe call then
                // ignores the tap.
                val clickedPipe: Pipe? = this@BaseAppDrawerLauncher.adapter.getItem(i)
                clickedPipe?.startExecution()
            }
        })
    }

    private fun setupSideBar(recycler: RecyclerView, sortedPipes: List<Pipe>) {
        val sideBarView = drawer!!.findViewById<QuickSideBarView>(AppIds.quickSideBarView)
        val tipsView = drawer!!.findViewById<QuickSideBarTipsView>(AppIds.quickSideBarTipsView)

        val letters = ArrayList<String>()
        var position = 0
        for (pipe in sortedPipes) {
            val section = sectionLetter(pipe)
            // Only the first pipe of each letter is kept, so this map holds each section's start
            // position. The list has to be sorted by sectionLetter first (see loadSortedPipes) for
            // these starts to be correct. Entries are added but never cleared; later inserts and
            // removals shift them (onAppInstallChange).
            if (!letterSequences.containsKey(section)) {
                letters.add(section)
                letterSequences[section] = position
            }
            position++
        }
        // Letters come out in list order, so the side bar shows only the sections that exist at
        // setup time, with * first when present.
        sideBarView.setLetters(letters)
        sideBarView.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {
            override fun onLetterTouching(touched: Boolean) {
                tipsView.visibility = if (touched) View.VISIBLE else View.INVISIBLE
            }

            override fun onLetterChanged(letter: String, position: Int, y: Float) {
                tipsView.setText(letter, position, y)
                // Only letters in the map scroll the list; an offset of 0 puts the section's first
                // row at the top.
                if (letterSequences.containsKey(letter)) {
                    val sequence = letterSequences[letter] ?: 0

                    val layoutManager = recycler.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(sequence, 0)
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun startDrag(pipe: Pipe, startEvent: MotionEvent) {
        Logger.d(logTag, "start dragging")
        drawer?.visibility = View.INVISIBLE

        moveDragIcon(startEvent)
        dragLayer!!.visibility = View.VISIBLE
        dragLayerBackground!!.visibility = View.VISIBLE


        val popup = showIconMenu(pipe, dragIcon!!)
        popup.setOnDismissListener { Logger.d(logTag, "menu dismiss"); dragLayer!!.visibility = View.GONE; collapse() }
        dragIcon!!.setImageDrawable(pipe.iconDrawable)
        // A one-element array used as a mutable flag shared by every touch callback of this drag;
        // it is set once the finger passes dragThreshold.
        val meetsDistance = BooleanArray(1)

        // This listener lasts until the finger is lifted (endDrag or the release swaps it out); it
        // returns true, so while it is set the list itself gets no touches.
        drawerList!!.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    Logger.d(logTag, "action up")
                    // The sheet is collapsed on every release, but endDrag only runs if the drag
                    // passed the threshold; a short press leaves the icon menu open and gives the
                    // list its touches back.
                    collapse()

                    if (meetsDistance[0]) {
                        Logger.d(logTag, "release icon 1")
                        endDrag(pipe, event)
                    } else {
                        drawerList!!.setOnTouchListener(NoOpTouchListener)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Measured from the long-press event rather than the previous move, so the
                    // threshold counts total travel.
                    val distance = distanceBetween(startEvent, event)
                    Logger.d(logTag, "touch: $distance")
                    moveDragIcon(event)

                    if (meetsDistance[0]) {
                        Logger.d(logTag, "start dragging")
                    } else if (distance > dragThreshold) {
                        meetsDistance[0] = true

                        beginDragging(startEvent)

                        // The dismiss listener is swapped out before dismissing; otherwise the
                        // dismiss would hide the drag layer and collapse the sheet in the middle
                        // of the drag.
                        popup.setOnDismissListener(NoOpDismissListener)
                        popup.dismiss()
                    }
                }
            }

            true
        }
    }

    /**
     * getChildAt(0) is the first attached row view, meaning the topmost visible one rather than
     * adapter position 0; the result is null when no rows are attached.
     */
    protected fun findFirstDrawerIcon(): View? {
        return drawerList!!.getChildAt(0)?.findViewById<View>(AppIds.drawer_icon)
    }

    /**
     * The base behaviour only hides the drag layer and gives the list its touches back; item and
     * event are there for overrides.
     */
    open fun endDrag(item: Pipe, event: MotionEvent) {
        dragLayer!!.visibility = View.GONE
        drawerList!!.setOnTouchListener(NoOpTouchListener)
    }

    /**
     * Hides the dimmed background under the drag icon and moves the icon back to the long-press
     * point.
     */
    open fun beginDragging(startEvent: MotionEvent) {
        dragLayerBackground?.visibility = View.GONE
        moveDragIcon(startEvent)
    }

    /**
     * Places the icon up and to the left of the finger by one and a half icon sizes; for example,
     * raw (300, 600) with a 100 px icon gives margins of 150 and 450. The icon's layout params
     * must be RelativeLayout.LayoutParams.
     */
    open fun moveDragIcon(ev: MotionEvent) {
        val layoutParams = dragIcon!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.leftMargin = (ev.rawX.toInt() - dragIcon!!.width * 1.5f).toInt()
        layoutParams.topMargin = (ev.rawY.toInt() - dragIcon!!.height * 1.5f).toInt()
        dragIcon!!.layoutParams = layoutParams
    }

    /**
     * Section key used for sorting and the side bar: the upper-cased first character of
     * searchableName, or of displayName when that is empty. "maps" gives M, "7zip" gives *, and
     * two empty names give *. Because '*' comes before 'A' in character order, the * section sorts
     * first.
     */
    private fun sectionLetter(pipe: Pipe): String {
        var r = pipe.searchableName.toString()
        if (r.isEmpty()) {
            r = pipe.displayName
        }

        if (r.isEmpty()) {
            return "*"
        }

        r = ("" + r[0]).toUpperCase()
        return if (r >= "A" && "Z" >= r) {
            r
        } else {
            "*"
        }
    }

    /**
     * Empty hook, called from the sheet callback on STATE_EXPANDED.
     */
    open fun onExpanded() {

    }

    /**
     * Makes the drawer visible again after startDrag hid it.
     */
    open fun onCollapsed() {
        Logger.d(logTag, "onCollapsed")
        if (drawer != null) {
            drawer!!.visibility = View.VISIBLE
        }
    }

    /**
     * Checked first by handleBackPressed; in this class only hideInfoLayer writes it.
     */
    private var infoVisible: Boolean = false

    private fun hideInfoLayer() {
        infoVisible = false
        infoLayout!!.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun showAppMenu(i: Int, view: View, ev: MotionEvent) {
        val menuBuilder = MenuBuilder(this)
        MenuInflater(this).inflate(AppMenus.menu_app_popup, menuBuilder)
        val menuHelper = MenuPopupHelper(this, menuBuilder, view)
        menuHelper.setForceShowIcon(true)

        menuBuilder.setCallback(object : MenuBuilder.Callback {

            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                val p = adapter.data[i]

                val id = item.itemId
                if (id == AppIds.add) {

                    if (addToFolder(p)) {
                        // The folder tutorial shows the first time an app is added to a folder, or
                        // every time while debug is enabled, and only on a FolderLauncher.
                        if (preferences.isFirstTimeWith("add_app_to_folder") || AppInfoUtils.isDebugEnabled()) {
                            if (this@BaseAppDrawerLauncher is FolderLauncher) {
                                // Waits 500 ms before looking up the folder view; nothing is shown
                                // if the view is null by then.
                                Handler().postDelayed({
                                    val folderView = getFolderView()

                                    if (folderView != null) {
                                        // The circle's radius equals the folder view's width, so
                                        // the highlight spans about twice the view across.
                                        val radius = folderView.width.toFloat()
                                        val tutorial1 = HighlightTarget.Builder(this@BaseAppDrawerLauncher)
                                                .setPoint(folderView)
                                                .setShape(Circle(radius))
                                                .setTitle(getString(AppStrings.tutorial_app_added))
                                                .setDescription(Html.fromHtml(getString(AppStrings.tutorial_app_added_content)))
                                                .build()

                                        val highlighter = Highlighter.with(this@BaseAppDrawerLauncher)
                                                .setOverlayColor(AppColors.background)
                                                .setDuration(200)
                                                .setInterpolator(DecelerateInterpolator(2f))
                                                .setTargets(tutorial1)
                                                .setClosedOnTouchedOutside(true)

                                        highlighter.start()
                                    }
                                }, 500)
                            }
                        }
                    }

                } else if (id == AppIds.uninstall) {

                    AppManager.uninstall(this@BaseAppDrawerLauncher, p.executable)

                } else if (id == AppIds.info) {

                    AppManager.info(this@BaseAppDrawerLauncher, p.executable)
                }
                // Returning true marks every selection as handled, including ids not matched
                // above.
                return true
            }

            override fun onMenuModeChange(menu: MenuBuilder) {
            }
        })
        menuHelper.show()
    }

    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    private fun showIconMenu(pipe: Pipe, drawerItem: View): MenuPopupHelper {
        val menuBuilder = MenuBuilder(this)
        MenuInflater(this).inflate(AppMenus.menu_app_popup2, menuBuilder)
        val menuHelper = MenuPopupHelper(this, menuBuilder, drawerItem)
        menuHelper.setGravity(Gravity.END or Gravity.TOP)
        menuHelper.setForceShowIcon(true)

        menuBuilder.setCallback(object : MenuBuilder.Callback {

            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                val id = item.itemId
                if (id == AppIds.uninstall) {
                    AppManager.uninstall(this@BaseAppDrawerLauncher, pipe.executable)
                } else if (id == AppIds.info) {
                    AppManager.info(this@BaseAppDrawerLauncher, pipe.executable)
                }
                return true
            }

            override fun onMenuModeChange(menu: MenuBuilder) {

            }
        })
        menuHelper.show()
        return menuHelper
    }

    /**
     * Straight-line distance in raw screen pixels, truncated to Int; for example, moves of 30 and
     * 40 give 50.
     */
    private fun distanceBetween(event: MotionEvent, event1: MotionEvent): Int {
        return Math.sqrt((Math.pow((event.rawX - event1.rawX).toDouble(), 2.0).toFloat() + Math.pow((event.rawY - event1.rawY).toDouble(), 2.0).toFloat()).toDouble()).toFloat().toInt()
    }

    /**
     * Sorts the list returned by ApplicationPipe.all in place, comparing only section letters. The
     * sort is stable, so within a letter the order from all is kept.
     */
    private fun loadSortedPipes(): MutableList<Pipe> {

        val basePipeById = pipeManager.getBasePipeById(ApplicationPipe.ID)
        val pipes = (basePipeById as ApplicationPipe).all

        pipes.sortWith(Comparator { pipe, pipe1 -> sectionLetter(pipe).compareTo(sectionLetter(pipe1)) })

        return pipes
    }

    /**
     * Back closes layers in order: first the info layer, then an expanded drawer, and only then
     * the parent's handling.
     */
    override fun handleBackPressed(): Boolean {
        if (infoVisible) {
            hideInfoLayer()
            return true
        }

        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }

        return super.handleBackPressed()
    }

    /**
     * All ad log lines share one tag, so they can be filtered together.
     */
    protected fun logAds(info: String) {
        Logger.d("AppDrawerAds", info)
    }

    /**
     * Runs at construction, after the property initializers declared above it.
     */
    init {
        AdType.initialize()
    }

    /**
     * Returning false lets the list handle touches normally again after a drag.
     */
    private object NoOpTouchListener : View.OnTouchListener {

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * Used to silence the icon menu's dismiss once a drag takes over.
     */
    private object NoOpDismissListener : PopupWindow.OnDismissListener {

        override fun onDismiss() {}
    }
}
