package com.evrotia.goscreenlock.theme.touch.getjar.billing;

//查询完一个Inventory时的回调
//参数：
//result          查询的结果
//inv             查询得到的Inventory
public interface OnInventoryListener {
    /**
     * Receives the query result and the Inventory; check result before trusting inv.
     */
    public void onInventoryReceived(IabResult result, Inventory inv);
}
