/*
 * Pairs an image server address with a priority, and its compareTo puts higher priority first.
 * Sorting a list of these therefore places the highest-priority server at index 0.
 */
package org.zalrano.comic.bean;

import android.support.annotation.NonNull;

public class ImgServerBean implements Comparable {

    private String imgServerUrl = "";
    private int priority = 0;

    public String getImgServerUrl() {
        return imgServerUrl;
    }

    public void setImgServerUrl(String imgServerUrl) {
        this.imgServerUrl = imgServerUrl;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    @Override
    public int compareTo(@NonNull Object obj) {
        if (obj == null) {
            throw new NullPointerException("object null");
        }

        ImgServerBean comparedData = (ImgServerBean) obj;
        // Example: this priority 1 against another of 5 gives 4, so this one sorts after it.
        return comparedData.priority - this.priority;
    }

}
