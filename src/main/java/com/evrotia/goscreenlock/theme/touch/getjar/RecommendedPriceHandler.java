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

    public final void recommendedPricesEvent(RecommendedPrices recommendedprices) {
        if (activity.stopped) {
            return;
        } else {
            try {
                activity.endTime = System.currentTimeMillis();
                TestLog.log("TEST", (new StringBuilder("获取getjar推荐价格的时间：")).append(activity.endTime - activity.startTime).append("ms").toString());
                int j;
                if (recommendedprices == null || recommendedprices.getRecommendedPrice(activity.product) == null) {
                    j = activity.product.getBasePrice();
                } else {
                    j = recommendedprices.getRecommendedPrice(activity.product).intValue();
                    TestLog.log("TEST", (new StringBuilder("price = ")).append(j).append("....recommend.").append(recommendedprices.count()).append(",basePrice = ").append(activity.product.getBasePrice()).toString());
                }
                activity.priceTier = DialogActivity.toPriceTier(j);
                Product product1 = activity.findProduct(activity.priceTier);
                activity.getJarPage.setProduct(product1);
                activity.rewards.setLoading(false);
                activity.getJarPage.showPage();
                activity.rewards.recordReward(product1.getProductId(), activity.priceTier);
                TestLog.log("TEST", "Rewards page shown");
                activity.hideLoading();
            } catch (Exception exception) {
                TestLog.logError("TEST", "receiveRecommendedPrice() failed", exception);
            }
        }
    }
}
