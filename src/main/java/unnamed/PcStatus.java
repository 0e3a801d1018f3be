package unnamed;

/** A user's PC presence, as the status word the server sends ("online", "offline"...). */
public final class PcStatus {
    public final String status;

    public PcStatus(String status) {
        this.status = status == null ? "" : status;
    }

    public boolean isOnline() {
        return "online".equalsIgnoreCase(status);
    }
}
