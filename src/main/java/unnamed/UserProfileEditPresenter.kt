package unnamed

import com.dorvira.teamup.api.retrofit.request.UpdateUserStatus
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.data.model.ImageInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.hshi.R
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * 프로필 편집 화면에서 사용자 정보를 불러오고 프로필 이미지 선택을 처리한다.
 */
class UserProfileEditPresenter(
    private val view: UserProfileEditContract.View,
    private val myProfileRepository: MyProfileRepository,
    private val userStatusRepository: UserStatusRepository,
    private val containsYear: Boolean,
    private val imageManager: GetImageManager
) : UserProfileEditContract.Presenter {

    // not modifiable
    private val api = ApiClient.getInstance()
    val db = EstDatabase.getInstance()

    // modifiable
    private val compositeDisposable = CompositeDisposable()

    private var user: UserProfileEditViewModel? = null
    private var copiedUser: UserProfileEditViewModel? = null

    private var image: ImageInfo? = null
    private var imageDeleted = false

    override fun onDialogConfirmed(request: Int) {
        // Only request code 1 closes the screen; any other confirmed dialog is ignored.
        if (request == 1) view.close()
    }


    /**
     * 구독 중인 통신을 모두 해제한다.
     */
    override fun unsubscribe() {
        // clear() disposes every pending call but leaves the container usable, so subscribe() can
        // run again afterwards.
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

        // With status editing on, each loaded profile is merged with team statuses before it is
        // mapped.
        val stream = if (Config.EDIT_USER_STATUS) {
            val loader = ProfileStatusLoader(myProfileRepository, userStatusRepository)
            loader.myProfileRepository.getNewProfile().flatMap(ProfileStatusMerger(loader))
        } else {
            myProfileRepository.getNewProfile()
        }
        val disposable = stream
            .compose(SchedulerProvider.singleSchedulers())
            .doOnSuccess { processUserExtra(it) }
            .map { mapMyProfileToUserProfileEditViewModel(it) }
            .subscribe({ model ->
                this.user = model // 수정 데이터를 대입
                // The teams are rebuilt as new objects, so edits made through user cannot alter
                // this baseline that the save check compares against.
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
                    // Both fields fall back to an empty string when no team is flagged as the last
                    // chat team.
                    view.showName(model.teams.find { it.isLastChatTeam }?.status ?: "")
                    view.showLink(model.teams.find { it.isLastChatTeam }?.statusLink() ?: "")
                }

                view.showProgress()
            }, { error ->
                error.printStackTrace()
                // A failed load reports the error and closes the screen rather than showing an
                // empty form.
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
        // Relies on the view model's equality; any difference from the loaded baseline enables
        // input.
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
        // With a linked external account only update stays enabled; add and remove are disabled.
        if (info.getExternalAccount().accountId != null) {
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
        if (image.mimeType != "image/png" && image.mimeType != "image/jpg" && image.mimeType != "image/jpeg") {
            view.showWarning()
        }
        else {
            // Stored before the path resolves, so it stays set even if the lookup fails.
            this.image = image
            view.showLoading()
            val disposable = Single.fromCallable { imageManager.getImagePath(image) }
                .compose(SchedulerProvider.singleSchedulers())
                .subscribe({ count ->
                    view.showProgress()
                    // An empty path only hides progress; user and the save button state stay as
                    // they were.
                    if (count.isNotEmpty()) {
                        // A newly chosen photo cancels an earlier deletion.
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
        val teams = info.teams.sortedWith(TeamIdComparator())
        // The first team, in TeamIdComparator order, with more than one profile id; null flags no
        // team. The view model's teams keep the original order.
        val lastChatTeamId = teams
            .find { (it.profileIds?.size ?: 0) > 1 }
            ?.id
        return UserProfileEditViewModel(
            userId = info.getUserId(),
            name = name,
            email = info.email ?: "",
            phoneNumber = info.phoneNumber ?: "",
            department = info.department ?: "",
            position = info.position ?: "",
            profileUrl = info.profileUrl ?: "",
            giphyUrl = info.birthday ?: "",
            birth = BirthdayFormatter.format(info.birthday ?: "", containsYear),
            teams = info.teams
                .map {
                    UserTeamStatusViewModel(
                        id = it.id, name = it.name ?: "", teamStatusId = it.statusEnabled,
                        status = it.status
                            ?: TeamUPApplication.getLocalizedContext().getString(R.string.profile_status_default),
                        statusColor = it.statusColor ?: "",
                        isLastChatTeam = lastChatTeamId?.let { newTeamId -> it.id == newTeamId } == true
                    )
                }
        )
    }

    private fun mapTeamStatusToApiRequest(teams: Set<UserTeamStatusViewModel>): List<UpdateUserStatus> {
        // Status ids are looked up by team id and status text.
        return teams.map { UpdateUserStatus(it.id, userStatusRepository.findStatusId(it.id, it.status), it.statusColor) }
    }

}
