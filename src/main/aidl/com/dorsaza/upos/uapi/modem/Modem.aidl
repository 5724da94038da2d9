package com.dorsaza.upos.uapi.modem;

import android.os.Bundle;
import com.dorsaza.upos.uapi.modem.OnDialResultListener;

/**
 * The device's dial-up modem.
 */
interface Modem {
    void init(in Bundle param);
    /** Dials the phone number of dialParam (after the outline number when one is needed). */
    void connect(in Bundle dialParam, OnDialResultListener listener);
    boolean isConnected();
    void disconnect();
    void clrBuffer();
    int send(in byte[] data);
    /** Fills data with what was received; returns the count. */
    int recv(out byte[] data);
}
