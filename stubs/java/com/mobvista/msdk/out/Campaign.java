// Stand-in for the MobVista ads SDK: one ad's data. The stand-in never serves one.
package com.mobvista.msdk.out;

public class Campaign {

    private String id;
    private String appName;
    private String appDesc;
    private String iconUrl;
    private String imageUrl;
    private String adCall;
    private double rating;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The call-to-action text, e.g. "Install". */
    public String getAdCall() {
        return adCall;
    }

    public double getRating() {
        return rating;
    }
}
