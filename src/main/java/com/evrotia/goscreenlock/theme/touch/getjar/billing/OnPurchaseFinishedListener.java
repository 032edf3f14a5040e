package com.evrotia.goscreenlock.theme.touch.getjar.billing;

//购买流程结束时的回调
public interface OnPurchaseFinishedListener {
    //参数：
    //result        表示此次交易结果的对象
    //purchase      表示此次交易的对象
    public void onPurchaseFinished(IabResult result, Purchase purchase);

}
