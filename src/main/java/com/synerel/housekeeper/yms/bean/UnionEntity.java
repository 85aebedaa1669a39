package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** The "merchantlist" answer: the banner and one page of merchants. */
public class UnionEntity {
    private int result;
    private List<BannerBean> banner;
    private List<DataBean> data;

    public int getResult() { return result; }
    public List<BannerBean> getBanner() { return banner; }
    public List<DataBean> getData() { return data; }

    /** A banner picture; a store-tab BannerBean, so UnionBannerAdapter can reuse the store tab's banner. */
    public static class BannerBean extends GoodThingEntity1.BannerBean {
    }

    public static class DataBean {
        private String name;
        private String address;
        private String distance;
        private String pic;
        private String link;
        private String payhost;
        public String getName() { return name; }
        public String getAddress() { return address; }
        public String getDistance() { return distance; }
        public String getPic() { return pic; }
        public String getLink() { return link; }
        public String getPayhost() { return payhost; }
    }
}
