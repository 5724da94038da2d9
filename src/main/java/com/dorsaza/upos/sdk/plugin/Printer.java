/*
 * Drives the device printer for one plugin instance, running JSON print operations on a background
 * thread. runAsync hands the operation array to a PrintOperationsTask, which uses the
 * package-level static runX helpers to reach the private feed, config and HTML methods. Failures
 * are not thrown from these operations; they set lastErrorCode to one of the 1000-series codes.
 * printHtml renders through a JS template with a BitmapCallback, and lock is the shared monitor it
 * notifies when rendering fails. initPrinter must run first, because it creates printerManager.
 */
package com.dorsaza.upos.sdk.plugin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorsaza.upos.sdk.exception.CallServiceException;
import com.dorsaza.upos.sdk.exception.SdkException;
import com.dorsaza.upos.sdk.hermes.CallbackContext;
import com.dorsaza.upos.sdk.hermes.PluginInstance;
import com.dorsaza.upos.sdk.printer.FeedCount;
import com.dorsaza.upos.sdk.printer.FeedUnitEnum;
import com.dorsaza.upos.sdk.printer.GrayLevelEnum;
import com.dorsaza.upos.sdk.printer.PrinterManager;
import com.dorsaza.upos.sdk.printer.template.PrinterTemplate;
import com.dorsaza.upos.sdk.printer.template.TemplateFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Printer extends PluginInstance {

    private final String TAG = "PrinterDev";
    PrinterManager printerManager;
    /**
     * Shared monitor; printHtml notifies it when getBitmap throws, so a thread waiting on it is
     * released.
     */
    Object lock = new Object();
    /**
     * Holds the latest failure code; the methods below only set it on error and never reset it to
     * STATUS_OK.
     */
    int lastErrorCode;
    private String moduleName;
    static final int STATUS_OK = 0;
    static final int ERROR_JSON = 1000;
    static final int ERROR_SDK = 1001;
    static final int ERROR_CALL_SERVICE = 1002;
    static final int ERROR_UNIT_NOT_SUPPORTED = 1003;

    /**
     * Creates the manager used by every other method and stores the module name; returns the
     * manager's init code.
     */
    public int initPrinter(String module) throws SdkException, CallServiceException {
        printerManager = new PrinterManager();
        moduleName = module;
        return printerManager.initPrinter();
    }

    public void release() {

    }

    /**
     * Returns at once: each call starts a new thread that runs printOps through
     * PrintOperationsTask and reports via callback.
     */
    public void runAsync(JSONArray printOps, CallbackContext callback) {
        new Thread(new PrintOperationsTask(this, printOps, callback)).start();
    }

    /**
     * This static helper, like runSetConfig and runPrintHtml, lets other classes in the package
     * invoke a private operation on a given Printer.
     */
    static void runFeedPaper(Printer printer, JSONObject printOp) {
        printer.feedPaper(printOp);
    }

    /**
     * Requires "unit" and "value". "line" maps to LINE and "pixel" to POINT, so
     * {"unit":"pixel","value":24} feeds 24 points. Any other unit sets ERROR_UNIT_NOT_SUPPORTED
     * and feeds nothing, and a missing key sets ERROR_JSON.
     */
    private void feedPaper(JSONObject printOp) {
        try {
            String unit = printOp.getString("unit");
            int value = printOp.getInt("value");
            FeedCount feedCount = new FeedCount();
            if (unit.equals("line")) {
                feedCount.setUnit(FeedUnitEnum.LINE);
            } else if (unit.equals("pixel")) {
                feedCount.setUnit(FeedUnitEnum.POINT);
            } else {
                Log.e(TAG, "unit not support");
                lastErrorCode = ERROR_UNIT_NOT_SUPPORTED;
                return;
            }
            feedCount.setNum(value);
            printerManager.feedPaper(feedCount);
        } catch (SdkException e) {
            lastErrorCode = ERROR_SDK;
        } catch (CallServiceException e) {
            lastErrorCode = ERROR_CALL_SERVICE;
        } catch (JSONException e) {
            lastErrorCode = ERROR_JSON;
        }
    }

    /**
     * Failures only set lastErrorCode; nothing is thrown to the caller.
     */
    final void cutPaper() {
        try {
            printerManager.cutPaper();
        } catch (SdkException e) {
            lastErrorCode = ERROR_SDK;
        } catch (CallServiceException e) {
            lastErrorCode = ERROR_CALL_SERVICE;
        }
    }

    static void runSetConfig(Printer printer, JSONObject printOp) {
        printer.setConfig(printOp);
    }

    private void setConfig(JSONObject printOp) {
        try {
            Bundle bundle = buildConfigBundle(printOp);
            if (bundle != null && !bundle.isEmpty()) {
                printerManager.setConfig(bundle);
            } else {
                Log.e(TAG, "setConfig bundle is null");
            }
        } catch (SdkException e) {
            lastErrorCode = ERROR_SDK;
        } catch (CallServiceException e) {
            lastErrorCode = ERROR_CALL_SERVICE;
        }
    }

    /**
     * A missing or null is_cutpaper defaults to true, and gray defaults to LEVEL_3. reverse is
     * always true. "common" is added only as the string of a non-empty object, so
     * {"prnGray":5,"common":{}} gives is_cutpaper true, graylevel of LEVEL_5 and no common entry.
     */
    private Bundle buildConfigBundle(JSONObject printOp) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_cutpaper", printOp.isNull("is_cutpaper") ? true : printOp.optBoolean("is_cutpaper"));
        GrayLevelEnum level = GrayLevelEnum.LEVEL_3;
        if (!printOp.isNull("prnGray")) {
            level = toGrayLevel(printOp.optInt("prnGray"));
        }
        Log.e(TAG, "setGray level:" + level);
        bundle.putInt("graylevel", level.toInt());
        bundle.putBoolean("reverse", true);

        String common = "";
        if (printOp != null && !printOp.isNull("common")) {
            JSONObject jsonCommon = printOp.optJSONObject("common");
            if (jsonCommon != null && jsonCommon.length() > 0) {
                common = jsonCommon.toString();
            }
        }
        if (!TextUtils.isEmpty(common)) {
            bundle.putString("common", common);
        }
        return bundle;
    }

    /**
     * Values 0 to 10 map to the matching level; anything else, such as 11 or -1, falls back to
     * LEVEL_3, the same default used when prnGray is absent.
     */
    private GrayLevelEnum toGrayLevel(int level) {
        GrayLevelEnum grayLevel;
        switch (level) {
            case 0:
                grayLevel = GrayLevelEnum.LEVEL_0;
                break;

            case 1:
                grayLevel = GrayLevelEnum.LEVEL_1;
                break;

            case 2:
                grayLevel = GrayLevelEnum.LEVEL_2;
                break;

            case 3:
                grayLevel = GrayLevelEnum.LEVEL_3;
                break;

            case 4:
                grayLevel = GrayLevelEnum.LEVEL_4;
                break;

            case 5:
                grayLevel = GrayLevelEnum.LEVEL_5;
                break;

            case 6:
                grayLevel = GrayLevelEnum.LEVEL_6;
                break;

            case 7:
                grayLevel = GrayLevelEnum.LEVEL_7;
                break;

            case 8:
                grayLevel = GrayLevelEnum.LEVEL_8;
                break;

            case 9:
                grayLevel = GrayLevelEnum.LEVEL_9;
                break;

            case 10:
                grayLevel = GrayLevelEnum.LEVEL_10;
                break;

            default:
                grayLevel = GrayLevelEnum.LEVEL_3;
                break;
        }
        return grayLevel;
    }

    static void runPrintHtml(Printer printer, JSONObject printOp, CallbackContext cb) throws JSONException {
        printer.printHtml(printOp, cb);
    }

    /**
     * htmlString is required and its JSONException propagates to the caller. width is optional and
     * stays -1 if it is missing or not an int. The bitmap is produced by a JS template built from
     * the callback's context.
     */
    private void printHtml(JSONObject printOp, CallbackContext cb) throws
            JSONException {
        String htmlString = printOp.getString("htmlString");
        int width = -1;
        try {
            width = printOp.getInt("width");
        } catch (JSONException e) {
            // ignore
        }
        PrinterTemplate template = TemplateFactory.createTemplate(TemplateFactory.TemplateClass.JS, cb.getContext());
        try {
            template.getBitmap(htmlString, null, width, -1, new BitmapCallback(this));
        } catch (SdkException e) {
            Log.e(TAG, "getBitmap failed: sdk exception");
            lastErrorCode = ERROR_SDK;
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    public int getStatus() throws SdkException, CallServiceException {
        return printerManager.getStatus();
    }
}
