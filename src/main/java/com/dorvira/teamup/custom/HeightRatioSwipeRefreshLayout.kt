/*
 * Swipe-to-refresh layout whose pull distance for starting a refresh is a fraction of its own
 * height rather than a fixed length. The fraction is read once from the first styleable attribute,
 * defaults to 0.3, and is clamped to between 0.1 and 0.9. Each size change then recomputes the
 * distance from the new height.
 */
package com.dorvira.teamup.custom

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvira.teamup.hshi.R

class HeightRatioSwipeRefreshLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

	private val refreshDistanceRatio: Float = run {
		var ratio = if (attrs == null) DEFAULT_REFRESH_DISTANCE_RATIO
		else context.obtainStyledAttributes(attrs, R.styleable.HeightRatioSwipeRefreshLayout).run {
			val ratio = this.getFloat(STYLEABLE_REFRESH_HEIGHT_RATIO, DEFAULT_REFRESH_DISTANCE_RATIO)
			this.recycle()
			ratio
		}

		// Out-of-range values move to the nearest bound, so 1.5 becomes 0.9 and 0.05 becomes 0.1.
		if (ratio > MAX_REFRESH_DISTANCE_RATIO) {
			ratio = MAX_REFRESH_DISTANCE_RATIO
		}

		if (ratio < MIN_REFRESH_DISTANCE_RATIO) {
			ratio = MIN_REFRESH_DISTANCE_RATIO
		}

		ratio
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)

		val density = context.resources.displayMetrics.density
		// Example: h = 1200 and ratio 0.3 give 1200 * 0.3 = 360 pixels.
		val distance = (h * refreshDistanceRatio).toInt()
		setDistanceToTriggerSync(distance)
	}

	companion object {
		private const val STYLEABLE_REFRESH_HEIGHT_RATIO = 0
		private const val DEFAULT_REFRESH_DISTANCE_RATIO = 0.3f
		private const val MAX_REFRESH_DISTANCE_RATIO = 0.9f
		private const val MIN_REFRESH_DISTANCE_RATIO = 0.1f
	}
}
