/*
 * connect runs two steps in order on the caller's thread: initModem with the raw Bundle, then a
 * dial whose listener is registered against the callback first. An exception from initModem stops
 * before any listener is registered or dial is attempted.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.PluginInstance;
import com.dorsaza.upos.sdk.modem.DialParamEntity;
import com.dorsaza.upos.sdk.modem.ModemManager;

/**
 * Plugin instance dialling through ModemManager; the dial result reaches the callback through
 * ModemDialListener.
 */
public class ModemAdapter extends PluginInstance {

    private final ModemManager modemManager = new ModemManager();

    /**
     * Initialises the modem with param, then dials.
     */
    public void connect(Bundle param, DialParamEntity dialParam, CallbackContext cb) throws
            SdkException, CallServiceException {
        modemManager.initModem(param);
        ModemDialListener listener = new ModemDialListener(this);
        registerListener(listener, cb);
        modemManager.connect(dialParam, listener);
    }
}
