package com.valratia.http.callback;

/**
 * Upload progress of one file part, called on OkHttp's worker thread as its bytes are written.
 */
public interface ProgressListener {

    /**
     * @param bytesWritten  bytes of this part written so far
     * @param contentLength length of this part, or -1 if unknown
     * @param uploadLength  combined length of all files of the upload
     */
    void onProgress(long bytesWritten, long contentLength, long uploadLength);
}
