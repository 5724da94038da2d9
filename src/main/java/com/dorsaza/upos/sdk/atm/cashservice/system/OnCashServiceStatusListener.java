/*
 * Callers must implement all three, though CashServiceManager.bindService only calls onStatus.
 */
package com.dorsaza.upos.sdk.atm.cashservice.system;

/**
 * Status codes of the cash service: binding, init and openConnect; 0 is success.
 */
public interface OnCashServiceStatusListener {
	void onStatus(int code);

	void onInitStatus(int code);

	void onOpenContentStatus(int code);
}
