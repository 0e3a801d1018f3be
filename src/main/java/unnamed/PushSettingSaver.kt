package unnamed

import io.reactivex.functions.Action

/** Once the server took the note alert, stores it on this device as well. */
class PushSettingSaver(private val repository: SettingRepository, private val enabled: Boolean) : Action {
    override fun run() {
        repository.settingPref.setNoteAlert(enabled)
    }
}
