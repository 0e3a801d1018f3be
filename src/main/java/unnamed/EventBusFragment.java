package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class EventBusFragment extends Fragment implements EventSubscriber {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration made here is undone in onDestroyView, not in onDestroy.
        EventDispatcher.getInstance().register(this, false, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreate, so the dispatcher drops this fragment when its
        // view is torn down.
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onEvent(BoardEvent event) {
        this.getClass().getSimpleName();
        String tag = "[ReconnectNetwork]" + this.getClass().getSimpleName();
    }
}
