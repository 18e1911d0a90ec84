/*
 * Read-only data for confirming an order: the delivery address, the seller's picture and name,
 * money totals, the total count, and the line items in list. Money and counts are strings, so
 * callers must parse them before any arithmetic, and a missing value comes back as null.
 */
package com.privavo.spokesman.module.main.bean;

import com.privavo.spokesman.module.address.bean.AddressListBean;
import com.privavo.spokesman.module.main.ProductDetailBean;

import java.io.Serializable;
import java.util.List;

public class DoConfirmBean implements Serializable {
    private AddressListBean address;
    private String busPic;
    private String busName;
    private String fullMoney;
    private String freight;
    private String orderPrice;
    private String allNum;
    private List<ListBean> list;

    public AddressListBean getAddress() {
        return address;
    }

    public String getBusPic() {
        return busPic;
    }

    public String getBusName() {
        return busName;
    }

    public String getFullMoney() {
        return fullMoney;
    }

    public String getFreight() {
        return freight;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getAllNum() {
        return allNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One line item: isHave as text, the quantity num as a string, the product, and the chosen
     * price. The price is typed as ProductDetailBean.PriceListBean, the same type as the entries
     * of ProductsBean.getPriceList().
     */
    public static class ListBean implements Serializable {
        private String isHave;
        private String num;
        private ProductsBean product;
        private ProductDetailBean.PriceListBean price;

        public String getIsHave() {
            return isHave;
        }

        public String getNum() {
            return num;
        }

        public ProductsBean getProduct() {
            return product;
        }

        public ProductDetailBean.PriceListBean getPrice() {
            return price;
        }
    }
}
