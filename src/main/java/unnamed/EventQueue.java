package unnamed;

import java.util.ArrayDeque;

/**
 * The recently handled pushed events, oldest first; EventQueueManager checks new events against it
 * and drops the oldest past its limit.
 */
public class EventQueue {

    public final ArrayDeque<Event2> items = new ArrayDeque<>();
}
