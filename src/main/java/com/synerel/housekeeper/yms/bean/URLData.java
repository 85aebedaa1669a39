package com.synerel.housekeeper.yms.bean;

/**
 * One entry of the endpoint table (res/xml/url.xml): its full address.
 */
public class URLData {
    public final String url;

    public URLData(String url) {
        this.url = url;
    }
}
