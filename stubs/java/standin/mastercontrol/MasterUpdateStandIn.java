/*
 * Stand-in for master control's update service (MasterInterface, com.dorsaza.tss.mastercontrol, not
 * available here): update() accepts when master control has an update walk to run, then reports
 * each state of that walk to the listener, one per main-looper turn, as a running update would.
 */
package standin.mastercontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorsaza.MasterInterface$Stub;
import com.dorsaza.UpdateStateListener;

public class MasterUpdateStandIn extends MasterInterface$Stub {
    /** The states the next update walks through; empty: master control refuses (update returns 0). */
    public volatile int[] walk = {};

    @Override
    public int update(UpdateStateListener listener) {
        int[] states = walk.clone();
        if (listener == null || states.length == 0) {
            return 0;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (int state : states) {
            main.post(() -> {
                try {
                    listener.onStateChange(state);
                } catch (RemoteException e) {
                    System.out.println("update listener gone: " + e);
                }
            });
        }
        return 1;
    }
}
