/*
 * A RecyclerView that switches between a linear list and a grid whose column count follows the
 * available width. onMeasure and onViewModelChange both go through onListLayout. onMeasure calls
 * it only when the measured width changes, and onViewModelChange calls it whenever the mode is
 * set. onListLayout clears the current decorations and adds the stored ones, then swaps or adjusts
 * the layout manager and sets the padding. It saves the layout manager's state first and restores
 * it afterwards, so the scroll position carries across the switch.
 */
package com.dorvira.teamup.ui.filecollection.customview

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R
import kotlin.math.max

class AutoFitListGridRecyclerView : RecyclerView {
  
  /**
   * The pixel width of one grid cell is the item width plus a margin on each side, truncated to
   * Int. It is read lazily from the context's resources.
   */
  private val gridItemWidth: Int by lazy { (context.resources.getDimension(R.dimen.file_grid_item_width) + (context.resources.getDimension(R.dimen.file_grid_margin)*2)).toInt() }
  private val gridPadding: Int by lazy { context.resources.getDimension(R.dimen.file_grid_list_margin).toInt() }

  
  /**
   * Holds the last measured width, so the layout is recomputed only when the width actually
   * changes.
   */
  private var prevMeasuredWidth = 0
  var viewMode: ViewMode = ViewMode.LIST
  
  private val gridDecorations: MutableList<ItemDecoration> = mutableListOf()
  private val listDecorations: MutableList<ItemDecoration> = mutableListOf()
  
  
  enum class ViewMode {
    LIST,
    GIRD
  }
  
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
  
  init {
    hasFixedSize()
    layoutManager = LinearLayoutManager(context)
  }
  
  fun addGridDecoration(deco: ItemDecoration) {
    gridDecorations.add(deco)
  }

  
  /**
   * The count is read once, and index 0 is removed that many times, which empties the list. The
   * inner check stops a removal once the list is already empty.
   */
  private fun removeAllDecoration () {
    repeat(itemDecorationCount){
      if(itemDecorationCount > 0) {
        removeItemDecorationAt(0)
      }
    }
  }
  
  
  
  override fun onMeasure(widthSpec: Int, ho: Int) {
    super.onMeasure(widthSpec, ho)
    // The full measured width is passed, so the grid branch uses it without subtracting
    // gridPadding.
    if (prevMeasuredWidth != measuredWidth) {
      onListLayout(viewMode, measuredWidth)
    }
    
    this.prevMeasuredWidth = measuredWidth
  }
  
  fun onViewModelChange(mode: ViewMode) {
    viewMode = mode
    onListLayout(viewMode)
  }

  
  /**
   * When measure is given, it sets the width used for the span count. When it is null, the current
   * width minus gridPadding on both sides is used.
   */
  fun onListLayout(listMode : ViewMode, measure: Int? = null ) {

    // The state is captured before the layout manager may be replaced.
    val currentLayoutManagerState:Parcelable? = layoutManager?.onSaveInstanceState()
    when (listMode) {
      ViewMode.LIST -> {
        removeAllDecoration()
        gridDecorations.forEach { addItemDecoration(it) }
        if (layoutManager is GridLayoutManager) {
          layoutManager = LinearLayoutManager(context)
          // Setting the adapter again makes the newly installed layout manager lay out its items.
          adapter = adapter
        }
        setPadding(0, 0, 0, 0)
      }
      ViewMode.GIRD -> {
        removeAllDecoration()
        listDecorations.forEach { addItemDecoration(it) }

        val w = measure ?: (width - gridPadding - gridPadding)
        // For example, w=1000 and gridItemWidth=300 give 3 columns. w=500 gives 1, which is raised
        // to the minimum of 2.
        val spanCount = max((w / gridItemWidth), 2)

        // An existing grid manager only gets a new span count. A linear manager is replaced.
        if (layoutManager is GridLayoutManager) {
          (layoutManager as GridLayoutManager).spanCount = spanCount
        } else {
          layoutManager = GridLayoutManager(context, spanCount)
          adapter = adapter
        }

        setPadding(gridPadding, gridPadding, gridPadding, gridPadding)
        
      }
    }

    if (currentLayoutManagerState != null) {
      layoutManager?.onRestoreInstanceState(currentLayoutManagerState)
    }
  }
  
}
