package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** Privileges page: its banner pictures. */
public class PrivilegeEntity {
    private List<BannerlistBean> bannerlist;

    public static class BannerlistBean {
        private String pic;
        public String getPic() { return pic; }
    }
}
