/*
 * Talks to InAppBillingService for this package, and every call is synchronous. Each method gets
 * its answer at once and hands an IabResult to a listener, so callbacks run on the caller's thread
 * before the method returns. Response code 0 means success throughout. getResponseDesc turns any
 * code into text.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;

//与Google Play应用内支付服务通信：初始化、查询已购商品、购买
public final class BillingHelper {
    /**
     * Indexed by response code, so the entries must stay in code order, 0 to 8.
     */
    static final String[] RESPONSE_DESC = {"0:OK", "1:User Canceled", "2:Unknown",
            "3:Billing Unavailable", "4:Item unavailable", "5:Developer Error", "6:Error",
            "7:Item Already Owned", "8:Item not owned"};

    final String packageName;
    final OnInventoryListener inventoryListener;
    final OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, OnInventoryListener inventoryListener,
            OnPurchaseFinishedListener purchaseListener) {
        this.packageName = context.getPackageName();
        this.inventoryListener = inventoryListener;
        this.purchaseListener = purchaseListener;
    }

    //返回响应码的可读描述
    public static String getResponseDesc(int code) {
        // Example: 7 gives "7:Item Already Owned", while -1 and 9 give "-1:Unknown" and
        // "9:Unknown".
        if (code >= 0 && code < RESPONSE_DESC.length) {
            return RESPONSE_DESC[code];
        }
        return code + ":Unknown";
    }

    //检查是否支持应用内支付，结果交给listener
    public void setup(OnConsumeFinishedListener listener) {
        int response = InAppBillingService.isBillingSupported(packageName);
        // The setup answer is delivered through onConsumeFinished, with code 0 meaning billing is
        // supported.
        listener.onConsumeFinished(new IabResult(response,
                response == 0 ? "Billing is supported." : "Billing is not supported."));
    }

    //查询已购商品和skus的详情，结果交给inventoryListener
    public void queryInventory(List<String> skus) {
        Inventory inventory = new Inventory();
        for (String sku : InAppBillingService.getPurchases(packageName)) {
            // Purchases carry only the sku and are keyed by it; a duplicate sku keeps the last
            // entry.
            inventory.purchaseMap.put(sku, new Purchase(sku));
        }
        try {
            for (String json : InAppBillingService.getSkuDetails(packageName, skus)) {
                SkuDetails details = new SkuDetails(json);
                inventory.skuDetailsMap.put(details.productId, details);
            }
        } catch (JSONException e) {
            // One malformed JSON entry fails the whole query with code 6 and a null inventory, and
            // the purchases already read are discarded.
            inventoryListener.onInventoryReceived(new IabResult(6, "Bad sku details."), null);
            return;
        }
        inventoryListener.onInventoryReceived(new IabResult(0, "Inventory queried."), inventory);
    }

    //购买sku，结果交给purchaseListener；payload与extraData一起作为开发者附加数据
    public void launchPurchaseFlow(Activity act, String sku, String payload, String extraData) {
        Log.i("BillingHelper", "Purchase " + sku);
        // payload and extraData are joined with no separator; a null part becomes the text "null".
        int response = InAppBillingService.buy(packageName, sku, payload + extraData);
        purchaseListener.onPurchaseFinished(new IabResult(response, null),
                response == 0 ? new Purchase(sku) : null);
    }
}
