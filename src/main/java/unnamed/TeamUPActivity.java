/*
 * Shared base activity with three jobs. It swallows the hardware menu key, and it receives
 * EventBus events only between onResume and onPause. While TeamUPApplication.updateRequired is
 * set, it ignores finish and every startActivity call; forceFinish still closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.KeyEvent;

import com.dorvira.teamup.common.TeamUPApplication;
import de.greenrobot.event.EventBus;

public abstract class TeamUPActivity extends SupportActivity implements EventListener {

    public void forceFinish() {
        // Calls the superclass directly, skipping this class's finish override and its update
        // check.
        super.finish();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consume menu key presses
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Both the press and the release are consumed, so the framework never sees either half
            // of the menu key.
            if (action == KeyEvent.ACTION_DOWN||action == KeyEvent.ACTION_UP) return true;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume; registering without this step
        // would fail on the next resume, since EventBus rejects duplicate registration.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }


    @Override
    public void finish() {
        if(TeamUPApplication.updateRequired) {
            return;
        }
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        // Both startActivity and startActivityForResult return silently while an update is
        // required, so callers get no result and no error.
        if(TeamUPApplication.updateRequired) {
            return;
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if(TeamUPApplication.updateRequired) {
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onEvent(BoardEvent event) {
        String TAG = this.getClass().getSimpleName();
        String message = "[ReconnectNetwork]" + getClass().getSimpleName();
    }
}
