package unnamed;

import android.content.Context;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.EventInfo;

import java.util.Arrays;
import java.util.List;

public class EventQueueManager {

    public static EventQueueManager instance;

    public NotificationPresenter sender;

    public EventQueue queue;

    public EstDatabase settings;

    /**
     * Matched case-insensitively, and events of any other type are dropped.
     */
    public final static List<String> supportedTypes = Arrays
            .asList("chat.message", "feed.feed", "feed.tagfeed", "feed.reply",
                    "feed.tagreply", "counts", "note.note", "note.read", "note.removenote");

    public EventQueueManager(NotificationFactory helper, EstDatabase settings, final AppPreferences userDao) {
        queue = new EventQueue();
        sender = new NotificationPresenter(userDao, helper);
        this.settings = settings;
    }

    /**
     * Dispatches a supported event unless it is among the recently handled events.
     *
     * @param event event provided to be sent
     */
    public void enqueue(Context context, Event2 event) {
        // Filter by supported event types
        boolean isSupported = false;
        for (String type : supportedTypes) {
            if (event.type().equalsIgnoreCase(type)) {
                isSupported = true;
                break;
            }
        }

        if (!isSupported) {
            return;
        }
        //
        // Check for duplicates
        //
        if (queue.items.contains(event)) {
            // We already accepted this event.
            return;
        }

        //
        //  Event Router
        //
        if (TeamUPApplication.instance.shouldShowLock()) {
            // Routing only happens while the lock should show and the event carries EventInfo.
            // Normal dispatch below happens either way.
            final EventInfo eventInfo = event.toEventInfo();
            if (eventInfo != null)
                EventRouter.dispatchEvent(eventInfo);
        }

        //
        // Dispatch event
        //
        sender.dispatchEvent(context, event, settings.getLastSyncTime());

        //
        // Insert into FIFO queue
        //

        // Retain up to 30 recent events.
        if (queue.items.size() >= 30) {
            // Drops the oldest entry first, so the queue never holds more than 30.
            queue.items.remove();
        }

        // Track which events were sent.
        queue.items.add(event);
    }
}
