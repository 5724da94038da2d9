/*
 * Hands the bitmap rendered for an HTML print job to the printer manager and records any failure
 * in the Printer's shared lastErrorCode. It then wakes the print thread that waits on
 * printer.lock, so PrintOperationsTask can read lastErrorCode and go on.
 */
package com.dorsaza.upos.sdk.plugin;

import android.graphics.Bitmap;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.printer.template.OnBitmapListener;

class BitmapCallback implements OnBitmapListener {
    final Printer printer;
    BitmapCallback(Printer printer){
        this.printer = printer;
    }

    @Override
    public void onGetBitmap(Bitmap bitmap) {
        try {
            printer.printerManager.setBitmap(bitmap);
        } catch (SdkException e) {
            Log.e("PrinterDev", "setBitmap failed: sdk exception");
            printer.lastErrorCode = Printer.ERROR_SDK;
        } catch (CallServiceException e) {
            Log.e("PrinterDev", "setBitmap failed: call service exception");
            printer.lastErrorCode = Printer.ERROR_CALL_SERVICE;
        }

        // Notify runs after both the success path and the two caught failures, so the waiting
        // print thread is released either way.
        synchronized (printer.lock) {
            printer.lock.notify();
        }
    }
}
