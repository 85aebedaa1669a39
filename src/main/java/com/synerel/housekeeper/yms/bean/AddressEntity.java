/*
 * Holds the parsed address answer: result, the located city in loc and the grouped cities in list,
 * each group a city name with its citylist. ListBean doubles as a row of a sectioned list through
 * SectionEntity, so one type serves both the parsed groups and the header or city rows made
 * through its two constructors.
 */
package com.synerel.housekeeper.yms.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/** The "address" answer: the located city and the cities grouped; a ListBean is also a row of the city list. */
public class AddressEntity {
    private int result;
    private LocBean loc;
    private List<ListBean> list;

    public int getResult() { return result; }
    public LocBean getLoc() { return loc; }
    public List<ListBean> getList() { return list; }

    public static class LocBean {
        private String cityname;
        public String getCityname() { return cityname; }
    }

    public static class ListBean extends SectionEntity<ListBean.CitylistBean> {
        private String city;
        private List<CitylistBean> citylist;

        /**
         * A header row: isHeader true and header as its title; city and citylist stay null.
         */
        public ListBean(boolean isHeader, String header) { super(isHeader, header); }
        /**
         * A city row wrapping one CitylistBean; city and citylist stay null.
         */
        public ListBean(CitylistBean t) { super(t); }

        public String getCity() { return city; }
        public List<CitylistBean> getCitylist() { return citylist; }

        public static class CitylistBean {
            private String cityname;
            private String cityid;
            private String city;
            private String province;
            public String getCityname() { return cityname; }
            public String getCityid() { return cityid; }
            public String getCity() { return city; }
            public String getProvince() { return province; }
        }
    }
}
