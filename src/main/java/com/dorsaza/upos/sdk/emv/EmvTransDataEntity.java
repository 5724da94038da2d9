/*
 * Describes one EMV transaction to start: the channel, the flow type, optional PIN entry settings
 * and the amount. It is a plain holder, so a null channel or flow type and a zero amount pass
 * through unchecked.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkComponent;

/**
 * @Description EMV交易数据
 **/
public class EmvTransDataEntity implements SdkComponent {

    /**
     * 通道类型
     **/
    private EmvChannelTypeEnum channelType;

    /**
     * 流程类型
     **/
    private EmvProcTypeEnum procType;

    /**
     * 密码键盘类型; set: the cardholder enters an online PIN
     **/
    private Integer pinpadType;

    /**
     * 支持的PIN长度, only with a pinpad type
     **/
    private byte[] supportPinLen;

    /**
     * 交易金额 (分)
     **/
    private long amount;

    public EmvChannelTypeEnum getChannelType() {
        return channelType;
    }

    public void setChannelType(EmvChannelTypeEnum channelType) {
        this.channelType = channelType;
    }

    public EmvProcTypeEnum getProcType() {
        return procType;
    }

    public void setProcType(EmvProcTypeEnum procType) {
        this.procType = procType;
    }

    public Integer getPinpadType() {
        return pinpadType;
    }

    /**
     * An Integer rather than an int, so that null can stand for no PIN entry, which a primitive
     * could not express.
     */
    public void setPinpadType(Integer pinpadType) {
        this.pinpadType = pinpadType;
    }

    public byte[] getSupportPinLen() {
        return supportPinLen;
    }

    public void setSupportPinLen(byte[] supportPinLen) {
        this.supportPinLen = supportPinLen;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Whole units of 分, so 12.50 is passed as 1250; nothing here rejects negative values.
     */
    public void setAmount(long amount) {
        this.amount = amount;
    }
}
