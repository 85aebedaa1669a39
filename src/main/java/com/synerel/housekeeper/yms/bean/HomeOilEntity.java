/*
 * Rows of a list that mixes gas stations and ad slots, told apart by itemType through
 * MultiItemEntity. A station row carries name, address, distance and three price strings; an ad
 * row gets its NativeExpressAd from the lazy getter.
 */
package com.synerel.housekeeper.yms.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import ads.NativeExpressAd;

/** Gas stations near by, with ad rows among them. */
public class HomeOilEntity {
    public static class ListBean implements MultiItemEntity {
        private int itemType; // 0 station, 1 ad
        private String gasName;
        private String gasAddress;
        private String distance;
        private String price1;
        private String price2;
        private String price3;
        /**
         * Transient, so Java serialization of a row leaves it out.
         */
        private transient NativeExpressAd nativeExpressAd;

        @Override
        public int getItemType() { return itemType; }
        public String getGasName() { return gasName; }
        public String getGasAddress() { return gasAddress; }
        public String getDistance() { return distance; }
        public String getPrice1() { return price1; }
        public String getPrice2() { return price2; }
        public String getPrice3() { return price3; }
        public NativeExpressAd getNativeExpressAd() {
            // Made on first call and reused by later calls on the same row.
            if (nativeExpressAd == null) nativeExpressAd = new NativeExpressAd();
            return nativeExpressAd;
        }
    }
}
