/*
 * Base for tutorial steps that show a grid of image choices; subclasses supply the items, column
 * count, subtitles and reactions. show stores the result listener and calls setupTutorial, which
 * inflates the layout, fills the grid and wires the buttons. Tapping a tile records it in
 * selected, bumps index and enables the apply button, which calls the subclass's
 * onEarnPointsClicked. Subclasses end the step with finishWith, which hands success, the finished
 * flag and index to the listener.
 */
package com.ss.berris.style

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BaseDialog
import billing.RewardAdUnlock
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.iris.launcher.hack.R
import com.ss.berris.impl.PreferenceStore
import com.ss.views.CodingTextView
import indi.shinado.piping.config.InternalConfigs

abstract class TutorialDialog(
        activity: Activity, from: String, 
        cancelable: Boolean = false, 
        private val skipAll: Boolean = true, 
        closable: Boolean = true): 
        BaseDialog(activity, from, cancelable, R.style.MGDialog_Tutorial, closable) {

    /**
     * Counts tile taps, repeats on the same tile included, and is passed to the listener as its
     * index argument.
     */
    var index = 0
    /**
     * A value of -1 means nothing is selected; selectedIndex exposes the same value read-only.
     */
    var selected = -1
    val selectedIndex: Int get() = selected
    /**
     * Set only by onEnter and passed to the listener as its "requested" argument.
     */
    private var finished = false
    val configs = InternalConfigs(activity)

    /**
     * Defaults to a no-op, so dispatchResult does nothing before show sets a listener.
     */
    private var listener: (success: Boolean, requested: Boolean, index: Int) -> Unit
            = { _, _, _ -> }

    abstract fun getColumnCount(): Int
    abstract fun getSubtitlesResId(): Int
    abstract fun getStepNumber(): Int
    abstract fun getItems(): List<Int>
    abstract fun onEarnPointsClicked()
    abstract fun onSelectionChanged()
    abstract fun onTutorialFinished()

    private val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_tutorial_item) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            helper.setImageResource(R.id.item_image, item)
            val tickView = helper.getView<View>(R.id.item_tick)
            // Compares adapterPosition with selected, so only the chosen tile shows its boundary
            // and plays the tick animation growing from zero scale.
            if (selected == helper.adapterPosition) {
                helper.setVisible(R.id.item_boundary, true)
                tickView.alpha = 0f
                tickView.scaleX = 0f
                tickView.scaleY = 0f
                tickView.visibility = View.VISIBLE
                tickView.animate().alpha(1f).scaleY(1f).scaleX(1f).setDuration(200).setInterpolator(OvershootInterpolator()).start()
            } else {
                helper.setVisible(R.id.item_boundary, false)
                tickView.visibility = View.GONE
            }
        }
    }

    open fun setupTutorial() {
        inflateLayout()

        // When skipAll is set, the buttons row is hidden. Otherwise the footer is shown, and after
        // finishSetup the skip button and title are hidden and the first subtitle is replaced.
        if (skipAll) {
            setButtonsVisible(false)
        } else {
            setFooterVisible(true)
        }

        // The step count is fixed at five, so a getStepNumber of 3 gives a title ending in (3/5).
        findViewById<TextView>(R.id.tutorial_title)?.text = context.getString(R.string.tutorial) + "(${getStepNumber()}/5)"
        // The subclass array must hold at least two strings, or reading the second one throws.
        val subTitles = context.resources.getStringArray(getSubtitlesResId())
        findViewById<TextView>(R.id.tutorial_subtitle)?.text = subTitles[0]
        findViewById<TextView>(R.id.tutorial_subtitle2)?.text = subTitles[1]

        val pointsBtn = findViewById<View>(R.id.btn_earn_points)
        pointsBtn?.isEnabled = false
        findViewById<CodingTextView>(R.id.button_ctv)?.typeText(context.getString(R.string.apply), CodingTextView.OnTypedListener {
            
        })

        val rv = findViewById<RecyclerView>(R.id.tutorial_rv)
        rv?.layoutManager = GridLayoutManager(context, getColumnCount())
        adapter.setNewData(getItems())
        rv?.adapter = adapter

        rv?.addItemDecoration(object: RecyclerView.ItemDecoration() {
            // Top gets twice this margin and each side gets half; if 3dp converts to 6px, that is
            // 12px on top and 3px on the left and right.
            private val margin = DisplayUtil.dip2px(context, 3f).toFloat()
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = (margin * 2).toInt()
                outRect.left = (margin / 2).toInt()
                outRect.right = (margin / 2).toInt()
            }
        })

        rv?.addOnItemTouchListener(object: OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                val oldSelected = selected
                selected = position
                pointsBtn?.isEnabled = true

                // Rebinds both the new and the previous tile so only one shows the tick.
                adapter.notifyItemChanged(selected)
                adapter.notifyItemChanged(oldSelected)
                TutorialLogger.track(context, from + "_preview")

                index++

                onSelectionChanged()
            }

        })

        pointsBtn?.setOnClickListener {
            onEarnPointsClicked()
        }

        // Skip clears the selection, closes the dialog and reports failure with the current
        // finished flag and tap count.
        findViewById<View>(R.id.btn_skip)?.setOnClickListener {
            clearSelection()
            dismiss()
            dispatchResult(false)
        }

        finishSetup()

        if (!skipAll) {
            findViewById<View>(R.id.btn_skip)?.visibility = View.GONE
            findViewById<View>(R.id.tutorial_title)?.visibility = View.GONE
            findViewById<TextView>(R.id.tutorial_subtitle)?.setText(R.string.config)
        }
    }

    /**
     * Resetting to -1 and rebinding every tile removes the tick before the subclass's finish hook
     * runs.
     */
    private fun clearSelection() {
        selected = -1
        adapter.notifyDataSetChanged()
        onTutorialFinished()
    }

    open fun inflateLayout() {
        setContentView(R.layout.dialog_tutorial_selections_rv)
    }

    fun show(canDismissAll: Boolean, listener: (success: Boolean, requested: Boolean, index: Int) -> Unit = { _, _, _ -> }) {
        this.listener = listener

        setupTutorial()

        // Replaces the handler set in setupTutorial, so skipping all dismisses without calling the
        // listener.
        if (canDismissAll) {
            findViewById<TextView>(R.id.btn_skip)?.apply {
                setText(R.string.skip_all)
                setOnClickListener {
                    clearSelection()
                    this@TutorialDialog.dismiss()
                    TutorialLogger.track(this@TutorialDialog.context, from + "_skip_all")
                }
            }
        }
    }

    fun dispatchResult(success: Boolean) {
        listener(success, finished, index)
    }

    val isUnlocked: Boolean
        get() = PreferenceStore(context).isPro()

    /**
     * Applies at once when unlocked; otherwise applies only once the rewarded ad has granted its
     * reward.
     */
    fun showRewardedAd() {
        if (isUnlocked) {
            onEnter()
            return
        }
        RewardAdUnlock(activity, from).start { onEnter() }
    }

    /** Keeps the apply button from being pressed again while the dialog closes. */
    fun prepareFinish() {
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = false
    }

    fun finishWith(success: Boolean) {
        dismiss()
        dispatchResult(success)
    }


    /**
     * Does not call super, so what back does is left entirely to the subclass's
     * onTutorialFinished.
     */
    override fun onBackPressed() {
        onTutorialFinished()
    }

    override fun onStart() {
        super.onStart()
        // Strips TTRL from the tag, so a from of TTRL2_CT is logged as 2_CT_load.
        TutorialLogger.track(context, from.replace("TTRL", "") + "_load")
    }

    /**
     * Subclasses that override this must call super for the listener's requested argument to
     * become true.
     */
    protected open fun onEnter() {
        finished = true
    }
}
