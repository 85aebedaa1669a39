package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** Home page: top banner pictures and coupon pictures. */
public class PrivilegeNewEntity {
    private List<BannertopBean> bannertop;
    private CouponlistBean couponlist;

    public static class BannertopBean {
        private String pic;
        public String getPic() { return pic; }
    }

    public static class CouponlistBean {
        private List<ListBean> list;

        public static class ListBean {
            private String pic;
            public String getPic() { return pic; }
        }
    }
}
