/*
 * Runs modem operations (initialise, connection check, disconnect, buffer clear, send, receive and
 * dial) as Action objects executed synchronously on the calling thread. Each operation first
 * requires the holder's main action to exist and have LOGINED status, and otherwise logs that
 * state and throws SdkException. Every method except initModem also requires the per-instance
 * inited flag, so initModem must run first on the same instance. Results come from
 * action.getRet(), cast to Boolean or Integer, while connect returns nothing and reports through
 * the caller's listener wrapped in DialListenerAdapter.
 */
package com.dorsaza.upos.sdk.modem;

import android.os.Bundle;
import android.util.Log;

import com.dorsaza.upos.sdk.SdkService;
import com.dorsaza.upos.sdk.action.Action;
import com.dorsaza.upos.sdk.action.base.MainActionStatus;
import com.dorsaza.upos.sdk.action.base.DeviceEngineHolder;
import com.dorsaza.upos.sdk.action.modem.ConnectAction;
import com.dorsaza.upos.sdk.action.modem.ModemClrBufferAction;
import com.dorsaza.upos.sdk.action.modem.ModemConnectedStateAction;
import com.dorsaza.upos.sdk.action.modem.ModemDisconnectAction;
import com.dorsaza.upos.sdk.action.modem.ModemInitAction;
import com.dorsaza.upos.sdk.action.modem.ModemRecvAction;
import com.dorsaza.upos.sdk.action.modem.ModemSendAction;
import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;

public class ModemManager implements SdkService {
	private static final String logTag = "ModemManager";
	/**
	 * Per instance, not shared: a new ModemManager starts uninitialised even if another instance
	 * called initModem. Once set it stays true, since disconnect does not clear it.
	 */
	private boolean inited = false;

	public void initModem(Bundle param) throws SdkException,
			CallServiceException {
		// Both conditions must hold; the null test comes first so getStatus is never called on a
		// null main action.
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			Action action = new ModemInitAction(param);
			action.execute(null);
			// Set only after execute returns, so if execute throws CallServiceException the flag
			// stays false and later calls keep failing.
			inited = true;
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in ModemManager initModem");
			// The status is logged only when the main action exists, so the null case can be
			// logged without a NullPointerException.
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * Indicate modem is connected
	 */
	public boolean isConnected() throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			// The login gate is checked before the init flag, so without a logged-in main action
			// the failure goes through the else branch instead of this one.
			if (!inited) {
				Log.e(logTag, "Modem is not inited");
				throw new SdkException();
			}
			Action action = new ModemConnectedStateAction();
			action.execute(null);
			// Unboxes whatever Boolean ModemConnectedStateAction stored as its result.
			return (Boolean) action.getRet();
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in ModemManager isConnected");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * Disconnect modem
	 */
	public void disconnect() throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (!inited) {
				Log.e(logTag, "Modem is not inited");
				throw new SdkException();
			}
			// The inited flag is left as it is after disconnecting, so connect can be called again
			// without a new initModem.
			Action action = new ModemDisconnectAction();
			action.execute(null);
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in ModemManager disconnect");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * Clears the modem buffer under the same login and init checks as disconnect, and returns
	 * nothing.
	 */
	public void clrBuffer() throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (!inited) {
				Log.e(logTag, "Modem is not inited");
				throw new SdkException();
			}
			Action action = new ModemClrBufferAction();
			action.execute(null);
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in ModemManager clrBuffer");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * Send data by modem
	 */
	public int send(byte[] sendData) throws SdkException,
			CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (!inited) {
				Log.e(logTag, "Modem is not inited");
				throw new SdkException();
			}
			// A null array is rejected here without a log line, unlike the login and init
			// failures.
			if (sendData == null) {
				throw new SdkException();
			}
			Action action = new ModemSendAction(sendData);
			action.execute(null);
			// Returns the Integer stored by ModemSendAction, unboxed.
			return (Integer) action.getRet();
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in ModemManager send");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}

	/**
	 * Receive data by modem
	 */
	public int recv(byte[] recvData) throws SdkException,
			CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (!inited) {
				Log.e(logTag, "Modem is not inited");
				throw new SdkException();
			}
			// A null buffer is rejected before any action is built, so ModemRecvAction always gets
			// a real array.
			if (recvData == null) {
				throw new SdkException();
			}
			// The caller's own array is handed to the action, not a copy made here.
			Action action = new ModemRecvAction(recvData);
			action.execute(null);
			return (Integer) action.getRet();
		} else {
			Log.e(logTag,
					"main action is " + DeviceEngineHolder.getMainAction()
							+ " in ModemManager recv");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is "
						+ DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}

	}

	public void connect(DialParamEntity param, OnModemDialListener listener) throws SdkException, CallServiceException {
		if (DeviceEngineHolder.getMainAction() != null
				&& DeviceEngineHolder.getMainAction().getStatus() == MainActionStatus.LOGINED) {
			if (!inited) {
				Log.e(logTag, "Modem is not inited");
				throw new SdkException();
			}

			// phoneNumber1 is always required, while the outline number is needed only when
			// isNeedOutLine is true. For example, needOutLine false with a null outLineNumber
			// passes, and needOutLine true with a null outLineNumber throws.
			if (param == null || listener == null || param.getPhoneNumber1() == null
					|| ((param.isNeedOutLine()) && (param.getOutLineNumber() == null))) {
				Log.e(logTag, "dialParam is " + param + ", listener is " + listener);
				throw new SdkException();
			}
			// The caller's listener is wrapped before being given to ConnectAction; connect
			// returns void, so dial results reach the caller only through this adapter.
			DialListenerAdapter dialListenerAdapter = new DialListenerAdapter(listener);
			Action action = new ConnectAction(param, dialListenerAdapter);
			action.execute(null);
		} else {
			Log.e(logTag, "main action is " + DeviceEngineHolder.getMainAction() + " in ModemManager connect");
			if (DeviceEngineHolder.getMainAction() != null) {
				Log.e(logTag, "main action status is " + DeviceEngineHolder.getMainAction().getStatus());
			}
			throw new SdkException();
		}
	}
}
