package org.zalrano.comic.network.download;

/**
 * DownloadManager passes the file's absolute path as fileName and sets isDone when the bytes read
 * equal the reported length.
 */
public interface ProgressListener {
    /**
     * 下载进度
     * @param currentBytes 当前的字节数
     * @param contentLength 总的字节数
     * @param percent 百分比
     * @param isDone 是否完成
     */
    void onResponseProgress(long currentBytes,
                            long contentLength,
                            int percent,
                            boolean isDone,
                            String fileName);
}
