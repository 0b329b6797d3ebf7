/*
 * Stand-in for the channel SDK's signed-in user (outside code).
 */
package com.sqsdk.sdk.bean;

public class SqUser {
    private final String uid;
    private final int tstamp;
    private final String sign;

    public SqUser(String uid, int tstamp, String sign) {
        this.uid = uid;
        this.tstamp = tstamp;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public int getTstamp() {
        return tstamp;
    }

    public String getSign() {
        return sign;
    }
}
