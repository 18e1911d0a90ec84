/*
 * Read-only product record: id, mid, name, pic, typeId, sale_num and content, plus the price
 * options in priceList and the picture entries in picList. priceList reuses
 * ProductDetailBean.PriceListBean, the same type that DoConfirmBean's line items hold as their
 * chosen price.
 */
package com.privavo.spokesman.module.main.bean;

import com.privavo.spokesman.module.main.ProductDetailBean;

import java.io.Serializable;
import java.util.List;

public class ProductsBean implements Serializable {
    private String id;
    private String mid;
    private String name;
    private String pic;
    private String typeId;
    private String sale_num;
    private String content;
    private List<ProductDetailBean.PriceListBean> priceList;
    private List<PicListBean> picList;

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getContent() {
        return content;
    }

    public List<ProductDetailBean.PriceListBean> getPriceList() {
        return priceList;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    /**
     * One picture entry pairing a pic with its describes text; it is Serializable so the outer
     * list can be written with the product.
     */
    public static class PicListBean implements Serializable {
        private String pic;
        private String describes;

        public String getPic() {
            return pic;
        }

        public String getDescribes() {
            return describes;
        }
    }
}
