/*
 * Stand-in for the terminal's cash service (not available here): an in-process CashService that
 * install() makes Robolectric bind for CashServiceManager's intent. openConnect needs init first
 * (else 1) and a device name (else 2); the connected device and baud rate are kept.
 */
package standin.cashservice;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.dorsaza.upos.sdk.atm.cashservice.CashServiceManager;
import com.dorsaza.upos.uapi.atm.cashservice.CashService;

import org.robolectric.RuntimeEnvironment;

public class CashServiceStandIn extends CashService.Stub {
    private boolean inited;
    public volatile String dev;
    public volatile long baudrate;

    public static CashServiceStandIn install() {
        CashServiceStandIn service = new CashServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                CashServiceManager.serviceIntent(),
                new ComponentName(CashServiceManager.SERVICE_PACKAGE, "CashService"), service);
        return service;
    }

    @Override
    public synchronized int init() {
        inited = true;
        return 0;
    }

    @Override
    public synchronized int openConnect(String dev, long baudrate) {
        if (!inited) {
            return 1;
        }
        if (dev == null || dev.isEmpty()) {
            return 2;
        }
        // Only the device name and baud rate are kept; no port is opened here, so any non-empty
        // name connects.
        this.dev = dev;
        this.baudrate = baudrate;
        return 0;
    }
}
