/*
 * A LinearLayout that inflates a profile action bar holding two alternative rows of buttons, a
 * full row that includes the note button and a semi row without it, and shows or hides buttons
 * according to a set of enabled functions. The showChat, showEdit and showNote methods change that
 * set and then call updateLayouts, which recomputes every visibility from the set alone. Chat and
 * edit-profile take turns in the same place. Clicks go to listener objects built with an index and
 * this view. The listener field can be assigned directly or through setListener.
 */
package com.dorvira.teamup.ui.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dorvira.teamup.hshi.R

class UserProfileFunctionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    enum class ProfileFunction { EDIT_PROFILE, PRIVATE_CHAT, CREATE_NOTE, VIEW_FEED }

    interface FunctionListener {
        fun onFunctionClick(function: ProfileFunction)
    }

    /**
     * The default holds chat and feed but no note, so the view starts on the semi row with chat
     * showing. Being a set, adding a function that is already present changes nothing.
     * updateLayouts reads only CREATE_NOTE and PRIVATE_CHAT from it.
     */
    private val functions = linkedSetOf(ProfileFunction.PRIVATE_CHAT, ProfileFunction.VIEW_FEED)
    @JvmField var listener: FunctionListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_functions, this, true)
        // Each button gets its own listener, whose kind (0 to 6, in this order) names its function.
        findViewById<LinearLayout>(R.id.profileChatLayoutF).setOnClickListener(
            unnamed.FunctionClickListener(
                0, this
            )
        )
        findViewById<LinearLayout>(R.id.profileChatLayoutS).setOnClickListener(
            unnamed.FunctionClickListener(
                1, this
            )
        )
        findViewById<LinearLayout>(R.id.profileEditLayoutF).setOnClickListener(
            unnamed.FunctionClickListener(
                2, this
            )
        )
        findViewById<LinearLayout>(R.id.profileEditLayoutS).setOnClickListener(
            unnamed.FunctionClickListener(
                3, this
            )
        )
        findViewById<LinearLayout>(R.id.profileNoteLayoutF).setOnClickListener(
            unnamed.FunctionClickListener(
                4, this
            )
        )
        findViewById<LinearLayout>(R.id.profilePostLayoutF).setOnClickListener(
            unnamed.FunctionClickListener(
                5, this
            )
        )
        findViewById<LinearLayout>(R.id.profilePostLayoutS).setOnClickListener(
            unnamed.FunctionClickListener(
                6, this
            )
        )
        // Applies the default set before any show call is made.
        updateLayouts()
    }

    private fun updateLayouts() {
        // Exactly one of the two rows is visible at any time, chosen only by whether CREATE_NOTE
        // is in the set.
        val shouldShowNoteButton = functions.contains(ProfileFunction.CREATE_NOTE)
        findViewById<LinearLayout>(R.id.profileFullFunctionLayout).visibility =
            if (shouldShowNoteButton) VISIBLE else GONE
        findViewById<LinearLayout>(R.id.profileSemiFunctionLayout).visibility =
            if (shouldShowNoteButton) GONE else VISIBLE


        val shouldShowChat = functions.contains(ProfileFunction.PRIVATE_CHAT)
        val chatVisibility = if (shouldShowChat) VISIBLE else GONE
        // Edit shows whenever chat is absent, whether or not EDIT_PROFILE is in the set. The
        // copies in both rows are set, so switching rows later keeps them consistent.
        val editProfileVisibility = if (shouldShowChat) GONE else VISIBLE
        findViewById<LinearLayout>(R.id.profileChatLayoutF).visibility = chatVisibility
        findViewById<LinearLayout>(R.id.profileChatLayoutS).visibility = chatVisibility
        findViewById<LinearLayout>(R.id.profileEditLayoutF).visibility = editProfileVisibility
        findViewById<LinearLayout>(R.id.profileEditLayoutS).visibility = editProfileVisibility
    }

    fun setListener(listener: FunctionListener) {
        this.listener = listener
    }

    fun showEdit(show: Boolean) {
        // For example, showEdit(true) becomes showChat(false), which hides chat and shows edit.
        showChat(!show)
    }

    fun showChat(show: Boolean) {
        // Each branch swaps the pair, so after the call the set holds only one of PRIVATE_CHAT and
        // EDIT_PROFILE.
        if (!show) {
            functions.remove(ProfileFunction.PRIVATE_CHAT)
            functions.add(ProfileFunction.EDIT_PROFILE)
        } else {
            functions.add(ProfileFunction.PRIVATE_CHAT)
            functions.remove(ProfileFunction.EDIT_PROFILE)
        }
        updateLayouts()
    }

    fun showNote(show: Boolean) {
        if (show) functions.add(ProfileFunction.CREATE_NOTE)
        else functions.remove(ProfileFunction.CREATE_NOTE)
        updateLayouts()
    }

    /**
     * Changes only the enabled state and opacity of the chat views in both rows, dimming them to
     * 0.5 when disabled. The function set and the visibilities stay as they were.
     */
    fun setChatEnabled(enabled: Boolean) {
        findViewById<LinearLayout>(R.id.profileChatLayoutF).apply {
            isEnabled = enabled
            alpha = if (enabled) 1.0f else 0.5f
        }
        findViewById<LinearLayout>(R.id.profileChatLayoutS).apply {
            isEnabled = enabled
            alpha = if (enabled) 1.0f else 0.5f
        }
    }
}
