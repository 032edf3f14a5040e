/*
 * Value object for one bought item, holding only its sku. Its constructor is package-private, so
 * only the billing package can create one.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.billing;

//一次应用内购买
public final class Purchase {
    String sku;//购买的商品的sku

    Purchase(String sku) {
        this.sku = sku;
    }

    public final String getSku() {
        return sku;
    }

    @Override
    public final String toString() {
        return "Purchase:" + sku;
    }
}
