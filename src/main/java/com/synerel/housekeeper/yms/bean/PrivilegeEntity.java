package com.synerel.housekeeper.yms.bean;

/** Privileges page: its banner pictures. */
public class PrivilegeEntity {
    public static class BannerlistBean {
        private String pic;
        public String getPic() { return pic; }
    }
}
