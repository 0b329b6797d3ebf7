/*
 * Carries an encrypted value with its initialization vector and signature. The constructor takes
 * them in value, iv, sign order, and with no setters they stay fixed after construction.
 */
package com.rallator.sdk.bean;

/**
 * <p>Title: EncryptObj.java</p>
 * <p>Description: 加密后的Obj</p>
 */
public class EncryptObj {
    //数据
    private String value;
    //初始化向量
    private String iv;
    //签名
    private String sign;

    public EncryptObj(String value, String iv, String sign) {
        this.iv = iv;
        this.value = value;
        this.sign = sign;
    }

    public String getValue() {
        return value;
    }

    public String getIv() {
        return iv;
    }

    public String getSign() {
        return sign;
    }
}
