/*
 * One rebate-goods row as parsed: title, price_rate_money, price, price_final and pic, all strings
 * with getters and no setters, so a row keeps the values it was filled with.
 */
package com.synerel.housekeeper.yms.bean;

/** Rebate goods: title, rebate, prices and picture of each row. */
public class FuYongFragmentEntity {
    public static class ListBean {
        private String title;
        private String price_rate_money;
        private String price;
        private String price_final;
        private String pic;
        public String getTitle() { return title; }
        public String getPrice_rate_money() { return price_rate_money; }
        public String getPrice() { return price; }
        public String getPrice_final() { return price_final; }
        public String getPic() { return pic; }
    }
}
