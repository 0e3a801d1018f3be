/*
 * Reads the note_alert preference, defaulting to true when unset, and wraps it as PushSetting 1
 * for true or 0 for false.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.response.PushSetting
import java.util.concurrent.Callable

class NoteAlertLoader(val owner: SettingRepository.PushSettingTask) : Callable<PushSetting> {
  override fun call(): PushSetting {
    return PushSetting(if (this.owner.outer.settingPref.preferences.getBoolean("note_alert", true)) 1 else 0)
  }
}
