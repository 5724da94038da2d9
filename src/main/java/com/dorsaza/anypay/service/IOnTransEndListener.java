/*
 * Plain callback class, not a binder interface: the default onEnd only writes the result JSON to
 * the info log, so a subclass that does not override it acts on nothing.
 */
package com.dorsaza.anypay.service;

import android.util.Log;

/**
 * Receives a transaction's end (the result JSON) from AppHelper.callTrans's service path;
 * subclasses override onEnd and may call super.onEnd, which logs it.
 */
public class IOnTransEndListener {
    public void onEnd(String result) {
        Log.i("IOnTransEndListener", "onEnd: " + result);
    }
}
