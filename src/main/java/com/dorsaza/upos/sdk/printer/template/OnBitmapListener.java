package com.dorsaza.upos.sdk.printer.template;

import android.graphics.Bitmap;

/**
 * Receives the bitmap a template rendered.
 */
public interface OnBitmapListener {
	void onGetBitmap(Bitmap bitmap);
}
