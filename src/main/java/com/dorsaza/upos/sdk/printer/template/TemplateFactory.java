/*
 * createTemplate returns a new anonymous PrinterTemplate. Its getBitmap turns the HTML into styled
 * text, lays it out at the chosen width, sizes and paints the bitmap, and calls the listener
 * synchronously on the caller's thread.
 */
package com.dorsaza.upos.sdk.printer.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dorsaza.upos.sdk.exception.SdkException;

/**
 * Makes the print templates. JS: an HTML page drawn as text with Android's Html and StaticLayout,
 * black on white.
 */
public class TemplateFactory {
	/** Paper width of the 58 mm printer in pixels; text is 24 pixels high. */
	private static final int PAPER_WIDTH = 384;

	public enum TemplateClass {
		JS
	}

	public static PrinterTemplate createTemplate(TemplateClass templateClass, Context context) {
		return new PrinterTemplate() {
			@Override
			public void getBitmap(String template, Object data, int width, int height, OnBitmapListener listener)
					throws SdkException {
				// A null or empty template or a null listener throws before any drawing, and the
				// listener is never called.
				if (template == null || template.isEmpty() || listener == null) {
					throw new SdkException();
				}
				// A width of 0 or below, such as -1, falls back to 384; a width of 576 lays out at
				// 576.
				int w = width > 0 ? width : PAPER_WIDTH;
				TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.BLACK);
				paint.setTextSize(24);
				CharSequence text = Html.fromHtml(template, Html.FROM_HTML_MODE_LEGACY);
				StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, w)
						.setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
				// A non-positive height takes the laid-out height but at least 1, since
				// createBitmap rejects 0. A positive height can crop the text or leave white space
				// below it.
				int h = height > 0 ? height : Math.max(1, layout.getHeight());
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// A new ARGB_8888 bitmap is transparent, so white is painted before the black
				// text.
				canvas.drawColor(Color.WHITE);
				layout.draw(canvas);
				listener.onGetBitmap(bitmap);
			}
		};
	}
}
