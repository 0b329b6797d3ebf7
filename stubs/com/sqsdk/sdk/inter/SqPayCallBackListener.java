/*
 * Stand-in for the channel SDK's payment callback (outside code).
 */
package com.sqsdk.sdk.inter;

public interface SqPayCallBackListener {
    void onSuccess(String sucessInfo);

    void onFail(String failInfo);
}
