package com.synerel.housekeeper.yms.bean;

/** Price options: price, original price, months, a recommended badge ("1") and the checked card. */
public class GoodThingEntity2 {
    public static class ListBean {
        private String price;
        private String bprice;
        private String month;
        private String rec;
        private boolean isChcek;
        public String getPrice() { return price; }
        public String getBprice() { return bprice; }
        public String getMonth() { return month; }
        public String getRec() { return rec; }
        public boolean isChcek() { return isChcek; }
    }
}
