package unnamed

/** Reports a failed room creation with the profile's user as an invite error. */
class CreateRoomErrorAction(private val owner: ProfileOwner) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        owner.view.showError(ErrorCode.CHAT_INVITE_ERROR)
    }
}
