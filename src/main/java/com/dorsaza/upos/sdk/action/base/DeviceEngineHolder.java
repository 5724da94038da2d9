/*
 * Process-wide singleton for shared state: MainAction stores itself in mainAction and sets or
 * clears deviceServiceEngine from its connection callbacks, and the card actions read the engine
 * back through getInstance().
 */
package com.dorsaza.upos.sdk.action.base;

import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

/**
 * Keeps the SDK's login (MainAction), the connected device service engine and the reader that
 * found the last card.
 */
public class DeviceEngineHolder {
    private static final DeviceEngineHolder instance = new DeviceEngineHolder();
    /**
     * Static and package-private so MainAction.execute can register itself; null until the first
     * login.
     */
    static MainAction mainAction;
    /**
     * Null until the device service connects and again after it disconnects, so callers must check
     * it.
     */
    DeviceServiceEngine deviceServiceEngine;
    private IccCardReader iccCardReader;

    public static DeviceEngineHolder getInstance() {
        return instance;
    }

    public static MainAction getMainAction() {
        return mainAction;
    }

    public DeviceServiceEngine getDeviceServiceEngine() {
        return deviceServiceEngine;
    }

    public void setIccCardReader(IccCardReader iccCardReader) {
        this.iccCardReader = iccCardReader;
    }
}
