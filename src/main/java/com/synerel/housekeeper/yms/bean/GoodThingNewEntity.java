/*
 * Two-level category tree: each CatelistBean has property_name and its class_two children, each
 * child a property_name and property_id. Both levels carry a status flag that, unlike the other
 * fields, has a setter, so a category can be marked in place on the parsed objects.
 */
package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** The "catelist" answer: first-level categories, each with its second-level ones. */
public class GoodThingNewEntity {
    private int result;
    private List<CatelistBean> catelist;

    public int getResult() { return result; }
    public List<CatelistBean> getCatelist() { return catelist; }

    public static class CatelistBean {
        private String property_name;
        private List<ClassTwoBean> class_two;
        /**
         * False until set, by the answer or by setStatus.
         */
        private boolean status;
        public String getProperty_name() { return property_name; }
        public List<ClassTwoBean> getClass_two() { return class_two; }
        public boolean isStatus() { return status; }
        public void setStatus(boolean status) { this.status = status; }

        public static class ClassTwoBean {
            private String property_name;
            private String property_id;
            private boolean status;
            public String getProperty_name() { return property_name; }
            public String getProperty_id() { return property_id; }
            public boolean isStatus() { return status; }
            public void setStatus(boolean status) { this.status = status; }
        }
    }
}
