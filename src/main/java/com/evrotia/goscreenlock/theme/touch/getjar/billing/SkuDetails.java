/*
 * Parses one SKU JSON string into its product id, type, price, title and description, and keeps
 * the original text for toString.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.billing;

import org.json.JSONException;
import org.json.JSONObject;

//SKU的详情，由json字符串解析得到
public final class SkuDetails {
    String json;//原始json字符串
    String productId;//应用内商品的Id
    String type;//产品的类型
    String price;//与商品关联的价格
    String title;//与商品关联的标题
    String description;//商品相关的描述

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        // Malformed JSON throws JSONException from here, but a missing key does not throw, because
        // each field below is read with optString.
        JSONObject json = new JSONObject(this.json);
        this.productId = json.optString("productId");
        this.type = json.optString("type");
        this.price = json.optString("price");
        this.title = json.optString("title");
        this.description = json.optString("description");
    }

    //此类实例的字符串格式
    //返回：
    //包含原始json字符串的描述
    @Override
    public final String toString() {
        return "SkuDetails:" + this.json;
    }
}
