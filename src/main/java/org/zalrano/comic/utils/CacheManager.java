/*
 * Reports and clears Glide's disk image cache for the app. getCacheSize walks the cache folder
 * recursively, sums the file lengths, then formats the byte total as a two-decimal string in the
 * largest unit that fits. clearCache asks Glide to empty the same disk cache and moves the work
 * off the main thread when needed. Both catch and print exceptions instead of throwing.
 */
package org.zalrano.comic.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

import org.zalrano.comic.common.utils.Utils;

public class CacheManager {

    private static volatile CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Measures Glide's default disk cache folder, the one clearCache empties. Returns an empty
     * string if measuring fails.
     */
    public String getCacheSize() {
        String cacheSize = "";
        try {
            cacheSize = formatSize(calculateSize(new File(Utils.getApp().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    public boolean clearCache() {
        boolean clearFlag = false;
        try {
            // Glide's clearDiskCache must run on a background thread, so a main-thread caller gets
            // a new thread and returns before clearing ends.
            if (Looper.myLooper() == Looper.getMainLooper()) { //如果在主线程，开启子线程清理
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(Utils.getApp()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(Utils.getApp()).clearDiskCache();
            }
            // True means clearing started without an exception, not that a background clear has
            // finished.
            clearFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clearFlag;
    }

    private long calculateSize(File file) throws Exception {
        long size = 0;

        try {
            // listFiles returns null for a missing folder; the resulting exception is caught, and
            // whatever was summed so far, here 0, is returned.
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size = size + calculateSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private static String formatSize(double dataSize) {
        // Each step divides by 1024 and stops at the first unit below 1. For example, 1536 bytes
        // gives 1.5 KB, shown as 1.50KB. 500 bytes gives kSize 0.49, so the method returns
        // 500.0Byte, because the double is concatenated without rounding.
        long k = 1024;
        double kSize = dataSize / k;
        if (kSize < 1) {
            return dataSize + "Byte";
        }
        double mSize = kSize / k;
        if (mSize < 1) {
            BigDecimal temp = new BigDecimal(Double.toString(kSize));
            return temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gSize = mSize / k;
        if (gSize < 1) {
            BigDecimal temp = new BigDecimal(Double.toString(mSize));
            return temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double tSize = gSize / k;
        if (tSize < 1) {
            BigDecimal temp = new BigDecimal(Double.toString(gSize));
            return temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            BigDecimal temp = new BigDecimal(tSize);
            return temp.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
    }
}
