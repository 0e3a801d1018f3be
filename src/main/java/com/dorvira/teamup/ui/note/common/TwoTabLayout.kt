package com.dorvira.teamup.ui.note.common

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * Two tabs side by side (the inbox and the sent box). A tap on a tab selects it and tells the
 * listeners; as a page listener of a two-page pager it follows the pages, so swiping moves the
 * selection too.
 */
class TwoTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ViewPager.OnPageChangeListener {

    enum class Tab { LEFT, RIGHT }

    interface Listener {
        fun onTabSelected(tab: Tab)
    }

    private val listeners = ArrayList<Listener>()
    private val left = createTab(Tab.LEFT)
    private val right = createTab(Tab.RIGHT)

    var selected: Tab = Tab.LEFT
        private set

    init {
        orientation = HORIZONTAL
        addView(left, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(right, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        showSelection()
    }

    private fun createTab(tab: Tab) = TextView(context).apply {
        gravity = Gravity.CENTER
        setOnClickListener { select(tab) }
    }

    /** The padding of each tab, left and right and top and bottom. */
    fun setPadding(horizontal: Int, vertical: Int) {
        left.setPadding(horizontal, vertical, horizontal, vertical)
        right.setPadding(horizontal, vertical, horizontal, vertical)
    }

    fun setTabTitles(leftTitle: CharSequence, rightTitle: CharSequence) {
        left.text = leftTitle
        right.text = rightTitle
    }

    fun addOnTabSelectedListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeOnTabSelectedListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Selects a tab; the listeners hear of it only when the selection changes. */
    fun select(tab: Tab) {
        if (tab == selected) return
        selected = tab
        showSelection()
        listeners.toList().forEach { it.onTabSelected(tab) }
    }

    private fun showSelection() {
        left.isSelected = selected == Tab.LEFT
        right.isSelected = selected == Tab.RIGHT
        left.setTypeface(null, if (left.isSelected) Typeface.BOLD else Typeface.NORMAL)
        right.setTypeface(null, if (right.isSelected) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onPageSelected(position: Int) {
        select(if (position == 0) Tab.LEFT else Tab.RIGHT)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
