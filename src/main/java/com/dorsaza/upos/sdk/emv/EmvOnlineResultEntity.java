/*
 * Mutable holder for the answer to the online step passed to EmvManager.onSetOnlineProcResponse.
 * It carries a reject code, an authorisation code and received field-55 bytes, and EmvManager
 * refuses it when the reject code is null.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkComponent;

/**
 * @Description EMV联机结果实体
 **/
public class EmvOnlineResultEntity implements SdkComponent {

    /**
     * 交易被拒绝的原因
     **/
    private String rejCode;

    /**
     * 授权码
     **/
    private String authCode;

    /**
     * 内嵌Field55
     **/
    private byte[] recvField55;

    public String getRejCode() {
        return rejCode;
    }

    public void setRejCode(String rejCode) {
        this.rejCode = rejCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }


    public byte[] getRecvField55() {
        return recvField55;
    }

    /**
     * Keeps the caller's array reference, not a copy.
     */
    public void setRecvField55(byte[] recvField55) {
        this.recvField55 = recvField55;
    }

}
