/*
 * Wraps the integer response code of a billing call together with a readable message, which is
 * built from BillingHelper's description of that code so that callers can log the result or test
 * it for success.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.billing;

//此类代表一次调用返回的结果状态：一个响应码和一段可读的描述。

public final class IabResult {
    int response;
    String message;

    //参数：
    // response     响应码
    // message      可读性强的对结果的描述，为空时使用响应码的描述
    public IabResult(int response, String message) {
        this.response = response;
        // A null, empty or whitespace-only message falls back to the code's description alone;
        // otherwise ("Bad sku", 6) is stored as "Bad sku (response: " plus the description of 6
        // plus ")".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }

    //返回：
    //响应码为0时返回true，其它情况下返回false
    public final boolean isSuccess() {
        return this.response == 0;
    }

    public final boolean isFailure() {
        return !isSuccess();
    }

    //返回：
    //包含结果描述的文字
    @Override
    public final String toString() {
        return "IabResult: " + this.message;
    }
}
