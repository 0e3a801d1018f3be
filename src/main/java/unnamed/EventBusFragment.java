package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.greenrobot.event.EventBus;

public class EventBusFragment extends Fragment implements EventListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration made here is undone in onDestroyView, not in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreate, so the dispatcher drops this fragment when its
        // view is torn down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(BoardEvent event) {
        this.getClass().getSimpleName();
        String tag = "[ReconnectNetwork]" + this.getClass().getSimpleName();
    }
}
