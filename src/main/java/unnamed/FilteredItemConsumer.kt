/*
 * Writes an emitted text value to every user status in the holder that is not excluded. Each write
 * calls updateUserProfile for that user and the holder's team, with the remaining fields null. A
 * null value is written as an empty string.
 */
package unnamed

import io.reactivex.functions.Consumer

class FilteredItemConsumer<T>(private val viewModel: TeamIndexHolder, private val navigator: UserProfileEditPresenter) : Consumer<T> {
    override fun accept(value: T) {
        val text = value as String?
        viewModel.userStatuses
                .filter { userStatusViewModel: UserTeamStatusViewModel -> !userStatusViewModel.isExcluded }
                .forEach { userStatusViewModel: UserTeamStatusViewModel ->
                    navigator.db.updateUserProfile(userStatusViewModel.userId, viewModel.teamId, text ?: "", null, null, null, null, null, null)
                }
    }
}
