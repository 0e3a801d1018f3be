package unnamed

/**
 * FATAL_UNKNOWN marks a critical failure, UNKNOWN any other unclassified one.
 */
enum class ErrorCode {
    NETWORK_CONNECTION, // 네트워크 연결 문제
    PERMISSION, // 권한 문제
    CHAT_INVITE_ERROR, // 채팅 초대 오류
    CHAT_EXCEED_ERROR, // 채팅방 초대 제한 초과
    FATAL_UNKNOWN, // 치명적인 에러
    UNKNOWN // 알 수 없는 에러
}
