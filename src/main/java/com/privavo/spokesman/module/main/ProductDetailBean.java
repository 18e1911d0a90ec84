/*
 * A Serializable holder for one product's details: the product itself, its price specs,
 * description pictures and area names, plus the fullMoney and serverTel strings. All of these are
 * exposed through getters, and the class has no setters.
 */
package com.privavo.spokesman.module.main;

import com.privavo.spokesman.module.main.bean.ProductsBean;

import java.io.Serializable;
import java.util.List;

public class ProductDetailBean implements Serializable {
    private ProductsBean product;
    private List<PriceListBean> priceList;
    private List<ProductsBean.PicListBean> picList;
    private List<AreaListBean> areaList;
    /**
     * Money and phone are kept as strings; nothing here parses them.
     */
    private String fullMoney;
    private String serverTel;

    public ProductsBean getProduct() {
        return product;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public List<ProductsBean.PicListBean> getPicList() {
        return picList;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public String getFullMoney() {
        return fullMoney;
    }

    public String getServerTel() {
        return serverTel;
    }

    /**
     * One priced spec of the product. Both price and buyPrice are kept as strings.
     */
    public static class PriceListBean implements Serializable {
        private String id;
        private String price;
        private String spec;
        private String buyPrice;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec() {
            return spec;
        }

        public String getBuyPrice() {
            return buyPrice;
        }
    }

    /**
     * Carries only an area name.
     */
    public static class AreaListBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
