package unnamed;

/**
 * Progress of a file upload (see ProgressRequestBody).
 */
public class UploadProgress {

    public interface ProgressListener {
        /** Bytes of the file written so far, and its size. */
        void onProgress(long uploaded, long total);
    }
}
