package unnamed;

/**
 * Only two states are defined; there is no connected value.
 */
public enum NetworkState {

    /**
     * 네트워크 사용 불가능한 상태
     */
    NETWORK_NOT_CONNECTED,

    UNKNOWN
}
