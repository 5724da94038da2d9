package com.dorsaza.upos.uapi.engine;

import com.dorsaza.upos.uapi.card.cpu.CPUCardHandler;
import com.dorsaza.upos.uapi.device.pinpad.PinPad;
import com.dorsaza.upos.uapi.device.printer.MultiAppPrinter;
import com.dorsaza.upos.uapi.device.printer.Printer;
import com.dorsaza.upos.uapi.device.reader.icc.IccCardReader;
import com.dorsaza.upos.uapi.device.reader.mag.MagCardReader;
import com.dorsaza.upos.uapi.device.scanner.Scanner;
import com.dorsaza.upos.uapi.emv.EmvHandler;
import com.dorsaza.upos.uapi.modem.Modem;
import com.dorsaza.upos.uapi.network.NetworkDevice;

/**
 * The POS device service: hands out each device of the terminal.
 */
interface DeviceServiceEngine {
    IccCardReader getIccCardReader(int slotNo);
    MagCardReader getMagCardReader();
    CPUCardHandler getCPUCardHandler(IccCardReader reader);
    EmvHandler getEmvHandler();
    Modem getModem();
    NetworkDevice getNetwork();
    Printer getPrinter();
    MultiAppPrinter getMultiAppPrinter();
    PinPad getPinPad();
    Scanner getScanner();
    /** The Beeper binder; Beeper$Stub.asInterface turns it into the hand-written interface. */
    IBinder getBeeper();
}
