package com.synerel.housekeeper.yms.bean;

/** The "create_poster" answer: the poster picture address. */
public class PosterEntity {
    private int result;
    private String msg;
    private String poster;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public String getPoster() { return poster; }
}
