/*
 * Three selectable levels, each a static nested type: ListBean by oilAliasName, OilListBean by
 * oilName, GunListBean by gunName. Each carries an isCheck flag with only a getter, so it keeps
 * the parsed value, false when absent; ListBean holds no list field of the inner types.
 */
package com.synerel.housekeeper.yms.bean;

/** A gas station's oils by alias, each oil with its guns; isCheck marks the chosen one. */
public class GasGunEntity {
    public static class ListBean {
        private String oilAliasName;
        private boolean isCheck;
        public String getOilAliasName() { return oilAliasName; }
        public boolean isCheck() { return isCheck; }

        public static class OilListBean {
            private String oilName;
            private boolean isCheck;
            public String getOilName() { return oilName; }
            public boolean isCheck() { return isCheck; }

            public static class GunListBean {
                private String gunName;
                private boolean isCheck;
                public String getGunName() { return gunName; }
                public boolean isCheck() { return isCheck; }
            }
        }
    }
}
