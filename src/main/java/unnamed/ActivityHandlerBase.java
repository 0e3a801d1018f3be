/*
 * Abstract FragmentContainer base that keeps the hosting FragmentActivity as both activity and
 * context, along with a Handler created during construction and one FragmentManager instance.
 * Subclasses implement refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainer;
import androidx.fragment.app.FragmentManager;

public abstract class ActivityHandlerBase<E> extends FragmentContainer {

    public abstract void refresh();

    public final Context context;
    public final Activity activity;
    public final FragmentManager dataStore = new DefaultPlaceholder();
    public final Handler handler;

    public ActivityHandlerBase(FragmentActivity context) {
        // The no-argument Handler binds to the Looper of the constructing thread, so construction
        // must happen on a thread that has one.
        Handler handler = new Handler();
        this.activity = context;
        Preconditions.checkNotNull(context, "context == null");
        this.context = context;
        Preconditions.checkNotNull(handler, "handler == null");
        this.handler = handler;
    }
}
