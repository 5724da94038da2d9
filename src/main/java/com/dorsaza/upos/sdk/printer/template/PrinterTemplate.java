package com.dorsaza.upos.sdk.printer.template;

import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * Renders a print template to a bitmap and hands it to the listener.
 */
public interface PrinterTemplate {
	/**
	 * width and height in pixels; -1 takes the paper width and the content's height. data fills
	 * the template's fields where the template has any.
	 */
	void getBitmap(String template, Object data, int width, int height, OnBitmapListener listener)
			throws SdkException;
}
