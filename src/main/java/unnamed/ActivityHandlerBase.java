package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public abstract class ActivityHandlerBase<E> extends PresenterBase {

    public abstract void refresh();

    public final Context context;
    public final Activity activity;
    public final FragmentManager2 dataStore = new DefaultPlaceholder();
    public final Handler handler;

    public ActivityHandlerBase(ActivityContext context) {
        // new Handler() binds to the current thread's Looper, so this constructor must run on a
        // thread that has one.
        Handler handler = new Handler();
        this.activity = context;
        // The same object serves as both the activity and the context.
        Checks.checkNotNull(context, "context == null");
        this.context = context;
        Checks.checkNotNull(handler, "handler == null");
        this.handler = handler;
    }
}
