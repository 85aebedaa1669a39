/*
 * Holds the parsed store answer as five fields read through getters: result and the banner,
 * iconlist, data and goodslist lists, each null until set. Two nested types are shared with other
 * answers: BannerBean is the base of UnionEntity.BannerBean, and GoodslistBean takes all its
 * fields from GoodThingGoodsEntity.DataBean.
 */
package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** The "store" answer: banner, icon menu, shop row (data) and a page of goods (goodslist). */
public class GoodThingEntity1 {
    private int result;
    private List<BannerBean> banner;
    private List<IconlistBean> iconlist;
    private List<DataBean> data;
    private List<GoodslistBean> goodslist;

    public int getResult() { return result; }
    public List<BannerBean> getBanner() { return banner; }
    public List<IconlistBean> getIconlist() { return iconlist; }
    public List<DataBean> getData() { return data; }
    public List<GoodslistBean> getGoodslist() { return goodslist; }

    /**
     * Base of UnionEntity.BannerBean, so merchant banners go through the store tab's banner; a
     * field added here appears in both.
     */
    public static class BannerBean {
        private String pic;
        public String getPic() { return pic; }
    }

    public static class IconlistBean {
        private String name;
        private String pic;
        private String property_id;
        public String getName() { return name; }
        public String getPic() { return pic; }
        public String getProperty_id() { return property_id; }
    }

    /**
     * Price, bprice, score and sale stay strings, so callers parse them before doing sums.
     */
    public static class DataBean {
        private String goodsid;
        private String name;
        private String price;
        private String score;
        private String sale;
        private String bprice;
        private String apppic;
        public String getGoodsid() { return goodsid; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getScore() { return score; }
        public String getSale() { return sale; }
        public String getBprice() { return bprice; }
        public String getApppic() { return apppic; }
    }

    /** A goods row, the same as the rows of the "goodslist" answer. */
    public static class GoodslistBean extends GoodThingGoodsEntity.DataBean {
    }
}
