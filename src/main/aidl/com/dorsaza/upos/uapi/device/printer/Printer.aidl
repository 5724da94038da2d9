package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import com.dorsaza.upos.uapi.device.printer.OnPrintListener;

/**
 * The device's printer. Bitmaps, scripts and feeds are queued as the page; startPrint prints it.
 * feedPaper's unit: 0 lines, 1 pixels.
 */
interface Printer {
    int initPrinter();
    int getStatus();
    void setBitmap(in Bitmap bitmap);
    void setPrnScript(String script, String options);
    void feedPaper(int unit, int num);
    void cutPaper();
    void setConfig(in Bundle config);
    void startPrint(OnPrintListener listener);
}
