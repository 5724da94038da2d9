/*
 * Chooses between the complete EMV flow and the shortened one.
 */
package com.dorsaza.upos.sdk.emv;

/**
 * @Description EMV流程类型: the full flow, or the simple one that ends once the card is read
 **/
public enum EmvProcTypeEnum {
    FULL,
    SIMPLE
}
