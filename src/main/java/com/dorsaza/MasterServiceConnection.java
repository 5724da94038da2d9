/*
 * Drives an update request through a bound service. Once connected, it wraps the binder and calls
 * update with a callback that turns each reported state into a result code for
 * MasterInterfaceHelper. Failures of the call itself, or loss of the connection, are reported
 * through the same onResult path.
 */
package com.dorsaza;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class MasterServiceConnection implements ServiceConnection {
	
	final MasterInterfaceHelper helper;	
		
	MasterServiceConnection(MasterInterfaceHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("UpdateHelper", "onServiceDisconnected");
		// A disconnect counts as an error only while the helper has not reached FINISHED, so a
		// disconnect after completion reports nothing.
		if (helper.status != MasterInterfaceHelper.FINISHED) {
			helper.onResult(-4);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("UpdateHelper", "onServiceConnected");
		MasterInterface update;
		
		update = MasterInterface$Stub.asInterface(service);
		Log.d("UpdateHelper", "update = " + update);
		try {
			int ret;
		    
		    ret = update.update(new UpdateStateListener$Stub(){
		    	
		        @Override
		        public void onStateChange(int state) throws RemoteException {
		        	// Several states map to the same code; for example, states 1, 4 and 15 all
		        	// give 1. States outside 1 to 17 match no case and report nothing.
		        	switch(state){		
					case 1:
						helper.onResult(1);
						break;
					case 2:
						helper.onResult(-1);
						break;
					case 3:
						helper.onResult(-5);
						break;
					case 4:
						helper.onResult(1);
						break;
					case 5:
						helper.onResult(-5);
						break;
					case 6:
						helper.onResult(0);
						break;
					case 7:
						helper.onResult(-7);
						break;
					case 8:
						helper.onResult(-10);
						break;
					case 9:
						helper.onResult(0);
						break;
					case 10:
						helper.onResult(-2);
						break;
					case 11:
						helper.onResult(-1);
						break;
					case 12:
						helper.onResult(-1);
						break;
					case 13:
						helper.onResult(-1);
						break;
					case 14:
						helper.onResult(0);
						break;
					case 15:
						helper.onResult(1);
						break;
					case 16:
						helper.onResult(-1);
						break;
					case 17:
						helper.onResult(0);
						break;
		        	}
		        }
		    });		    
		    
		    Log.d("UpdateHelper", "ret = " + ret);
		    // Any return other than 1 from update, or a RemoteException, reports -3.
		    if (ret != 1) {
		    	helper.onResult(-3);
		    }
		    
		} catch (RemoteException e) {		
			helper.onResult(-3);
		}
	}
	

}
