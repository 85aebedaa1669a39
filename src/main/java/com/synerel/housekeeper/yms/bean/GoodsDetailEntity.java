/*
 * One goods item from the getmklmgoodsinfo answer: result and msg, then goodsinfo with name, des,
 * price, bprice and sale as strings.
 */
package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** The "getmklmgoodsinfo" answer: one goods item with its banner and detail pictures. */
public class GoodsDetailEntity {
    private int result;
    private String msg;
    private GoodsinfoBean goodsinfo;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public GoodsinfoBean getGoodsinfo() { return goodsinfo; }

    public static class GoodsinfoBean {
        private String name;
        private String des;
        private String price;
        private String bprice;
        private String sale;
        /**
         * Both piclist and picintro are lists of picture addresses; each stays null unless the
         * answer sets it, so callers check before iterating.
         */
        private List<String> piclist;
        private List<String> picintro;
        public String getName() { return name; }
        public String getDes() { return des; }
        public String getPrice() { return price; }
        public String getBprice() { return bprice; }
        public String getSale() { return sale; }
        public List<String> getPiclist() { return piclist; }
        public List<String> getPicintro() { return picintro; }
    }
}
