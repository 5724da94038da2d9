/*
 * Base of the SDK's device calls: a subclass's execute does the work and stores its outcome in
 * mRet, which getRet returns, so getRet means something only after execute.
 */
package com.dorsaza.upos.sdk.action;

import com.dorsaza.upos.sdk.exception.CallServiceException;

/**
 * One call to the device service. execute runs it and leaves its result in mRet.
 */
public abstract class Action {
    protected Object mRet;

    public abstract void execute(String arg) throws CallServiceException;

    public Object getRet() {
        return mRet;
    }
}
