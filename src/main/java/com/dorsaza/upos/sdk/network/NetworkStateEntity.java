/*
 * Base for the per-type status classes; the state is null until set.
 */
package com.dorsaza.upos.sdk.network;

import com.dorsaza.upos.sdk.SdkService;

/**
 * What NetworkManager.getState returns: the state of one network type.
 */
public class NetworkStateEntity implements SdkService {
	private StateEnum state;

	public StateEnum getState() {
		return state;
	}

	public void setState(StateEnum state) {
		this.state = state;
	}
}
