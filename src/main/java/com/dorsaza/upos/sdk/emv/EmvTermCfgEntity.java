/*
 * Holds the terminal's EMV configuration: merchant and terminal ids, merchant name and country
 * code, each marked with the tag it fills. It is a plain holder with no checks, and the country
 * code array is kept by reference.
 */
package com.dorsaza.upos.sdk.emv;

import com.dorsaza.upos.sdk.SdkComponent;

/**
 * @Description EMV终端参数
 **/
public class EmvTermCfgEntity implements SdkComponent {

    /**
     * 商户号 (9F16)
     **/
    private String merchantId;

    /**
     * 终端号 (9F1C)
     **/
    private String terminalId;

    /**
     * 商户名称 (9F4E)
     **/
    private String merchantName;

    /**
     * 终端国家代码 (9F1A)
     **/
    private byte[] countryCode;

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Stored as given; no length or format is enforced here.
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public byte[] getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(byte[] countryCode) {
        this.countryCode = countryCode;
    }
}
