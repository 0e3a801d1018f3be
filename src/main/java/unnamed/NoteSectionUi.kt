/*
 * Runs the bottom bar of a note-posting screen: the image, video and file attach buttons, a style
 * board with bold, underline and cancel-line toggles, text size and color popups, and a
 * time-picker toggle. One NotePostBottomState holds the style choices and the file counts. Click
 * listeners change that state and then call bindStateAndView, which repaints every button from it
 * and reports the state to the ListNoteView. Popup and board visibility is read back from the
 * views themselves, and notifyLayoutVisibility reports it to the same listener after each change.
 */
package unnamed

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.post.NotePostActivity

/**
 * Builds itself from views looked up in the activity, so the activity's layout must already be
 * inflated when this is constructed. The given EditText becomes the base controller's contentEdit.
 */
class NoteSectionUi(
    val activity: NotePostActivity,
    val bottomListener: ListNoteView,
    private val focusView: EditText
) : PostBottomController(activity) {

    /**
     * Looked up once at construction; a missing id makes construction fail because these
     * properties are non-null.
     */
    override val attachedFileLayout: View = this.activity.findViewById(R.id.postBottomFileLayout)

    override val keyboardBtn: ImageView = this.activity.findViewById(R.id.postKeyboardView)

    override val contentEdit: EditText = this.focusView

    private val openTimePickerBtn: ImageButton = this.activity.findViewById(R.id.openTimePickerView)

    /**
     * Starts as HIDDEN. Both setTimePickerState and the button's own click change it, and the
     * button icon is always set to follow it.
     */
    var openTimePickerBtnState: OpenTimePickerButtonState = OpenTimePickerButtonState.HIDDEN

    /**
     * The only store of style and file-count values; every listener writes here before calling
     * bindStateAndView.
     */
    private val state = NotePostBottomState()

    /** The bar's state, whose file counts the note screen sets when its attachments change. */
    val fileCounts: NotePostBottomState get() = state

    /**
     * toMap keeps the listOf order, so loops over this map visit sizes from SMALL to BIG. The map
     * drives both the alpha highlight and the per-size click listeners.
     */
    private val styleTextSizeViewMap: Map<TextSize, ImageView> = listOf(
        Pair(TextSize.SMALL, activity.findViewById<ImageView>(R.id.postTextSizeSmall)),
        Pair(TextSize.NORMAL, activity.findViewById<ImageView>(R.id.postTextSizeNormal)),
        Pair(TextSize.LARGE, activity.findViewById<ImageView>(R.id.postTextSizeLarge)),
        Pair(TextSize.BIG, activity.findViewById<ImageView>(R.id.posttextSizeBig))
    ).toMap()

    /**
     * Each swatch is tinted with its own colorValue in init, and a click on it selects that
     * PaletteColor.
     */
    private val styleTextColorViewMap: Map<PaletteColor, ImageView> = listOf(
        Pair(PaletteColor.BLACK, activity.findViewById<ImageView>(R.id.postTextColorBlack)),
        Pair(PaletteColor.GRAY, activity.findViewById<ImageView>(R.id.postTextColorGray)),
        Pair(PaletteColor.RED, activity.findViewById<ImageView>(R.id.postTextColorRed)),
        Pair(PaletteColor.ORANGE, activity.findViewById<ImageView>(R.id.postTextColorOrange)),
        Pair(PaletteColor.YELLOW, activity.findViewById<ImageView>(R.id.postTextColorYellow)),
        Pair(PaletteColor.YELLOWISH_GREEN, activity.findViewById<ImageView>(R.id.postTextColorYellowishGreen)),
        Pair(PaletteColor.GREEN, activity.findViewById<ImageView>(R.id.postTextColorGreen)),
        Pair(PaletteColor.SKY, activity.findViewById<ImageView>(R.id.postTextColorSky)),
        Pair(PaletteColor.BLUE, activity.findViewById<ImageView>(R.id.postTextColorBlue)),
        Pair(PaletteColor.PURPLE, activity.findViewById<ImageView>(R.id.postTextColorPurple))
    ).toMap()

    /**
     * Despite the names, these two are drawable resource ids for the on and off button
     * backgrounds, passed to setBackgroundResource.
     */
    private val selectedBgColor = R.drawable.write_btn_on

    private val unSelectedBgColor = R.drawable.write_btn_off

    /**
     * The selected size icon is drawn fully opaque, and every other size icon at half alpha.
     */
    private val enabledAlpha = 1f

    private val disabledAlpha = 0.5f

    /**
     * The order is: tint the swatches, tint the current-color indicator, bind once, then attach
     * click listeners. The first bind passes true, so bottomListener receives the initial state
     * while this object is still being constructed.
     */
    init {
        styleTextColorViewMap.forEach { (key, value) ->
            updateColor(
                value.background,
                key.colorValue
            )
        }

        // The small indicator inside the color button shows the state's current font color.
        updateColor(
            activity.findViewById<ImageView>(R.id.postBottomStyleColorChangeColorView).background,
            state.styleFontColor.colorValue
        )
        bindStateAndView(true)

        // The attach buttons only pass the current state to bottomListener; they do not change the
        // counts themselves.
        activity.findViewById<ImageView>(R.id.postImageAttachView)
            .setOnClickListener(
                SectionClickListener(
                    SectionClickListener.IMAGE_ATTACH_CLICK,
                    this
                )
            )

        activity.findViewById<ImageView>(R.id.postVideoAttachView)
            .setOnClickListener(
                SectionClickListener(
                    SectionClickListener.VIDEO_ATTACH_CLICK,
                    this
                )
            )

        activity.findViewById<ImageView>(R.id.postFileAttachView)
            .setOnClickListener(
                SectionClickListener(
                    SectionClickListener.FILE_ATTACH_CLICK,
                    this
                )
            )

        // The style entry, text size and color buttons are handled by PopupClickListener, which
        // also gets the activity.
        activity.findViewById<ImageView>(R.id.postEnterStyle)
            .setOnClickListener(
                PopupClickListener(
                    PopupClickListener.ENTER_STYLE_CLICK,
                    this.activity,
                    this
                )
            )

        activity.findViewById<ImageView>(R.id.postBottomStyleTextSizeChange)
            .setOnClickListener(
                PopupClickListener(
                    PopupClickListener.CHANGE_TEXT_SIZE_CLICK,
                    this.activity,
                    this
                )
            )

        activity.findViewById<FrameLayout>(R.id.postBottomStyleColorChange)
            .setOnClickListener(
                PopupClickListener(
                    PopupClickListener.CHANGE_TEXT_COLOR_CLICK,
                    this.activity,
                    this
                )
            )

        // Bold, underline and cancel-line each flip one flag in state and then rebind.
        activity.findViewById<ImageView>(R.id.postBottomStyleBoldView)
            .setOnClickListener(
                SectionClickListener(
                    SectionClickListener.CHANGE_STYLE_BOLD_CLICK,
                    this
                )
            )
        activity.findViewById<ImageView>(R.id.postBottomStyleUnderLineView)
            .setOnClickListener(
                SectionClickListener(
                    SectionClickListener.CHANGE_STYLE_UNDER_LINE_CLICK,
                    this
                )
            )
        activity.findViewById<ImageView>(R.id.postBottomStyleCancelLine)
            .setOnClickListener(
                SectionClickListener(
                    SectionClickListener.CHANGE_STYLE_CANCEL_LINE_CLICK,
                    this
                )
            )
        activity.findViewById<ImageButton>(R.id.postBottomStyleClose)
            .setOnClickListener(
                PopupClickListener(PopupClickListener.CLOSE_STYLE_CLICK, this.activity, this)
            )
        // Resets every style value to its default.
        activity.findViewById<TextView>(R.id.postBottomStyleRemoveStyle)
            .setOnClickListener(
                SectionClickListener(
                    SectionClickListener.REMOVE_ALL_STYLE_CLICK,
                    this
                )
            )

        // Each size icon's listener holds its TextSize as the value it will apply.
        styleTextSizeViewMap.forEach { (key, value) ->
            value.setOnClickListener(
                StyleItemClickListener(
                    StyleItemClickListener.CHANGE_STYLE_SIZE_CLICK,
                    key,
                    this.activity,
                    this
                )
            )
        }

        styleTextColorViewMap.forEach { (key, value) ->
            value.setOnClickListener(
                StyleItemClickListener(
                    StyleItemClickListener.CHANGE_STYLE_COLOR_CLICK,
                    key,
                    this.activity,
                    this
                )
            )
        }

        // Each click flips openTimePickerBtnState and tells bottomListener the new value.
        openTimePickerBtn.setOnClickListener(SectionClickListener(SectionClickListener.TIME_PICKER_OPEN_CLICK, this))
    }

    /**
     * Picks the panel height by priority: while the keyboard is shown, use the last keyboard
     * height; otherwise, when a file is attached, use the minimum keyboard height; otherwise use
     * 0. For example, a hidden keyboard with an attached file gives minKeyboardHeightPx. The
     * screen and onFrontSpace arguments do not affect the result.
     */
    override fun getAttachedFileLayoutHeight(
        keyboardState: KeyboardState,
        fileState: FileState,
        screen: Orientation,
        onFrontSpace: Boolean
    ): Int {
        return if (keyboardState == KeyboardState.SHOWN) {
            this.prevKeyboardHeightPx
        } else if (fileState == FileState.ATTACHED) {
            this.minKeyboardHeightPx
        } else 0
    }

    // Closes the topmost open popup or the style board; returns whether anything was closed.
    fun consumeBack(): Boolean {
        // Checks the color popup first, then the size popup, then the style board, so each back
        // press closes only one layer, starting from the topmost.
        val textColorPopup = this.activity.findViewById<HorizontalScrollView>(R.id.postTextColorPopup)
        if (textColorPopup.visibility == View.VISIBLE) {
            textColorPopup.visibility = View.GONE
            this.notifyLayoutVisibility()
            return true
        }

        val textSizePopup = this.activity.findViewById<LinearLayout>(R.id.postTextSizePopup)
        if (textSizePopup.visibility == View.VISIBLE) {
            textSizePopup.visibility = View.GONE
            this.notifyLayoutVisibility()
            return true
        }

        val styleBoard = this.activity.findViewById<ConstraintLayout>(R.id.postBottomStyleBoard)
        if (styleBoard.visibility == View.VISIBLE) {
            // Closing the style board brings the attach board back, so one of the two boards stays
            // in view.
            this.activity.findViewById<ConstraintLayout>(R.id.postBottomAttachBoard).visibility = View.VISIBLE
            styleBoard.visibility = View.GONE
            this.notifyLayoutVisibility()
            return true
        }
        // Nothing was open, so the back press was not used here.
        return false
    }

    /**
     * Hides the style entry button and both popups, and swaps the style board for the attach
     * board, then reports the new visibility.
     */
    fun showAttachBoard() {
        this.activity.findViewById<ImageView>(R.id.postEnterStyle).visibility = View.GONE
        this.activity.findViewById<HorizontalScrollView>(R.id.postTextColorPopup).visibility = View.GONE
        this.activity.findViewById<LinearLayout>(R.id.postTextSizePopup).visibility = View.GONE
        this.activity.findViewById<ConstraintLayout>(R.id.postBottomAttachBoard).visibility = View.VISIBLE
        this.activity.findViewById<ConstraintLayout>(R.id.postBottomStyleBoard).visibility = View.GONE
        this.notifyLayoutVisibility()
    }

    /**
     * Reads the real view visibility instead of keeping its own flags. Any code that shows or
     * hides these views must call this afterwards, or the listener keeps stale values.
     */
    fun notifyLayoutVisibility() {
        val styleBoardVisible =
                this.activity.findViewById<ConstraintLayout>(R.id.postBottomStyleBoard).visibility == View.VISIBLE
        val colorPopupVisible =
                this.activity.findViewById<HorizontalScrollView>(R.id.postTextColorPopup).visibility == View.VISIBLE

        val sizePopupVisible =
                this.activity.findViewById<LinearLayout>(R.id.postTextSizePopup).visibility == View.VISIBLE

        this.bottomListener.onPopupVisibilityChanged(
            styleBoardVisible,
            colorPopupVisible,
            sizePopupVisible
        )
    }

    /**
     * Repaints every bottom-bar control from state. Passing false skips the onBottomStateChanged
     * callback; the default sends it.
     */
    fun bindStateAndView(
        acceptListener: Boolean = true
    ) {
        val enterStyleView = this.activity.findViewById<ImageView>(R.id.postEnterStyle)
        val styleBold = this.state.styleBold
        val styleUnderLine = this.state.styleUnderLine
        val styleCancelLine = this.state.styleCancelLine
        val styleFontSize = this.state.styleFontSize
        val styleFontColor = this.state.styleFontColor
        // The entry button is highlighted when any style differs from its default. For example,
        // NORMAL size, BLACK color and no flags leave it off; turning underline on switches it on.
        // A size whose textSize is 0, or a color whose colorValue is 0, does not count as styled.
        enterStyleView.setBackgroundResource(
            if ((styleFontSize.textSize > 0 && (styleFontSize != TextSize.NORMAL)) ||
                (styleFontColor.colorValue != 0 && (styleFontColor != PaletteColor.BLACK)) ||
                styleBold || styleUnderLine || styleCancelLine
            ) {
                this.selectedBgColor
            } else {
                this.unSelectedBgColor
            }
        )

        this.activity.findViewById<ImageView>(R.id.postBottomStyleBoldView)
            .setBackgroundResource(if (this.state.styleBold) this.selectedBgColor else this.unSelectedBgColor)
        this.activity.findViewById<ImageView>(R.id.postBottomStyleUnderLineView)
            .setBackgroundResource(if (this.state.styleUnderLine) this.selectedBgColor else this.unSelectedBgColor)
        this.activity.findViewById<ImageView>(R.id.postBottomStyleCancelLine)
            .setBackgroundResource(if (this.state.styleCancelLine) this.selectedBgColor else this.unSelectedBgColor)

        // Only the size equal to state.styleFontSize gets enabledAlpha. The size button itself is
        // highlighted whenever the size is not NORMAL.
        this.styleTextSizeViewMap.forEach { (key, value) ->
            if (state.styleFontSize == key) {
                value.alpha = enabledAlpha
            } else {
                value.alpha = disabledAlpha
            }
            this.activity.findViewById<ImageView>(R.id.postBottomStyleTextSizeChange)
                .setBackgroundResource(if (this.state.styleFontSize == TextSize.NORMAL) this.unSelectedBgColor else this.selectedBgColor)
        }

        // The map entries are not used here. The indicator takes the current color, and the color
        // button is highlighted unless the color is BLACK.
        this.styleTextColorViewMap.forEach { (_) ->
            updateColor(
                this.activity.findViewById<ImageView>(R.id.postBottomStyleColorChangeColorView).background,
                this.state.styleFontColor.colorValue
            )
            this.activity.findViewById<FrameLayout>(R.id.postBottomStyleColorChange)
                .setBackgroundResource(
                    if (this.state.styleFontColor == PaletteColor.BLACK) {
                        this.unSelectedBgColor
                    } else {
                        this.selectedBgColor
                    }
                )
        }


        // The same pattern is used for each file type. A positive count highlights the button and
        // shows the count badge. A count of zero or less hides the badge and resets its text to
        // "0".
        if (this.state.imageFileCount > 0) {
            activity.findViewById<ImageView>(R.id.postImageAttachView)
                .setBackgroundResource(this.selectedBgColor)
            activity.findViewById<TextView>(R.id.postImageAttachCountView).apply {
                this.visibility = View.VISIBLE
                this.text = this@NoteSectionUi.state.imageFileCount.toString()
            }
        } else {
            activity.findViewById<ImageView>(R.id.postImageAttachView)
                .setBackgroundResource(this.unSelectedBgColor)
            activity.findViewById<TextView>(R.id.postImageAttachCountView).apply {
                this.visibility = View.GONE
                this.text = "0"
            }
        }

        if (this.state.videoFileCount > 0) {
            activity.findViewById<ImageView>(R.id.postVideoAttachView)
                .setBackgroundResource(this.selectedBgColor)
            activity.findViewById<TextView>(R.id.postVideoAttachCountView).apply {
                this.visibility = View.VISIBLE
                this.text = this@NoteSectionUi.state.videoFileCount.toString()
            }
        } else {
            activity.findViewById<ImageView>(R.id.postVideoAttachView)
                .setBackgroundResource(this.unSelectedBgColor)
            activity.findViewById<TextView>(R.id.postVideoAttachCountView).apply {
                this.visibility = View.GONE
                this.text = "0"
            }
        }

        if (this.state.normalFileCount > 0) {
            activity.findViewById<ImageView>(R.id.postFileAttachView)
                .setBackgroundResource(this.selectedBgColor)
            activity.findViewById<TextView>(R.id.postFileAttachCountView).apply {
                this.visibility = View.VISIBLE
                this.text = this@NoteSectionUi.state.normalFileCount.toString()
            }
        } else {
            activity.findViewById<ImageView>(R.id.postFileAttachView)
                .setBackgroundResource(this.unSelectedBgColor)
            activity.findViewById<TextView>(R.id.postFileAttachCountView).apply {
                this.visibility = View.GONE
                this.text = "0"
            }
        }
        // This goes last so the listener sees the state after all views are updated.
        if (acceptListener) {
            this.bottomListener.onBottomStateChanged(this.state)
        }
    }

    /**
     * Sets the time-picker state from outside. Unlike the button click, it does not call
     * onOpenTimePickerClick.
     */
    fun setTimePickerState(pickerState:Boolean){
        this.openTimePickerBtnState =  if (pickerState)
            OpenTimePickerButtonState.SHOWN
        else
            OpenTimePickerButtonState.HIDDEN
        this.openTimePickerBtn.setImageResource(if(this.openTimePickerBtnState == OpenTimePickerButtonState.SHOWN) R.drawable.ic_schedule_on else R.drawable.ic_schedule_off)
    }

    /**
     * Changes the drawable in place, and only for shape, gradient and plain color drawables; any
     * other background type is left unchanged.
     */
    private fun updateColor(drawable: Drawable, colorInt: Int) {
        when (drawable) {
            is ShapeDrawable -> {
                val paint: Paint = drawable.paint
                paint.color = colorInt
            }
            is GradientDrawable -> drawable.setColor(colorInt)
            is ColorDrawable -> drawable.color = colorInt
        }
    }

    private fun toggleVisibility(target: View) {
        if (target.visibility == View.VISIBLE) target.visibility = View.GONE else target.visibility = View.VISIBLE
    }

    /**
     * One instance per button. The type constant picks the branch in onClick, and holder gives
     * access to the outer state and views.
     */
    private class SectionClickListener(
        private val type: Int,
        private val holder: NoteSectionUi
    ) :
        View.OnClickListener {
        companion object {
            const val REMOVE_ALL_STYLE_CLICK = 0
            const val TIME_PICKER_OPEN_CLICK = 1
            const val IMAGE_ATTACH_CLICK = 2
            const val VIDEO_ATTACH_CLICK = 3
            const val FILE_ATTACH_CLICK = 4
            const val CHANGE_STYLE_BOLD_CLICK = 5
            const val CHANGE_STYLE_UNDER_LINE_CLICK = 6
            const val CHANGE_STYLE_CANCEL_LINE_CLICK = 7
        }

        override fun onClick(v: View?) {
            when (this.type) {
                // These are the same defaults under which bindStateAndView leaves the entry button
                // unhighlighted. The rebind also notifies bottomListener.
                REMOVE_ALL_STYLE_CLICK -> {
                    holder.state.styleBold = false
                    holder.state.styleUnderLine = false
                    holder.state.styleCancelLine = false
                    holder.state.styleFontColor = PaletteColor.BLACK
                    holder.state.styleFontSize = TextSize.NORMAL
                    holder.bindStateAndView()
                }
                // The new state is chosen first, so the icon and the listener callback both see
                // the flipped value.
                TIME_PICKER_OPEN_CLICK -> {
                    holder.openTimePickerBtnState =  if (holder.openTimePickerBtnState == OpenTimePickerButtonState.HIDDEN)
                        OpenTimePickerButtonState.SHOWN
                    else
                        OpenTimePickerButtonState.HIDDEN
                    holder.openTimePickerBtn.setImageResource(if(holder.openTimePickerBtnState == OpenTimePickerButtonState.SHOWN) R.drawable.ic_schedule_on else R.drawable.ic_schedule_off)
                    holder.bottomListener.onOpenTimePickerClick(holder.openTimePickerBtnState)
                }
                // Only passes state on; any count changes made elsewhere reach fileCounts and take
                // effect on the next bindStateAndView.
                IMAGE_ATTACH_CLICK -> {
                    holder.bottomListener.onImageAttachClick(holder.state)
                }
                VIDEO_ATTACH_CLICK -> {
                    holder.bottomListener.onVideoAttachClick(holder.state)
                }
                FILE_ATTACH_CLICK -> {
                    holder.bottomListener.onFileAttachClick(holder.state)
                }
                // Each toggle flips one flag and rebinds, which also sends onBottomStateChanged.
                CHANGE_STYLE_BOLD_CLICK -> {
                    holder.state.styleBold = !holder.state.styleBold
                    holder.bindStateAndView()
                }
                CHANGE_STYLE_UNDER_LINE_CLICK -> {
                    holder.state.styleUnderLine = !holder.state.styleUnderLine
                    holder.bindStateAndView()
                }
                CHANGE_STYLE_CANCEL_LINE_CLICK -> {
                    holder.state.styleCancelLine = !holder.state.styleCancelLine
                    holder.bindStateAndView()
                }
            }
        }
    }

    /**
     * value is typed Any and is cast according to type, so a type constant paired with the wrong
     * kind of value throws ClassCastException at click time. These constants are separate from
     * SectionClickListener's, even though the numbers overlap.
     */
    private class StyleItemClickListener(
        private val type: Int,
        private val value: Any,
        private val activity: NotePostActivity,
        private val holder: NoteSectionUi
    ) :
        View.OnClickListener {
        companion object {
            const val CHANGE_STYLE_COLOR_CLICK = 1
            const val CHANGE_STYLE_SIZE_CLICK = 0
        }

        override fun onClick(v: View?) {
            when (type) {
                // Rather than hiding the color popup here, it replays a click on the color button,
                // so that button's own listener runs.
                CHANGE_STYLE_COLOR_CLICK -> {
                    holder.state.styleFontColor = this.value as PaletteColor
                    holder.bindStateAndView()
                    activity.findViewById<FrameLayout>(R.id.postBottomStyleColorChange).performClick()
                }
                // The size branch hides its popup directly and then reports visibility itself.
                CHANGE_STYLE_SIZE_CLICK -> {
                    holder.state.styleFontSize = this.value as TextSize
                    holder.bindStateAndView()
                    activity.findViewById<LinearLayout>(R.id.postTextSizePopup).visibility = View.GONE
                    holder.notifyLayoutVisibility()
                }
            }
        }
    }

    /**
     * Tracks whether the time picker is open; the button icon switches between the on and off
     * schedule drawables to match.
     */
    enum class OpenTimePickerButtonState {
        SHOWN,
        HIDDEN
    }
}
