/*
 * Stand-in for the POS device service's printer (not available here); see DeviceServiceStandIn.
 * It queues what it is given as the page and "prints" it as text lines on startPrint.
 */
package standin.device;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.printer.OnPrintListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are written to standard output and kept in printed rather than put on paper, and paper-out
 * comes only from the paperOut field.
 */
public class PrinterStandIn extends com.dorsaza.upos.uapi.device.printer.Printer.Stub {
    public static final int STATUS_OK = 0;
    public static final int ERR_PAPER_OUT = 2;
    public static final int ERR_NO_CONTENT = 3;

    final DeviceServiceStandIn device;
    /** Set by the example: no paper in the printer. */
    public volatile boolean paperOut;
    /** The last config the printer was given. */
    public volatile Bundle config = new Bundle();
    /** Every page printed, one line per item. */
    public final List<List<String>> printed = new ArrayList<>();
    private final List<String> page = new ArrayList<>();
    private boolean hasContent;

    PrinterStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public synchronized int initPrinter() {
        page.clear();
        hasContent = false;
        return getStatus();
    }

    @Override
    public int getStatus() {
        return paperOut ? ERR_PAPER_OUT : STATUS_OK;
    }

    @Override
    public synchronized void setBitmap(Bitmap bitmap) {
        page.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        hasContent = true;
    }

    @Override
    public synchronized void setPrnScript(String script, String options) {
        page.add("script " + script.replace("\n", " | ") + (options.isEmpty() ? "" : " options " + options));
        hasContent = true;
    }

    @Override
    public synchronized void feedPaper(int unit, int num) {
        page.add("feed " + num + (unit == 0 ? " lines" : " pixels"));
    }

    @Override
    public synchronized void cutPaper() {
        page.add("cut");
    }

    @Override
    public synchronized void setConfig(Bundle config) {
        this.config = config;
        page.add("config gray " + config.getInt("graylevel") + " cut " + config.getBoolean("is_cutpaper"));
    }

    @Override
    public void startPrint(OnPrintListener listener) throws RemoteException {
        int ret;
        synchronized (this) {
            ret = paperOut ? ERR_PAPER_OUT : hasContent ? STATUS_OK : ERR_NO_CONTENT;
            if (ret == STATUS_OK) {
                if (config.getBoolean("is_cutpaper")) {
                    page.add("cut (auto)");
                }
                printed.add(new ArrayList<>(page));
                for (String line : page) {
                    System.out.println("  [printer] " + line);
                }
            }
            page.clear();
            hasContent = false;
        }
        listener.onPrintResult(ret);
    }
}
