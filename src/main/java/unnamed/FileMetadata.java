package unnamed;

/**
 * 파일 메타데이터에 접근하기 위한 인터페이스
 */
public interface FileMetadata {
    /**
     * Accessors only; how each value is obtained is up to the implementation.
     */
    long size();
    String name();
    String getPath();
    String getMimeType();
}
