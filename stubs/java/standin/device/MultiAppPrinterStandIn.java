/*
 * Stand-in for the POS device service's multi-app printer (not available here); see DeviceServiceStandIn.
 * Each job answers the count of lines it takes (dot rows of a bitmap, lines of a script or text),
 * then reports 0 once printed, or -1 for a bitmap wider than the paper.
 */
package standin.device;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorsaza.upos.uapi.device.printer.OnMultiAppPrintListener;

import java.util.List;

public class MultiAppPrinterStandIn extends com.dorsaza.upos.uapi.device.printer.MultiAppPrinter.Stub {
    /** Paper width in dots. */
    static final int PAPER_WIDTH = 384;
    final DeviceServiceStandIn device;

    MultiAppPrinterStandIn(DeviceServiceStandIn device) {
        this.device = device;
    }

    @Override
    public int setBitmap(Bitmap bitmap, OnMultiAppPrintListener listener, Bundle printFormat) throws RemoteException {
        listener.onPrintResult(bitmap.getWidth() > PAPER_WIDTH ? -1 : 0);
        return bitmap.getHeight();
    }

    @Override
    public int setPrnScript(String text, OnMultiAppPrintListener listener, Bundle printFormat) throws RemoteException {
        listener.onPrintResult(0);
        return text.split("\n").length;
    }

    @Override
    public int setPrnText(List textList, OnMultiAppPrintListener listener, Bundle printFormat) throws RemoteException {
        listener.onPrintResult(0);
        return textList.size();
    }
}
