/*
 * One shared instance is created when the class loads. beep checks the login state, wraps the
 * engine's beeper binder as a Beeper and sends the mode's integer code. A RemoteException becomes
 * CallServiceException.
 */
package com.dorsaza.upos.sdk.system;

import android.os.RemoteException;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.uapi.device.beeper.Beeper;
import com.dorsaza.upos.uapi.device.beeper.Beeper$Stub;

/**
 * The terminal's base system devices. Needs a main action whose status is LOGINED.
 */
public class BaseSystemManager implements SdkService {
	private static final String logTag = "BaseSystemManager";
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static final BaseSystemManager instance = new BaseSystemManager();

	public static BaseSystemManager getInstance() {
		return instance;
	}

	/**
	 * Beeps once in the given mode through the device's Beeper.
	 */
	public void beep(BeeperModeEnum mode) throws SdkException, CallServiceException {
		if ((DeviceEngineHolder.getMainAction() != null)
				&& (DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED)) {
			try {
				// asInterface wraps the binder from getBeeper anew on every beep; mode.toInt() is
				// the code the device receives.
				Beeper beeper = Beeper$Stub.asInterface(DeviceEngineHolder.getInstance()
						.getDeviceServiceEngine().getBeeper());
				beeper.beep(mode.toInt());
			} catch (RemoteException e) {
				throw new CallServiceException();
			}
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction()
					+ " in BaseSystemManager beep");
			throw new SdkException();
		}
	}
}
