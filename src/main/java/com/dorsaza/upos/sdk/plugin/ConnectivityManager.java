/*
 * Each open or close makes a new listener, registers it with the caller's callback and hands it to
 * NetworkManager. The boolean returned is NetworkManager's immediate answer; the outcome arrives
 * later through the listener.
 */
package com.dorsaza.upos.sdk.plugin;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.PluginInstance;
import com.dorsaza.upos.sdk.network.NetworkManager;
import com.dorsaza.upos.sdk.network.NetworkTypeEnum;

/**
 * Plugin instance opening and closing networks through NetworkManager. Each call answers its own
 * callback through its own listener.
 */
public class ConnectivityManager extends PluginInstance {

    private final NetworkManager networkManager = new NetworkManager();

    public boolean open(NetworkTypeEnum networkType, CallbackContext cb) throws SdkException,
            CallServiceException {
        OpenNetworkListener listener = new OpenNetworkListener(this);
        // Registered before the request goes out, so any report from NetworkManager has a callback
        // to reach.
        registerListener(listener, cb);
        return networkManager.open(networkType, listener);
    }

    public boolean close(NetworkTypeEnum networkType, CallbackContext cb) throws SdkException,
            CallServiceException {
        CloseNetworkListener listener = new CloseNetworkListener(this);
        registerListener(listener, cb);
        return networkManager.close(networkType, listener);
    }
}
