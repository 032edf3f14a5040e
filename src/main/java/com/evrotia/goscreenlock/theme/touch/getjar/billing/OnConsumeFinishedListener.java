package com.evrotia.goscreenlock.theme.touch.getjar.billing;

//消耗商品的流程结束时的回调
public interface OnConsumeFinishedListener {
    //result参数表示此次消耗的结果
    public void onConsumeFinished(IabResult result);
}
