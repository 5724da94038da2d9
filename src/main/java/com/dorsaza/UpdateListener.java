/*
 * Callback for MasterInterfaceHelper.update; message is the text MasterInterfaceHelper.message
 * gives for the code.
 */
package com.dorsaza;

/**
 * Result of MasterInterfaceHelper.update: code 1 while the update runs, then one final code
 * (0 done, negative failed) as MasterServiceConnection maps master control's states.
 */
public interface UpdateListener {
    void onState(int code, String message);
}
