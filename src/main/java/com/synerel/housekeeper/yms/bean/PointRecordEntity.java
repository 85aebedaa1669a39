/*
 * One page of point records from the adpoint answer: result, msg and list, each record a title,
 * addtime and point, all kept as strings.
 */
package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** The "adpoint" answer: one page of point records. */
public class PointRecordEntity {
    private int result;
    private String msg;
    private List<ListBean> list;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String title;
        private String addtime;
        private String point;
        public String getTitle() { return title; }
        public String getAddtime() { return addtime; }
        public String getPoint() { return point; }
    }
}
