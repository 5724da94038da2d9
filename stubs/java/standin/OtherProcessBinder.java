/*
 * Stand-in for the process boundary between the calling app and master control or the app store
 * (Binder IPC across processes, not available in one JVM): the caller gets this binder, which is
 * not local to it (queryLocalInterface gives null), so its calls go through the interface's
 * $Stub$Proxy and a Parcel into the service's own binder. kill() plays the service's process dying.
 */
package standin;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

public class OtherProcessBinder implements IBinder {
    private final Binder service;
    private final List<DeathRecipient> recipients = new ArrayList<>();
    private boolean alive = true;

    public OtherProcessBinder(IBinder service) {
        this.service = (Binder) service;
    }

    /** The process dies: later calls throw DeadObjectException and every linked recipient is told. */
    public void kill() {
        List<DeathRecipient> linked;
        synchronized (this) {
            alive = false;
            linked = new ArrayList<>(recipients);
            recipients.clear();
        }
        for (DeathRecipient recipient : linked) {
            recipient.binderDied();
        }
    }

    /**
     * Calls run at once on the caller's thread whatever the flags; across real processes the
     * service runs them on a binder thread, and FLAG_ONEWAY calls return without waiting.
     */
    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (!isBinderAlive()) {
            throw new DeadObjectException();
        }
        return service.transact(code, data, reply, flags);
    }

    @Override
    public synchronized void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        if (!alive) {
            throw new DeadObjectException();
        }
        recipients.add(recipient);
    }

    @Override
    public synchronized boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return recipients.remove(recipient);
    }

    @Override
    public synchronized boolean isBinderAlive() {
        return alive;
    }

    @Override
    public boolean pingBinder() {
        return isBinderAlive();
    }

    @Override
    public String getInterfaceDescriptor() {
        return service.getInterfaceDescriptor();
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    /**
     * Does nothing, whereas a real remote binder forwards dump to the service's process.
     */
    @Override
    public void dump(FileDescriptor fd, String[] args) {
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) {
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
            ShellCallback shellCallback, ResultReceiver resultReceiver) {
    }
}
