package com.synerel.housekeeper.yms.bean;

/** The "goShare" answer: the promotion page address. */
public class PosterWebEntity {
    private int result;
    private String msg;
    private String url;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public String getUrl() { return url; }
}
