/*
 * Edits the current user's profile within one team. It loads the team profile into a view model
 * and lets the status message, phone numbers and photo change. Saving is enabled only while the
 * model differs from its copy, and the team profile can be saved or deleted. Each request runs on
 * the io scheduler, delivers on the main scheduler and is held in one CompositeDisposable that
 * unsubscribe clears.
 */
package unnamed

import android.text.TextUtils
import android.util.Base64
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.data.model.ImageInfo
import com.dorvira.teamup.data.model.Team
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.R
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File

internal class UserTeamProfileEditPresenter(
    val view: UserTeamProfileEditView,
    val teamIndex: Long,
    private val userIndex: Long,
    private val imageManager: ImageResizer,
    private val containsYear: Boolean,
    private val userStatusRepository: UserStatusRepository,
    userRepository: UserInfoRepository,
    private val myProfileRepository: MyProfileRepository
) : EditableProfileSource {
    /**
     * Compared by equals with copiedViewModel; the save button is enabled only while the two
     * differ.
     */
    var viewModel: UserTeamProfileViewModel? = null
    var copiedViewModel: UserTeamProfileViewModel? = null
    /**
     * Set only after a scaled image was written; saveProfile sends a photo only when this is
     * non-null.
     */
    private var imageInfo: ImageInfo? = null
    private var imageDeleted: Boolean = false

    private val compositeDisposable = CompositeDisposable()
    private val api = ApiClient.getInstance()
    private val db = EstDatabase.getInstance()

    override fun fetchProfile() {
        // A non-null viewModel means the profile is already loaded, so repeat calls do nothing.
        if (viewModel == null) {
            view.showLoading()
            // The mapped result is cast to the view model; a result of another type fails the
            // chain with ClassCastException and reaches CloseOnErrorConsumer.
            val disposable = api.authApi
                .getMyTeamProfile(teamIndex, true)
                .subscribeOn(Schedulers.io())
                .map(UserTeamMapper(this))
                .map { it as UserTeamProfileViewModel }
                .observeOn(SchedulerProvider.main)
                .subscribe(ProfileLoadConsumer(this), CloseOnErrorConsumer(this))
            compositeDisposable.add(disposable)
        }
    }

    override fun applyProfileImage(imageInfo: ImageInfo) {
        if (imageInfo.uri == "image/png" ||  imageInfo.uri == "image/jpg" || imageInfo.uri == "image/jpeg") {
             view.showLoading()
             // fromCallable turns an exception thrown while scaling into the error branch below.
             val disposable = Single.fromCallable {
                 imageManager.saveScaledImage(imageInfo)
             }
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.main)
                .subscribe(
                    { imageFile ->
                        view.hideLoading()
                        // A null or empty path means no scaled file exists, so the previous image
                        // and the save state stay unchanged.
                        if (!TextUtils.isEmpty(imageFile)) {
                            // Kept only once scaled, so save never sends a photo that failed.
                            this.imageInfo = imageInfo
                            this.imageDeleted = false
                            // Putting the new path into the model lets the following check compare
                            // it against the copy.
                            this.viewModel?.profileImage = imageFile
                            view.showProfileImage(imageFile)

                            setSaveButtonEnabledIfDataChanged()
                        }
                    },
                    { error ->
                        error.printStackTrace()
                        view.showError(UnknownType.UNKNOWN)
                        view.hideLoading()
                    }
                )
            compositeDisposable.add(disposable)
        } else {
            view.showInvalidImageType()
        }
    }

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable, so later calls can still
        // subscribe.
        compositeDisposable.clear()
    }

    override fun onDialogConfirmed(what: Int) {
        // 1 closes the screen and 2 deletes the team profile; any other code is ignored.
        when (what) {
            1 -> view.close()
            2 -> {
                view.showLoading()
                // andThen starts the profile fetch only after the delete completes, so a failed
                // delete skips the fetch and reaches ErrorLoggingConsumer.
                val disposable = api.authApi
                    .deleteTeamProfile(teamIndex)
                    .andThen(myProfileRepository.getNewProfile())
                    .map(DeleteTeamProfileMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.main)
                    .subscribe(HandleDeleteConsumer(this), ErrorLoggingConsumer(this))
                compositeDisposable.add(disposable)
            }
        }
    }

    /**
     * Takes name, email, photo, birthday, message and numbers from the user, and status and memo
     * from the team; null fields become empty strings.
     */
    fun mapUserToUserTeamProfileViewModel(isCustomized: Boolean, userInfo: UserInfo, team: Team): UserTeamProfileViewModel {
        val user = userInfo
        val name = user.name ?: ""
        val email = user.email ?: ""
        // The room is the team name read from the local database for teamIndex, not from either
        // argument.
        val room = db.getTeamName(teamIndex) ?: ""
        val profileImage = if (TextUtils.isEmpty(user.profileImage)) "" else user.profileImage
        val birthday = user.formatBirthday(this.containsYear) ?: ""
        val message = user.message ?: ""
        val mobile = user.mobile ?: ""
        val phone = user.phone ?: ""
        // A missing status falls back to the localized default status text.
        val status = team.userStatus ?: TeamUPApplication.getLocalizedContext().getString(R.string.profile_status_default)
        val memo = team.memo ?: ""
        return UserTeamProfileViewModel(isCustomized, name, email, room, profileImage, birthday, message, mobile, phone, status, memo)
    }

    /**
     * Unlike the user mapping, photo, message, mobile and phone come from the team entry; name,
     * email and birthday still come from the user.
     */
    fun mapTeamToUserTeamProfileViewModel(
        isCustomized: Boolean,
        userInfo: UserInfo,
        team: Team
    ): UserTeamProfileViewModel {
        val user = userInfo
        val name = user.name ?: ""
        val email = user.email ?: ""
        val room = db.getTeamName(teamIndex) ?: ""
        val profileImage =
            if (TextUtils.isEmpty(team.profileImage)) "" else team.profileImage
        val birthday = user.formatBirthday(this.containsYear) ?: ""
        val message = team.message ?: ""
        val mobile = team.mobile ?: ""
        val phone = team.phone ?: ""
        val status = team.userStatus ?: TeamUPApplication.getLocalizedContext().getString(R.string.profile_status_default)
        val memo = team.memo ?: ""
        return UserTeamProfileViewModel(isCustomized, name, email, room, profileImage, birthday, message, mobile, phone, status, memo)
    }

    fun setSaveButtonEnabledIfDataChanged() {
        // With both models null they are equal, so save stays disabled before the profile loads.
        if (viewModel != copiedViewModel) {
            view.enableSaveButton()
        } else {
            view.disableSaveButton()
        }
    }

    override fun onCreate() {

    }

    /** The message and numbers as typed. */
    fun onInputChanged(message: String, mobile: String, phone: String) {
        // Input that arrives before the profile loads is dropped.
        val model = viewModel ?: return
        model.statusMessage = message
        model.mobile = mobile
        model.phone = phone
        setSaveButtonEnabledIfDataChanged()
    }

    /**
     * Saves the team profile (v1/user/team/{team}): the message, the numbers and the photo picked
     * (its scaled copy, in base64); the own profile is loaded again and the edit ends
     * (UserInfoConsumer2).
     */
    fun saveProfile() {
        view.showLoading()
        // The photo is encoded only if one was picked and scaled in this session; otherwise null
        // is sent for it.
        val disposable = Single.fromCallable(CallableAdapter<UserTeamProfileViewModel>(this))
            .flatMap { model ->
                val image = if (imageInfo == null) null else Base64.encodeToString(File(model.profileImage).readBytes(), Base64.NO_WRAP)
                api.updateUserTeamProfile(teamIndex, image, model.statusMessage, model.mobile, model.phone, null, null)
            }
            .flatMap { myProfileRepository.getNewProfile() }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.main)
            .subscribe(UserInfoConsumer2(this), ErrorLogConsumer(this))
        compositeDisposable.add(disposable)
    }
}
