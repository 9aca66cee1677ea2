/*
 * Holds the key names used to save and read cookies, a date and auth data.
 */
package org.zalrano.comic.network.constant;

public interface SPKeys {

    /**
     * 用于保存Cookies对应的key
     */
    String COOKIE = "cookie";

    /**
     * 用于保存Date对应的key
     */
    String DATE = "date";

    /**
     * 用户保存Auth信息
     */
    String AUTHBEAN = "authbean";

}
