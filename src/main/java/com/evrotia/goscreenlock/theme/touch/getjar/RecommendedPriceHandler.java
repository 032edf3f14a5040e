/*
 * Handles the recommended-price answer for the activity's product and opens the rewards page at
 * that price. The answer is ignored once the activity is stopped. Otherwise it logs how long the
 * request took, picks a price, maps it to a price tier and finds the product for that tier. It
 * then puts that product on the page, marks loading finished, shows the page, records the tier and
 * hides the loading view.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import com.getjar.sdk.Product;
import com.getjar.sdk.RecommendedPrices;
import com.getjar.sdk.listener.RecommendedPricesListener;

final class RecommendedPriceHandler implements RecommendedPricesListener {
    private final Product product;
    final DialogActivity activity;

    RecommendedPriceHandler(DialogActivity activity, Product product) {
        this.activity = activity;
        this.product = product;
    }

    public final void recommendedPricesEvent(RecommendedPrices prices) {
        // Answers that arrive after the activity stopped are dropped, so the page is never shown
        // over a stopped screen.
        if (activity.stopped) {
            return;
        } else {
            try {
                activity.endTime = System.currentTimeMillis();
                TestLog.log("TEST", "获取getjar推荐价格的时间：" + (activity.endTime - activity.startTime) + "ms");
                int price;
                // Falls back to the product's base price when there is no price answer or no entry
                // for this product.
                if (prices == null || prices.getRecommendedPrice(activity.product) == null) {
                    price = activity.product.getBasePrice();
                } else {
                    price = prices.getRecommendedPrice(activity.product).intValue();
                    TestLog.log("TEST", "price = " + price + "....recommend." + prices.count() + ",basePrice = " + activity.product.getBasePrice());
                }
                // The tier is stored on the activity before the lookup, because findProduct and
                // later steps read activity.priceTier.
                activity.priceTier = DialogActivity.toPriceTier(price);
                Product pricedProduct = activity.findProduct(activity.priceTier);
                activity.getJarPage.setProduct(pricedProduct);
                // Loading is cleared before the page is shown, so RewardState.isReady is already
                // true and ActivityMessageHandler no longer shows dialog 1.
                activity.rewards.setLoading(false);
                activity.getJarPage.showPage();
                activity.rewards.recordReward(pricedProduct.getProductId(), activity.priceTier);
                TestLog.log("TEST", "Rewards page shown");
                activity.hideLoading();
            } catch (Exception exception) {
                TestLog.logError("TEST", "receiveRecommendedPrice() failed", exception);
            }
        }
    }
}
