package unnamed;

import com.dorvira.teamup.data.model.EventInfo;

/**
 * A pushed event: its type, whether it is to be shown, and the EventInfo it stands for.
 */
public interface Event2 {

    String type();

    boolean shouldShow(long value);

    /** The event as an EventInfo, or null when it carries none. */
    EventInfo toEventInfo();
}
