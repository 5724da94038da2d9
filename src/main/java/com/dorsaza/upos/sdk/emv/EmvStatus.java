/*
 * Marks whether an asynchronous EMV flow is running or has ended.
 */
package com.dorsaza.upos.sdk.emv;

/**
 * @Description EMV异步流程状态: START while a flow started by EmvManager runs
 **/
public enum EmvStatus {
    START,
    END
}
