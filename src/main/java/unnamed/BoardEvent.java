package unnamed;

/**
 * Posted on the EventBus: type 0 is a reconnected network, 1 a changed feed (feedId), 2 a changed
 * feed group (targetId).
 */
public class BoardEvent {
    public int type;
    public long targetId;
    public long feedId;
}
