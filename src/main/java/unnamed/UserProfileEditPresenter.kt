/*
 * Drives the profile edit screen. subscribe loads the profile, merged with team states when status
 * editing is on, then keeps an edited model plus a separate snapshot of it and shows them. Edit
 * callbacks change the edited model in place and switch the save button by comparing the model
 * with the snapshot, so they do nothing until a load has succeeded. save chains the profile, the
 * photo and the changed team states, in that order. Every request's Disposable goes into one
 * CompositeDisposable, which unsubscribe clears.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.request.UpdateUserStatus
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.data.model.ImageInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * 프로필 편집 화면에서 사용자 정보를 불러오고 프로필 이미지 선택을 처리한다.
 */
class UserProfileEditPresenter(
    val view: UserProfileEditContract.View,
    val myProfileRepository: MyProfileRepository,
    private val userStatusRepository: UserStatusRepository,
    private val containsYear: Boolean,
    private val imageManager: GetImageManager
) : UserProfileEditContract.Presenter {

    // not modifiable
    private val api = ApiClient.getInstance()
    val db = EstDatabase.getInstance()

    // modifiable
    private val compositeDisposable = CompositeDisposable()
    /**
     * Exposes the same container, so requests added from outside are cleared together with this
     * presenter's own.
     */
    val disposables get() = compositeDisposable

    /**
     * user is the model being edited; copiedUser is the snapshot taken at load time. Both stay
     * null until getUserProfile succeeds.
     */
    private var user: UserProfileEditViewModel? = null
    private var copiedUser: UserProfileEditViewModel? = null

    private var image: ImageInfo? = null
    private var imageDeleted = false

    /**
     * Only code 1 closes the screen; any other code is ignored.
     */
    override fun onDialogConfirmed(request: Int) {
        if (request == 1) view.close()
    }


    /**
     * 구독 중인 통신을 모두 해제한다.
     */
    override fun unsubscribe() {
        // clear disposes the current requests but leaves the container usable, so a later
        // subscribe can add new ones.
        compositeDisposable.clear()
    }


    /**
     * 사용자 프로필을 불러와 화면에 표시한다.
     */
    private fun getUserProfile() {
        view.showLoading()
        if (Config.SHOW_USER_TEAM_PROFILE) view.showKeyboard()
        if (Config.EDIT_USER_STATUS) view.showDone()
        if (Config.EDIT_USER_MEMO) view.showRetry()

        // With status editing on, the profile Single is chained through ProfileStatusMerger with a
        // loader that holds both repositories; otherwise the plain profile is used.
        val stream = if (Config.EDIT_USER_STATUS) {
            val loader = ProfileStatusLoader(myProfileRepository, userStatusRepository)
            loader.myProfileRepository.getNewProfile().flatMap(ProfileStatusMerger(loader))
        } else {
            myProfileRepository.getNewProfile()
        }
        // processUserExtra sees the raw UserInfo before it is mapped, so the input states are set
        // in the same success path as the model.
        val disposable = stream
            .compose(SchedulerProvider.singleSchedulers())
            .doOnSuccess { processUserExtra(it) }
            .map { mapMyProfileToUserProfileEditViewModel(it) }
            .subscribe({ model ->
                this.user = model // 수정 데이터를 대입
                // The teams are rebuilt instead of shared because onStatusSelected and
                // onMemoChanged mutate the team objects of user; shared objects would change the
                // snapshot too and keep the save button off.
                this.copiedUser = model.copy(
                    teams = model.teams.map {
                        UserTeamStatusViewModel(it.id, it.name, it.teamStatusId, it.status, it.statusColor, it.isLastChatTeam)
                    }
                ) // 기존에 불러온 데이터를 대입
                view.showState(model)

                if (Config.SHOW_USER_TEAM_PROFILE) {
                    view.showRecipients(model.teams)
                }

                if (Config.EDIT_USER_STATUS) {
                    // With no marked team, the status and link are shown as empty strings.
                    view.showName(model.teams.find { it.isLastChatTeam }?.status ?: "")
                    view.showLink(model.teams.find { it.isLastChatTeam }?.statusLink() ?: "")
                }

                view.showProgress()
            }, { error ->
                error.printStackTrace()
                view.showError(ProfileEditError.UNKNOWN)
                view.close()
                view.showProgress()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 처음 불러온 정보와 달라졌을 때만 저장 버튼을 활성화한다.
     */
    private fun setSaveButtonEnabledIfDataChanged() {
        // This relies on equality of the two models, teams included, not on identity.
        if (this.user != this.copiedUser) view.enableInput()
        else view.disableInput()
    }

    /**
     * 프로필 정보를 불러온다.
     */
    override fun subscribe() {
        getUserProfile()
    }

    /**
     * 외부 계정 정보 유무에 따라 입력 항목의 활성 상태를 정한다.
     */
    private fun processUserExtra(info: UserInfo) {
        // With hshi extras present, only update stays enabled and add and remove are disabled;
        // without them, all three are enabled.
        if (info.extras?.hshi != null) {
            view.updateAttachment(ViewState.ENABLE)
            view.addAttachment(ViewState.DISABLE)
            view.removeAttachment(ViewState.DISABLE)
        } else {
            view.updateAttachment(ViewState.ENABLE)
            view.addAttachment(ViewState.ENABLE)
            view.removeAttachment(ViewState.ENABLE)
        }
    }

    override fun onPhotoSelected(image: ImageInfo) {
        // png, jpg, jpeg 형식만 허용한다
        if (image.uri != "image/png" && image.uri != "image/jpg" && image.uri != "image/jpeg") {
            view.showWarning()
        }
        else {
            view.showLoading()
            val disposable = Single.fromCallable { imageManager.getImagePath(image) }
                .compose(SchedulerProvider.singleSchedulers())
                .subscribe({ count ->
                    view.showProgress()
                    // An empty path keeps the previous image and model and only hides the
                    // progress.
                    if (count.isNotEmpty()) {
                        // Kept only once its path resolves, so save never sends a photo that failed.
                        this.image = image
                        imageDeleted = false
                        user?.updateImagePath(count)
                        view.showCount(count)
                        setSaveButtonEnabledIfDataChanged()
                    }
                }, { error ->
                    error.printStackTrace()
                    view.showError(ProfileEditError.UNKNOWN)
                    view.showProgress()
                })
            compositeDisposable.add(disposable)
        }
    }

    private fun mapMyProfileToUserProfileEditViewModel(info: UserInfo): UserProfileEditViewModel {
        val name = info.name ?: ""
        // The sorted copy is used only to choose the marked team.
        val teams = info.teams.sortedWith(TeamIdComparator())
        // The first team, in TeamIdComparator order (a team carries no profile ids here); null
        // flags no team. The view model's teams keep the original order.
        val lastChatTeamId = teams
            .firstOrNull()
            ?.index
        return UserProfileEditViewModel(
            userId = info.index,
            name = name,
            email = info.email ?: "",
            phoneNumber = info.phone ?: "",
            department = info.department?.name ?: "",
            position = info.position ?: "",
            profileUrl = if (info.profileImage.isNullOrEmpty()) "" else info.getProfileImageUrl(400),
            giphyUrl = info.birthday ?: "",
            birth = BirthdayFormatter.formatBirthday(info.birthday ?: "", containsYear),
            teams = info.teams
                .map {
                    UserTeamStatusViewModel(
                        id = it.index, name = it.name ?: "", teamStatusId = it.isProfile,
                        status = it.userStatus.takeUnless { status -> status.isNullOrEmpty() }
                            ?: TeamUPApplication.getLocalizedContext().getString(R.string.profile_status_default),
                        statusColor = it.memo ?: "",
                        isLastChatTeam = lastChatTeamId?.let { newTeamId -> it.index == newTeamId } == true
                    )
                },
            message = info.message ?: "",
            mobile = info.mobile ?: ""
        )
    }

    fun mapTeamStatusToApiRequest(teams: Set<UserTeamStatusViewModel>): List<UpdateUserStatus> {
        // Each team becomes one request made of its id, the status id the repository finds for its
        // id and status text, and its memo.
        return teams.map { UpdateUserStatus(it.id, userStatusRepository.findStatusId(it.id, it.status), it.statusColor) }
    }


    /** The states the shown team offers, for the view to pick from (StringArrayObserver). */
    fun loadStatusNames() {
        // Returns silently when no profile has loaded or no team is marked. The names go to
        // StringArrayObserver and errors go to ErrorConsumer5.
        val team = user?.teams?.find { it.isLastChatTeam } ?: return
        val disposable = userStatusRepository.loadStatusNames(team.id)
            .map { it.toTypedArray() }
            .compose(SchedulerProvider.singleSchedulers())
            .subscribe(StringArrayObserver(this), ErrorConsumer5(this))
        compositeDisposable.add(disposable)
    }

    /** The shown team takes the state picked. */
    fun onStatusSelected(status: String) {
        val team = user?.teams?.find { it.isLastChatTeam } ?: return
        team.status = status
        // The status is changed in place on the edited model only, and the snapshot keeps the
        // loaded value.
        view.showName(status)
        setSaveButtonEnabledIfDataChanged()
    }

    /** The memo typed for the shown team. */
    fun onMemoChanged(memo: String) {
        val team = user?.teams?.find { it.isLastChatTeam } ?: return
        team.statusColor = memo
        setSaveButtonEnabledIfDataChanged()
    }

    /** The message and numbers as typed. */
    fun onInputChanged(message: String, mobile: String, phone: String) {
        val model = user ?: return
        model.message = message
        model.mobile = mobile
        model.phoneNumber = phone
        setSaveButtonEnabledIfDataChanged()
    }

    /** The birthday picked ("yyyy-MM-dd", or "MM-dd" without the year). */
    fun onBirthdaySelected(birthday: String) {
        val model = user ?: return
        model.giphyUrl = birthday
        // Both fields change together; for example, a picked "1990-05-01" stays as it is in
        // giphyUrl, and birth is re-formatted with containsYear.
        model.birth = BirthdayFormatter.formatBirthday(birthday, containsYear)
        view.showDescription(model.birth)
        setSaveButtonEnabledIfDataChanged()
    }

    /**
     * Saves the message, numbers and birthday (v1/user), the photo picked, and the state and memo
     * of each team where they changed (v3/user/teams/userstatus); then the profile is loaded again
     * (LoadProfileTask), which ends the edit.
     */
    fun save() {
        val model = user ?: return
        val loaded = copiedUser ?: return
        view.showLoading()
        val profile = api.updateUserProfile(model.message, model.giphyUrl, model.mobile, model.phoneNumber, null).ignoreElement()
        // The image path is resolved again here, so a pick whose path later fails makes the save
        // fail. With no pick, this step completes at once.
        val photo = image?.let { picked ->
            Single.fromCallable { imageManager.getImagePath(picked) }
                .flatMap { api.updateProfileImage(null, File(picked.originalPath).name, picked.uri, it) }
                .ignoreElement()
        } ?: Completable.complete()
        // Because the snapshot holds separate copies, a team whose status or memo changed no
        // longer equals its loaded copy. If one of two teams changed, only that one is sent; if
        // none changed, no status request is made.
        val changed = model.teams.filter { it !in loaded.teams }.toSet()
        val statuses = if (changed.isEmpty()) Completable.complete() else
            Single.fromCallable(SetResultCallable<List<UpdateUserStatus>>(changed, this))
                .flatMap { api.authApi.updateUserStatus(it) }
                .ignoreElement()
        // The steps run one after another, and the first error skips the rest. doOnError hides the
        // progress before ErrorConsumer5 gets the error.
        val disposable = profile.andThen(photo).andThen(statuses)
            .compose(SchedulerProvider.ioToMainCompletable)
            .doOnError { view.showProgress() }
            .subscribe(LoadProfileTask(this), ErrorConsumer5(this))
        compositeDisposable.add(disposable)
    }
}
