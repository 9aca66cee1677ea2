/*
 * Writes a downloaded body to a file in the app's external files folder and reports progress along
 * the way. saveFile reads the stream in chunks, appends each to the file and calls the listener
 * after every chunk. At the end it returns the file, and all streams are closed whether it
 * succeeds or fails.
 */
package org.zalrano.comic.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.zalrano.comic.network.RxHttpUtils;

public class DownloadManager {

    public DownloadManager() {}

    /**
     * 保存文件
     */
    public File saveFile(ResponseBody body, String fileName, ProgressListener listener) throws IOException {

        // A null type gives the app's own external files root rather than a subfolder.
        String destFileDir = RxHttpUtils.getContext().getExternalFilesDir(null) + File.separator;
        long currentLength = 0;
        FileOutputStream os = null;
        InputStream is = null;
        File file;

        // This is -1 when the server sends no length.
        long total = body.contentLength();
        byte[] buf = new byte[2048];

        try {
            is = body.byteStream();
            int len;
            File dir = new File(destFileDir);
            // mkdirs creates any missing parent folders too.
            if (!dir.exists()) {

                dir.mkdirs();
            }

            // A file of the same name is overwritten.
            file = new File(dir, fileName);
            os = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                currentLength += len;
                os.write(buf, 0, len);
                // The listener must not be null. For example, 1024 of 4096 bytes gives 1.0f * 1024
                // / 4096 * 100 = 25, and isDone is true only once the bytes read equal the full
                // length.
                listener.onResponseProgress(
                        currentLength,
                        total,
                        (int) (1.0f * currentLength / total * 100),
                        currentLength == total,
                        file.getAbsolutePath());
            }
            os.flush();
            return file;
        } finally {
            // Close errors are ignored so they cannot hide the returned file or the error that
            // stopped the copy.
            try {
                body.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {

                }
            }
        }
    }
}
