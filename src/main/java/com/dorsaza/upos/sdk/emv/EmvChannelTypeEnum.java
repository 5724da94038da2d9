/*
 * Selects which card interface an EMV transaction runs over.
 */
package com.dorsaza.upos.sdk.emv;

/**
 * @Description EMV通道: contact (ICC) or contactless (PICC)
 **/
public enum EmvChannelTypeEnum {
    FROM_ICC,
    FROM_PICC
}
