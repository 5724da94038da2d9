package com.dorsaza.upos.sdk.exception;

/**
 * The device service failed a call (RemoteException on its binder).
 */
public class CallServiceException extends Exception {
}
