/*
 * Stand-in for the channel SDK's init callback (outside code).
 */
package com.sqsdk.sdk.inter;

public interface SqInitCallBackListener {
    void onInitSuccess();

    void onInitFail(String mes);
}
