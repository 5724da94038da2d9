/*
 * Stand-in for the POS device service (not available here): an in-process DeviceServiceEngine
 * that hands out simulated devices. install() makes Robolectric bind it for MainAction's intent.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import com.dorsaza.upos.sdk.action.base.MainAction;
import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.device.printer.MultiAppPrinter;
import com.dorsaza.upos.uapi.device.printer.Printer;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;
import com.dorsaza.upos.uapi.device.scanner.Scanner;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;
import com.dorsaza.upos.uapi.modem.Modem;
import com.dorsaza.upos.uapi.network.NetworkDevice;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

public class DeviceServiceStandIn extends DeviceServiceEngine.Stub {
    /** The card the example puts into a slot; null: no card. */
    public volatile SimCard card;

    private final Map<Integer, IccReaderStandIn> iccReaders = new HashMap<>();
    public final MagReaderStandIn magReader = new MagReaderStandIn(this);
    public final CpuCardStandIn cpuCard = new CpuCardStandIn(this);
    public final EmvKernelStandIn emv = new EmvKernelStandIn(this);
    public final ModemStandIn modem = new ModemStandIn(this);
    public final NetworkStandIn network = new NetworkStandIn(this);
    public final PrinterStandIn printer = new PrinterStandIn(this);
    public final MultiAppPrinterStandIn multiAppPrinter = new MultiAppPrinterStandIn(this);
    public final PinPadStandIn pinPad = new PinPadStandIn(this);
    public final ScannerStandIn scanner = new ScannerStandIn(this);
    public final BeeperStandIn beeper = new BeeperStandIn(this);

    /** Makes bindService for MainAction's intent connect to a new stand-in. */
    public static DeviceServiceStandIn install() {
        DeviceServiceStandIn device = new DeviceServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                MainAction.serviceIntent(),
                new ComponentName(MainAction.SERVICE_PACKAGE, "DeviceService"), device);
        return device;
    }

    /** install(), then the SDK's login (MainAction) with its connection delivered. */
    public static DeviceServiceStandIn login() {
        DeviceServiceStandIn device = install();
        new MainAction(RuntimeEnvironment.getApplication()).execute(null);
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    @Override
    public synchronized IccCardReader getIccCardReader(int slotNo) {
        IccReaderStandIn reader = iccReaders.get(slotNo);
        if (reader == null) {
            reader = new IccReaderStandIn(this, slotNo);
            iccReaders.put(slotNo, reader);
        }
        return reader;
    }

    @Override
    public MagCardReader getMagCardReader() {
        return magReader;
    }

    @Override
    public CPUCardHandler getCPUCardHandler(IccCardReader reader) {
        // The reader argument is ignored: every caller gets the same handler, which answers only
        // while device.card is in slot RF.
        return cpuCard;
    }

    @Override
    public EmvHandler getEmvHandler() {
        return emv;
    }

    @Override
    public Modem getModem() {
        return modem;
    }

    @Override
    public NetworkDevice getNetwork() {
        return network;
    }

    @Override
    public Printer getPrinter() {
        return printer;
    }

    @Override
    public MultiAppPrinter getMultiAppPrinter() {
        return multiAppPrinter;
    }

    @Override
    public PinPad getPinPad() {
        return pinPad;
    }

    @Override
    public Scanner getScanner() {
        return scanner;
    }

    @Override
    public IBinder getBeeper() {
        return beeper;
    }
}
