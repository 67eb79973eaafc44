/*
 * Holds one banner as received: an image address and the link it opens. The id is stored but has
 * no getter.
 */
package com.ixleren.earnmoney.model;

public class BannerModel {
    private String id;
    private String thumbnail;
    private String link;

    public BannerModel(String id, String thumbnail, String link) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }
}
