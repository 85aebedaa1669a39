package com.synerel.housekeeper.yms.bean;

/**
 * One entry of the endpoint table (res/xml/url.xml): its key, the full address and the method.
 */
public class URLData {
    public final String key;
    public final String url;
    public final String netType;

    public URLData(String key, String url, String netType) {
        this.key = key;
        this.url = url;
        this.netType = netType;
    }
}
