/*
 * Holds the time value from a touch reply, read and written as the server time, and it is zero
 * until set.
 */
package org.zalrano.comic.bean;

public class Touch {

    private long time = 0;

    public long getServerTime() {
        return time;
    }

    public void setServerTime(long serverTime) {
        this.time = serverTime;
    }

}
