/*
 * Acts as the view of UserTeamProfileEditPresenter. onCreate builds the presenter from the
 * "teamIndex" extra, the user's own index and the repositories, then asks it to fetch the profile,
 * and the presenter answers through the view methods below. The bound flag keeps text set from
 * code, as in bindProfile and setStatusMessage, from reaching the presenter as typing. saveEnabled
 * and customized only take effect in onCreateOptionsMenu, so a change to them shows after
 * invalidateOptionsMenu. Confirmations go back to presenter.onDialogConfirmed with a code: 1 for
 * giving up edits, 2 for deleting the team profile.
 */
package com.dorvira.teamup.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.data.model.ImageInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity
import unnamed.AlertDialogBuilder
import unnamed.ApiClient
import unnamed.EstDatabase
import unnamed.ImageResizer
import unnamed.MyProfileRepository
import unnamed.ProgressDialogHelper
import unnamed.TeamUPActivity
import unnamed.TextWatcherAdapter
import unnamed.UnknownType
import unnamed.UserInfoRepository
import unnamed.UserStatusRepository
import unnamed.UserTeamProfileEditPresenter
import unnamed.UserTeamProfileEditView
import unnamed.UserTeamProfileViewModel

/**
 * Edits the user's own profile in one team, as UserTeamProfileEditPresenter drives it: the team's
 * photo (picked in the gallery, cut square), message and numbers; the team profile can be deleted,
 * after which the user's own profile shows in that team again. Opened from the profile editor's
 * team rows.
 */
class UserTeamProfileEditActivity : TeamUPActivity(), UserTeamProfileEditView {
    internal lateinit var presenter: UserTeamProfileEditPresenter
    lateinit var image: JRCircleImageView
    lateinit var messageEdit: EditText
    lateinit var mobileEdit: EditText
    lateinit var phoneEdit: EditText
    private lateinit var progress: ProgressDialogHelper
    /**
     * False while fields are filled from code, so the shared text watcher drops those changes
     * instead of reporting them as edits.
     */
    private var bound = false
    /**
     * Read by onCreateOptionsMenu to enable the save item, and by onBackPressed to decide whether
     * leaving needs a confirmation.
     */
    private var saveEnabled = false
    /** The team has a profile of its own, which can be deleted. */
    private var customized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_team_profile_edit_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.team_profile_title)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        image = findViewById(R.id.team_profile_image)
        messageEdit = findViewById(R.id.team_profile_message)
        mobileEdit = findViewById(R.id.team_profile_mobile)
        phoneEdit = findViewById(R.id.team_profile_phone)
        image.setOnClickListener {
            // Request code 1 is the one onActivityResult accepts, and the gallery is asked to crop
            // the picked image.
            startActivityForResult(Intent(this, GalleryActivity::class.java)
                .putExtra("Mode", 1).putExtra("ControlQuality", false).putExtra("NeedCrop", true), 1)
        }
        val typed = object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A change in any of the three fields sends all three current values, so the
                // presenter gets the whole form each time, not just the changed field.
                if (bound) presenter.onInputChanged(messageEdit.text.toString(), mobileEdit.text.toString(), phoneEdit.text.toString())
            }
        }
        messageEdit.addTextChangedListener(typed)
        mobileEdit.addTextChangedListener(typed)
        phoneEdit.addTextChangedListener(typed)
        progress = ProgressDialogHelper(this)
        val db = EstDatabase.getInstance()
        // A missing "teamIndex" extra gives 0; launch sets it.
        presenter = UserTeamProfileEditPresenter(this, intent.getLongExtra("teamIndex", 0L), db.myUserIndex,
            ImageResizer.getInstance(applicationContext), resources.getBoolean(R.bool.contains_year_in_birthday),
            UserStatusRepository(), UserInfoRepository(this, ApiClient.getInstance(), db), MyProfileRepository)
        // Runs last, after every view field and the presenter are set, since the presenter answers
        // through the view methods that use them.
        presenter.fetchProfile()
    }

    override fun onDestroy() {
        presenter.unsubscribe()
        // Closes the progress dialog too, so none is left showing once the activity is gone.
        progress.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is rebuilt on each invalidateOptionsMenu, so the save item's enabled state and
        // the delete item's visibility follow saveEnabled and customized as they stand at that
        // moment.
        val save = menu.add(Menu.NONE, R.id.profile_edit_save, Menu.NONE, R.string.bookmark_edit_save)
        save.isEnabled = saveEnabled
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, R.id.team_profile_delete, Menu.NONE, R.string.team_profile_delete).isVisible = customized
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.profile_edit_save -> presenter.saveProfile()
            // Code 2 marks deletion, against 1 for discarding in onBackPressed.
            R.id.team_profile_delete -> confirm(R.string.team_profile_delete_confirm, 2)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Unsaved changes are given up only when confirmed. */
    override fun onBackPressed() {
        if (saveEnabled) confirm(R.string.team_profile_discard, 1) else super.onBackPressed()
    }

    private fun confirm(message: Int, what: Int) {
        AlertDialogBuilder(this).apply {
            setMessage(message)
            setNegativeButton(R.string.dialog_cancel, null)
            // Cancel only closes the dialog; confirming passes the code on, so the presenter
            // decides what follows.
            setPositiveButton(R.string.dialog_confirm, View.OnClickListener { presenter.onDialogConfirmed(what) })
            show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first of the returned "SelectedImages" is used; the !! throws if the extra
            // is absent.
            presenter.applyProfileImage(data.getParcelableArrayListExtra<ImageInfo>("SelectedImages")!![0])
        }
    }

    // ---- the view, as the presenter drives it

    override fun showLoading() = progress.showMessage("", R.string.please_wait)

    override fun hideLoading() = progress.dismiss()

    override fun hideProgress() = progress.dismiss()

    override fun showProfileImage(imageFile: String) = image.loadProfileImage(imageFile, R.drawable.colleague_thumb_default)

    override fun showInvalidImageType() = Toast.makeText(this, R.string.profile_image_type, Toast.LENGTH_SHORT).show()

    /**
     * The error type is not looked at: every error shows the same short message.
     */
    override fun showError(type: UnknownType) = Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show()

    override fun enableSaveButton() {
        saveEnabled = true
        // Makes onCreateOptionsMenu run again so the save item picks up the new flag.
        invalidateOptionsMenu()
    }

    override fun disableSaveButton() {
        saveEnabled = false
        invalidateOptionsMenu()
    }

    override fun close() = finish()

    /** Saved: the profile editor is told, and the screen ends. */
    override fun finishEdit() {
        // The launcher started this screen with request code 2 and gets RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showTeamNames(names: Array<String>) {
        // joinToString separates names with ", ", so ["A", "B"] shows as "A, B".
        supportActionBar?.subtitle = names.joinToString()
    }

    /**
     * Sets the result without finishing, so the launcher still sees RESULT_OK if the screen is
     * later left with back.
     */
    override fun refreshTeamList() = setResult(Activity.RESULT_OK)

    override fun resetViews() {
        bound = false
        saveEnabled = false
    }

    override fun bindProfile(profile: UserTeamProfileViewModel) {
        // The watcher is muted while the fields get the loaded values, then unmuted at the end.
        bound = false
        customized = profile.isStatusCustomized
        findViewById<TextView>(R.id.team_profile_name).text = profile.name
        findViewById<TextView>(R.id.team_profile_email).text = profile.email
        findViewById<TextView>(R.id.team_profile_team).text = profile.room
        findViewById<TextView>(R.id.team_profile_birth).text = profile.birthday
        image.loadProfileImage(profile.profileImage, R.drawable.colleague_thumb_default)
        messageEdit.setText(profile.statusMessage)
        mobileEdit.setText(profile.mobile)
        phoneEdit.setText(profile.phone)
        bound = true
        // Rebuilds the menu so the delete item shows only when the profile is customized.
        invalidateOptionsMenu()
    }

    override fun showStatusEdit() {
        findViewById<View>(R.id.team_profile_status_layout).visibility = View.VISIBLE
    }

    override fun hideStatusEdit() {
        findViewById<View>(R.id.team_profile_status_layout).visibility = View.GONE
    }

    override fun setStatus(status: String) {
        findViewById<TextView>(R.id.team_profile_status).text = status
    }

    override fun setStatusMessage(message: String) {
        // Same muting as in bindProfile, so a message set by the presenter is not echoed back as
        // typing.
        bound = false
        messageEdit.setText(message)
        bound = true
    }

    override fun showStatusHint() {
        findViewById<View>(R.id.team_profile_status_hint).visibility = View.VISIBLE
    }

    override fun hideStatusHint() {
        findViewById<View>(R.id.team_profile_status_hint).visibility = View.GONE
    }

    override fun refreshMenu() = invalidateOptionsMenu()

    companion object {
        /** Opens the user's profile in the team (from the profile editor, which hears of a save). */
        @JvmStatic
        fun launch(activity: Activity, teamIndex: Long) {
            // Request code 2 comes back to the calling activity with the RESULT_OK set by
            // finishEdit or refreshTeamList.
            activity.startActivityForResult(Intent(activity, UserTeamProfileEditActivity::class.java)
                .putExtra("teamIndex", teamIndex), 2)
        }
    }
}
