// Stand-in for the MobVista ads SDK: one ad's data. The stand-in never serves one.
package com.mobvista.msdk.out;

public class Campaign {

    private final String id;
    private final String appName;
    private final String appDesc;
    private final String iconUrl;
    private final String imageUrl;
    private final String adCall;
    private final double rating;

    public Campaign(String id, String appName, String appDesc, String iconUrl, String imageUrl,
            String adCall, double rating) {
        this.id = id;
        this.appName = appName;
        this.appDesc = appDesc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.adCall = adCall;
        this.rating = rating;
    }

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
