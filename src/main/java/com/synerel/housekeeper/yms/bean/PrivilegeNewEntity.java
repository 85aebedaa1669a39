package com.synerel.housekeeper.yms.bean;

/** Home page: top banner pictures and coupon pictures. */
public class PrivilegeNewEntity {
    public static class BannertopBean {
        private String pic;
        public String getPic() { return pic; }
    }

    public static class CouponlistBean {
        public static class ListBean {
            private String pic;
            public String getPic() { return pic; }
        }
    }
}
