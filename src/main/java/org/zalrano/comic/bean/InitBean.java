/*
 * Plain holder for the GET init reply: ComicApplication reads getImgServers, and the nested
 * Clients and Client types expose the Android build number.
 */
package org.zalrano.comic.bean;

import java.util.List;

/**
 * Reply of GET init: the image servers and the latest client builds.
 */
public class InitBean {

    /**
     * May be null or empty; ComicApplication then keeps its empty image server URL.
     */
    private List<ImgServerBean> imgServers;

    private Clients clients;

    public List<ImgServerBean> getImgServers() {
        return imgServers;
    }

    public Clients getClients() {
        return clients;
    }

    public static class Clients {
        private Client android;

        public Client getAndroid() {
            return android;
        }
    }

    /**
     * build is the latest version code published for that client.
     */
    public static class Client {
        private int build;

        public int getBuild() {
            return build;
        }
    }
}
