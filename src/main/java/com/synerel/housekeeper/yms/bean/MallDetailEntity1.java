/*
 * One goods item from the goodsinfo answer: result and msg, then data with names, prices, the main
 * image, content, the banner image list and goods_sku. Each GoodsSkuBean is one purchasable
 * variant with its own name, prices, image and buy limits, plus an isCheck flag that callers set
 * to mark the chosen one.
 */
package com.synerel.housekeeper.yms.bean;

import java.util.List;

/** The "goodsinfo" answer: a goods item with its SKUs. */
public class MallDetailEntity1 {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String c_goods_name;
        private String c_goods_description;
        private String c_sale_price;
        private String c_original_price;
        private String c_goods_image;
        private String c_goods_content;
        /**
         * Both lists stay null unless the answer sets them.
         */
        private List<String> c_banner_images;
        private List<GoodsSkuBean> goods_sku;
        public String getC_goods_name() { return c_goods_name; }
        public String getC_goods_description() { return c_goods_description; }
        public String getC_sale_price() { return c_sale_price; }
        public String getC_original_price() { return c_original_price; }
        public String getC_goods_image() { return c_goods_image; }
        public String getC_goods_content() { return c_goods_content; }
        public List<String> getC_banner_images() { return c_banner_images; }
        public List<GoodsSkuBean> getGoods_sku() { return goods_sku; }

        public static class GoodsSkuBean {
            private String goodsid;
            private String c_goods_id;
            private String c_goods_name;
            private String c_sale_price;
            private String c_original_price;
            private String c_goods_image;
            /**
             * Buy limits are ints, unlike the string prices, and stay 0 when the answer leaves
             * them out.
             */
            private int c_buy_min_num;
            private int c_buy_max_num;
            /**
             * The only field with a setter, so selection is kept on the parsed SKU itself; it
             * starts false.
             */
            private boolean isCheck;
            public String getGoodsid() { return goodsid; }
            public String getC_goods_id() { return c_goods_id; }
            public String getC_goods_name() { return c_goods_name; }
            public String getC_sale_price() { return c_sale_price; }
            public String getC_original_price() { return c_original_price; }
            public String getC_goods_image() { return c_goods_image; }
            public int getC_buy_min_num() { return c_buy_min_num; }
            public int getC_buy_max_num() { return c_buy_max_num; }
            public boolean isCheck() { return isCheck; }
            public void setCheck(boolean check) { isCheck = check; }
        }
    }
}
