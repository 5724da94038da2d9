/*
 * Selects whether TLV data is read from the kernel or the card.
 */
package com.dorsaza.upos.sdk.emv;

/**
 * @Description TLV数据来源: the kernel's terminal data or the card's data
 **/
public enum EmvDataSourceEnum {
    FROM_KERNEL,
    FROM_CARD
}
