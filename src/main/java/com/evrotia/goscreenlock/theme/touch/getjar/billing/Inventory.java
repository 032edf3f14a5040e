/*
 * Holds two raw-typed maps, one for SKU details and one for purchases, both created empty; the
 * ownership check looks only at the purchase map's keys.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.billing;

import java.util.HashMap;
import java.util.Map;

//保存商品详情和已购买商品的信息
public final class Inventory {
    Map skuDetailsMap;
    Map purchaseMap;

    Inventory() {
        skuDetailsMap = new HashMap();
        purchaseMap = new HashMap();
    }

    //检查一个商品是否已经拥有
    //参数：
    //sku    商品的sku
    //返回：
    // true表示商品已拥有，反之则为false
    public final boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }
}
