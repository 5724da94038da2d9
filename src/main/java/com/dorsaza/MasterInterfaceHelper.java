/*
 * Runs one update at a time: update binds the service and marks the helper RUNNING, and onResult
 * is the single path by which every code reaches the listener. A final code moves the status to
 * FINISHED and releases the binding before the listener hears of it, so the next update can start.
 * Both methods are synchronized on the helper, which keeps the status check and change atomic.
 */
package com.dorsaza;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Runs master control's update: binds its update service (MasterInterface) through
 * MasterServiceConnection, which maps each update state to a code and calls onResult. The listener
 * gets 1 while the update runs, then one final code; the service is unbound after the final code.
 */
public class MasterInterfaceHelper {
    public static final String UPDATE_ACTION = "com.dorsaza.tss.mastercontrol.update";
    public static final String MASTER_CONTROL_PACKAGE = "com.dorsaza.tss.mastercontrol";

    static final int IDLE = 0;
    static final int RUNNING = 1;
    /** A final code was reported; MasterServiceConnection reports -4 on disconnection only before this. */
    static final int FINISHED = 4;

    /**
     * volatile so a read without the helper's lock sees the latest value; only RUNNING blocks a
     * new update, so IDLE and FINISHED both allow one.
     */
    volatile int status = IDLE;
    private Context context;
    private UpdateListener listener;
    private MasterServiceConnection connection;

    public static Intent serviceIntent() {
        return new Intent(UPDATE_ACTION).setPackage(MASTER_CONTROL_PACKAGE);
    }

    /**
     * Returns false, reporting nothing, for a null argument or while an update runs; reports -3
     * when master control's update service cannot be bound.
     */
    public synchronized boolean update(Context ctx, UpdateListener updateListener) {
        if (ctx == null || updateListener == null || status == RUNNING) {
            return false;
        }
        // The application context outlives the caller's activity, so the binding and the later
        // unbindService use the same long-lived context.
        context = ctx.getApplicationContext();
        listener = updateListener;
        status = RUNNING;
        connection = new MasterServiceConnection(this);
        boolean bound = context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            Log.d("UpdateHelper", "bind master control update service failed");
            // Cleared before onResult so no unbind is tried for a binding that never existed;
            // status is still RUNNING, so the -3 reaches the listener.
            connection = null;
            onResult(-3);
        }
        return bound;
    }

    /** Reports code; any code but 1 is final: it ends the update and unbinds. Later codes are dropped. */
    synchronized void onResult(int code) {
        if (status != RUNNING) {
            return;
        }
        // Example: codes 1, 1, 0 give the listener "updating" twice, then "update finished", and
        // unbind; a later -4 is dropped because status is FINISHED.
        if (code != 1) {
            status = FINISHED;
            if (connection != null) {
                context.unbindService(connection);
                connection = null;
            }
        }
        // The listener is called while the helper's lock is held.
        listener.onState(code, message(code));
    }

    static String message(int code) {
        switch (code) {
            case 1: return "updating";
            case 0: return "update finished";
            case -3: return "update service unavailable";
            case -4: return "update service disconnected";
            default: return "update failed (" + code + ")";
        }
    }
}
