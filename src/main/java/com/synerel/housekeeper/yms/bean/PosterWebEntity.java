package com.synerel.housekeeper.yms.bean;

/** The "goShare" answer: the promotion page address and its picture. */
public class PosterWebEntity {
    private int result;
    private String msg;
    private String url;
    private String img;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public String getUrl() { return url; }
    public String getImg() { return img; }
}
