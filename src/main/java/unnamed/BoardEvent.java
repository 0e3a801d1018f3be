package unnamed;

/**
 * An event posted on the EventBus to the resumed screens (EventListener.onEvent).
 */
public class BoardEvent {
    public int type;
}
