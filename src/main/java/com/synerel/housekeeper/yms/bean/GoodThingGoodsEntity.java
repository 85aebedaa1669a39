/*
 * One page of goods from the goodslist answer: result, msg and the data rows, each row five
 * c_-prefixed strings.
 */
package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** The "goodslist" answer: one page of goods. */
public class GoodThingGoodsEntity {
    private int result;
    private String msg;
    private List<DataBean> data;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    /**
     * Base of GoodThingEntity1.GoodslistBean, so the store answer's goodslist rows share these
     * fields; renaming one changes both.
     */
    public static class DataBean {
        private String c_goods_name;
        private String c_original_price;
        private String c_sale_price;
        private String c_goods_image;
        private String c_father_goods_id;
        public String getC_goods_name() { return c_goods_name; }
        public String getC_original_price() { return c_original_price; }
        public String getC_sale_price() { return c_sale_price; }
        public String getC_goods_image() { return c_goods_image; }
        public String getC_father_goods_id() { return c_father_goods_id; }
    }
}
