package com.dorsaza.upos.uapi.device.printer;

import android.graphics.Bitmap;
import android.os.Bundle;
import com.dorsaza.upos.uapi.device.printer.OnMultiAppPrintListener;

/**
 * The device's printer shared by several apps.
 */
interface MultiAppPrinter {
    int setBitmap(in Bitmap bitmap, OnMultiAppPrintListener listener, in Bundle printFormat);
    int setPrnScript(String text, OnMultiAppPrintListener listener, in Bundle printFormat);
    int setPrnText(in List textList, OnMultiAppPrintListener listener, in Bundle printFormat);
}
