package com.dorsaza.anypay.service.aidl;

/**
 * Registered with PayHelperReCall; receives the transaction's result message.
 */
interface IOnTransProcessListener {
    void OnTransProcess(String processMessage);
}
