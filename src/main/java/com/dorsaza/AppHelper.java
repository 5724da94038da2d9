/*
 * Connects a client app to the master-control package. It starts payment, print, cash-box and
 * light-app activities for a result, binds a pay service, reads that package's content providers
 * and sends icon-badge broadcasts. The six-argument callTrans keeps the activity, request fields,
 * package name and end listener in static fields. While payService is null, that call asks to
 * bind. Once payService holds a service, it calls doTrans directly. If binding is refused, it
 * falls back to the activity path and clears that state. Activity-path results reach the caller's
 * onActivityResult, where filterTransResult turns the returned JSON into a map.
 */
package com.dorsaza;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.anypay.service.aidl.IOnTransProcessListener;
import com.dorsaza.anypay.service.aidl.PayHelperReCall;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户应用接入调用工具类
 */
public class AppHelper {
    /**
     * Request codes for startActivityForResult, so a caller's onActivityResult can tell which call
     * returned: 1000 for callTrans, 1001 for callPrint, 1002 for callCashBox and 1003 for
     * callLight.
     */
    public static final int TRANS_REQUEST_CODE = 1000;
    public static final int PRINT_REQUEST_CODE = 1001;
    public static final int CASHBOX_REQUEST_CODE = 1002;
    public static final int ULIGHT_REQUEST_CODE = 1003;

    /**
     * PAY_ACTION is set on the explicit intent built by the four-argument callTrans.
     */
    public static final String PAY_ACTION = "com.dorsaza.transcontroller.call";
    public static final String CALL_LIGHT_ACTION = "com.dorsaza.ulight.app.call";

    /**
     * callPrint sets PRINT_ACTION next to an explicit component. CASHBOX_ACTION is the only target
     * callCashBox gives, so the system decides which activity handles it.
     */
    public static final String PRINT_ACTION = "com.dorsaza.transcontroller.print";
    public static final String CASHBOX_ACTION = "com.dorsaza.transcontroller.cashbox";

    public static final String PRINT_FILE_PATH = "filePath";

    // 交易请求参数定义
    public static final String TRANS_APP_NAME = "appName";
    /**
     * Extra names for a transaction request. filterTransResult looks for the same names in the
     * returned JSON.
     */
    public static final String TRANS_BIZ_ID = "transId";
    public static final String TRANS_DATA = "transData";

    // 交易返回结果定义
    public static final String RESULT_CODE = "resultCode";
    /**
     * The parameter-error reply of the six-argument callTrans puts -1 under RESULT_CODE and a
     * message under RESULT_MSG.
     */
    public static final String RESULT_MSG = "resultMsg";

    /**
     * Package and activity classes used as explicit targets by the activity path of callTrans and
     * by callPrint.
     */
    private static final String masterControlPackage = "com.dorsaza.tss.mastercontrol";
    private static final String anyPayClassName = "com.dorsaza.anypay.AnyPay";
    private static final String printActivityClassName = "com.dorsaza.anypay.ExternalCallPrintActivity";

    /**
     * Manifest meta-data key that getAppIdMeta reads when the caller's transData has no "appId".
     */
    private static final String appIdMetaKey = "com.dorsaza.calltrans.APPID";
    /**
     * Extra on the returned intent that holds the JSON result string read by filterTransResult.
     */
    private static final String resultKey = "result";

    /**
     * 用于外部调用应用
     */
    public static final void callTrans(Activity activity, String transAppName, String transBizId, JSONObject transData) {
        int appIdExists = 0;    // 0:外部调用方已提供AppId；1：外部调用方未提供AppId，需要后续自己添加．
        String appId = "";
        // The manifest is read only when transData is null or has no "appId" key. A key that is
        // present counts as supplied whatever its value, including JSON null.
        if (!hasAppId(transData)) {
            appId = getAppIdMeta(activity);
            appIdExists = 1;

            // A missing or empty manifest value ends the call here: the prompt runs on the UI
            // thread and no intent is started, so no result with code 1000 ever arrives.
            if (TextUtils.isEmpty(appId)) {
                activity.runOnUiThread(new AppIdPromptRunnable(activity));
                return;
            }
        }

        Intent intent = new Intent();

        if (appIdExists != 0) {
            // A null transData is replaced so the appId can still be sent. The new object is
            // local, so the caller's own reference is not touched.
            if (transData == null) {
                transData = new JSONObject();
            }
            try {
                transData.put("appId", appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The explicit component selects the activity, and setClassName names the same target
        // again. The action is carried along for the receiver to read.
        ComponentName cn = new ComponentName(masterControlPackage, anyPayClassName);
        intent.setComponent(cn);
        intent.setAction(PAY_ACTION);
        intent.setClassName(masterControlPackage, anyPayClassName);

        intent.putExtra(TRANS_APP_NAME, transAppName);
        intent.putExtra(TRANS_BIZ_ID, transBizId);
        // The request JSON travels as a string extra, and null data gives a null extra. For
        // example, {"amt":1} plus a manifest appId is sent with both keys in that string.
        intent.putExtra(TRANS_DATA, transData == null ? null : transData.toString());

        // The result arrives in this activity's onActivityResult with requestCode 1000.
        activity.startActivityForResult(intent, TRANS_REQUEST_CODE);
    }

    /**
     * State shared by the service path. The six-argument callTrans sets it, bindservice and
     * processListener read it, and unbindservice or the bind fallback clears it. A new call
     * overwrites every field, so only one service transaction is tracked at a time.
     */
    static Activity transActivity = null;
    static String transAppName = null;
    static String transBizId = null;
    static JSONObject transData = null;
    /**
     * Holds the last string returned by payService.doTrans. unbindservice resets it to null.
     */
    static String transResult = null;
    static PayHelperReCall payService = null;
    static IOnTransEndListener endListener = null;
    /**
     * Optional package that bindservice adds as "littleProcessPackName" to the bind intent.
     */
    private static String littleProcessPackage = null;

    static void setActivity(Activity activity) {
        transActivity = activity;
    }

    static void setTransAppName(String app) {
        transAppName = app;
    }

    /**
     * Same as the six-argument overload with no package name, so the bind intent carries no
     * "littleProcessPackName" extra.
     */
    public static final void callTrans(Activity activity, String transAppName, String transBizId, JSONObject transData, IOnTransEndListener handler) {
        callTrans(activity, transAppName, transBizId, transData, null, handler);
    }

    /**
     * 通过服务调用交易，服务不可用时改为启动界面调用
     */
    public static final void callTrans(Activity activity, String transAppName, String transBizId, JSONObject transData, String pkgName, IOnTransEndListener handler) {
        // A null activity or an empty name or id never reaches the service. The listener, if
        // given, gets a JSON reply with resultCode -1 and whichever of name and id are non-empty.
        // For example, name "pay" with an empty id yields appName "pay", no transId and resultCode
        // -1. With a null listener the call just returns.
        if (activity == null ||
                TextUtils.isEmpty(transAppName) ||
                TextUtils.isEmpty(transBizId)) {
            JSONObject returnData = new JSONObject();
            try {
                if (!TextUtils.isEmpty(transAppName)) {
                    returnData.put(TRANS_APP_NAME, transAppName);
                }

                if (!TextUtils.isEmpty(transBizId)) {
                    returnData.put(TRANS_BIZ_ID, transBizId);
                }

                returnData.put(RESULT_CODE, -1);
                returnData.put(RESULT_MSG, "参数错误");

                if (handler != null) {
                    handler.onEnd(returnData.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // These are stored before binding because bindservice reads transActivity and
        // littleProcessPackage, and processListener later posts to transActivity.
        AppHelper.transActivity = activity;
        AppHelper.transAppName = transAppName;
        AppHelper.transBizId = transBizId;
        AppHelper.transData = transData;
        AppHelper.littleProcessPackage = pkgName;
        AppHelper.endListener = handler;

        // With a service already held, doTrans is called synchronously over the binder and its
        // return is kept in transResult. A RemoteException is only logged, and this method calls
        // no listener.
        if (payService != null) {
            try {
                String transDataStr = null;

                if (transData != null) {
                    transDataStr = transData.toString();
                }

                transResult = payService.doTrans(transAppName, transBizId, transDataStr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (!bindservice()) {
            // bind服务失败时，改为启动mastercontrol的模式
            callTrans(activity, transAppName, transBizId, transData);

            // 如果由bind改为调用，需要将以上参数置空！
            AppHelper.transActivity = null;
            // The reset comes after the activity fallback has already used its own arguments. The
            // next call therefore starts unbound and tries to bind again.
            AppHelper.payService = null;
            AppHelper.transAppName = null;
            AppHelper.transBizId = null;
            AppHelper.transData = null;
            transResult = null;
            AppHelper.endListener = null;
            AppHelper.littleProcessPackage = null;
        } else {
            // The bind request was accepted. This call sends no transaction, and the stored fields
            // stay in place.
            Log.i("TRACE", "call service");
        }
    }

    /**
     * True only for a non-null object that has an "appId" key. The value is not checked.
     */
    private static boolean hasAppId(JSONObject transData) {
        if (transData == null) {
            return false;
        }

        if (!transData.has("appId")) {
            return false;
        }

        return true;
    }

    /**
     * Reads this app's own manifest meta-data. It returns null when there is no meta-data, the key
     * is absent or the package lookup fails. Bundle.getString also gives null when the stored
     * value is not a string.
     */
    private static String getAppIdMeta(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        try {
            ApplicationInfo appinfo = packageManager.getApplicationInfo(
                    activity.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (appinfo.metaData != null &&
                    appinfo.metaData.containsKey(appIdMetaKey)) {
                return appinfo.metaData.getString(appIdMetaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A missing path or a directory gives an empty string. Otherwise the whole file comes back as
     * UTF-8 text. transData does not affect the result.
     */
    public static String readFile(String path, String transData) {
        File file = new File(path);

        if (!file.isFile()) {
            Log.i("TRACE", "call service file is null:");
            return "";
        }

        return readFileText(file);
    }

    /**
     * The file is read into a single buffer sized from its length. Any exception, for example the
     * file vanishing between isFile and opening, leaves cacheValue as "" and is swallowed.
     */
    private static String readFileText(File file) {
        String cacheValue = "";
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            int len = (int) file.length();
            Log.i("TRACE", "call service file length:" + len);
            byte buffer[] = new byte[len];
            raf.seek(0);
            raf.readFully(buffer);

            cacheValue = new String(buffer, "UTF-8");

            Log.i("TRACE", "call service file cacheValue:" + cacheValue);

            // Setting raf to null after a normal close keeps the block below from closing it
            // again. That block runs only when an exception skipped these lines.
            raf.close();
            raf = null;
        } catch (Exception e) {
        }

        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
            }
        }

        return cacheValue;
    }

    //service连接
    private static ServiceConnection serviceConnection = new PayServiceConnection();

    /**
     * Binder callback for process messages. Each one is posted to the UI thread of the stored
     * activity, wrapped with this listener. Messages arriving after transActivity is cleared are
     * dropped.
     */
    static IOnTransProcessListener processListener = new IOnTransProcessListener.Stub() {
        @Override
        public void OnTransProcess(final String processMessage) throws RemoteException {
            if (transActivity != null) {
                transActivity.runOnUiThread(new EndNotifier(this, processMessage));
            }
        }
    };

    static IBinder.DeathRecipient deathRecipient = new BinderDeathHandler();

    //绑定服务
    public static boolean bindservice() {
        // Requires transActivity to be set first, as the six-argument callTrans does, because its
        // package name goes into the intent. Binding goes through the application context, so the
        // connection is not tied to one activity. The return value only says whether bindService
        // accepted the request, not that the service is connected.
        Intent intent = new Intent();
        intent.setAction("com.dorsaza.AnyPayReCall");
        intent.setPackage("com.dorsaza.tss.mastercontrol");
        intent.putExtra("callingPackName", transActivity.getPackageName());

        if (littleProcessPackage != null) {
            intent.putExtra("littleProcessPackName", littleProcessPackage);
        }

        if (!transActivity.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            return false;
        } else {
            return true;
        }
    }

    //unbind服务
    public static void unbindservice() {
        // Unbinding uses the same application context and connection object as bindservice. The
        // shared transaction fields are then cleared whether or not an activity was stored.
        if(transActivity != null) {
            transActivity.getApplicationContext().unbindService(serviceConnection);
        }

        transActivity = null;
        transAppName = null;
        transBizId = null;
        transData = null;
        transResult = null;
        endListener = null;
        payService = null;
    }

    /**
     * Reads the "result" extra as JSON and copies the five known keys as strings. Keys that are
     * absent or JSON null are left out. A missing or empty extra, or JSON that does not parse,
     * gives an empty map. getString turns numbers into text, so {"resultCode":0,"resultMsg":"ok"}
     * becomes resultCode "0" and resultMsg "ok".
     */
    public static final Map filterTransResult(Intent data) {
        Map map = new HashMap();

        String returnData = data.getStringExtra(resultKey);
        if(returnData == null || returnData.isEmpty()) {
            return map;
        }

        System.out.println(returnData);

        try {
            JSONObject result = new JSONObject(returnData);

            if(!result.isNull(TRANS_APP_NAME)) {
                map.put(TRANS_APP_NAME, result.getString(TRANS_APP_NAME));
            }

            if(!result.isNull(TRANS_BIZ_ID)) {
                map.put(TRANS_BIZ_ID, result.getString(TRANS_BIZ_ID));
            }

            if(!result.isNull(RESULT_CODE)) {
                map.put(RESULT_CODE, result.getString(RESULT_CODE));
            }

            if(!result.isNull(RESULT_MSG)) {
                map.put(RESULT_MSG, result.getString(RESULT_MSG));
            }

            if(!result.isNull(TRANS_DATA)) {
                map.put(TRANS_DATA, result.getString(TRANS_DATA));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 发送图标角标消息数量广播
     */
    public static final void showMessage(Context ctx, int msgCount) {
        // Implicit broadcast of the badge count, tagged with this app's package so the receiver
        // knows which icon to mark.
        Intent intent = new Intent("com.dorsaza.tss.send_iconmsg");
        intent.putExtra("count", msgCount);
        intent.putExtra("packageName", ctx.getPackageName());

        ctx.sendBroadcast(intent);
    }

    /**
     * 发送清除图标角标消息广播
     */
    public static final void clearMessage(Context ctx) {
        Intent intent = new Intent("com.dorsaza.tss.clear_iconmsg");
        intent.putExtra("packageName", ctx.getPackageName());

        ctx.sendBroadcast(intent);
    }

    /**
     * 发送图标角标消息数量广播，包名为空时使用当前应用包名
     */
    public static final void showMessage(Context ctx, int msgCount, String packageName) {
        // A null or empty packageName falls back to the calling app's own package. The same rule
        // holds in the two-argument clearMessage below.
        Intent intent = new Intent("com.dorsaza.tss.send_iconmsg");
        intent.putExtra("count", msgCount);
        if (!TextUtils.isEmpty(packageName)) {
            intent.putExtra("packageName", packageName);
        } else {
            intent.putExtra("packageName", ctx.getPackageName());
        }

        ctx.sendBroadcast(intent);
    }

    /**
     * 发送清除图标角标消息广播，包名为空时使用当前应用包名
     */
    public static final void clearMessage(Context ctx, String packageName) {
        Intent intent = new Intent("com.dorsaza.tss.clear_iconmsg");
        if (!TextUtils.isEmpty(packageName)) {
            intent.putExtra("packageName", packageName);
        } else {
            intent.putExtra("packageName", ctx.getPackageName());
        }

        ctx.sendBroadcast(intent);
    }

    /**
     * The file path is passed unchanged. The result comes back with request code 1001.
     */
    public static final void callPrint(Activity activity, String printFilePath) {
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(masterControlPackage, printActivityClassName);
        intent.setComponent(cn);
        intent.setAction(PRINT_ACTION);
        intent.setClassName(masterControlPackage, printActivityClassName);

        intent.putExtra(PRINT_FILE_PATH, printFilePath);

        activity.startActivityForResult(intent, PRINT_REQUEST_CODE);
    }

    /**
     * Only an action is set, so the system resolves the handler. If nothing matches,
     * startActivityForResult throws ActivityNotFoundException.
     */
    public static final void callCashBox(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(CASHBOX_ACTION);
        activity.startActivityForResult(intent, CASHBOX_REQUEST_CODE);
    }

    /**
     * 同步打印功能
     */
    public static final String callSyncPrint(Context context, String filePath) {
        // filePath is sent as the query's selection argument, and the answer is the "result"
        // column of the first row. A null cursor or any exception returns null. Try-with-resources
        // closes the cursor on every path.
        Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.call/print");
        try (Cursor cursor = context.getContentResolver().query(uri, null, filePath, null, null)) {
            if (cursor == null) {
                System.out.println("call print cursor null");
                return null;
            }
            // On an empty cursor moveToFirst returns false and the next getString throws, which
            // the catch turns into null.
            cursor.moveToFirst();
            String printStr = cursor.getString(cursor.getColumnIndexOrThrow("result"));
            System.out.println("call print result:" + printStr);
            return printStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步获取基础系统信息功能
     */
    public static final String getBaseSysInfo(Context context) {
        // Returns the provider's JSON with its "Location" entry removed. If the result does not
        // parse as JSON, the catch returns the raw string, Location included. If reading the
        // cursor fails, it returns null.
        Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.call/baseinfo");
        String result = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndexOrThrow("result"));
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("Location")) {
                jsonObject.remove("Location");
            }
            result = jsonObject.toString();
            return result;
        } catch (Exception e) {
            System.err.println("getBaseSysInfo exception:" + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取系统登录信息
     */
    public static final Bundle getSysLoginStatus(Context context) {
        // The login data comes in the cursor's extras bundle, not in its rows. The bundle is taken
        // before the cursor is closed. The method returns null when there is no cursor or the
        // query throws.
        try {
            Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.AppDataProvider/loginInfo");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                Bundle extras = cursor.getExtras();
                cursor.close();
                return extras;
            }
        } catch (Exception e) {
            System.err.println("getSysLoginStatus exception:" + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 退出登录
     */
    public static final void doSysLogout(Context context) {
        try {
            Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.AppDataProvider/loginInfo");
            // Logout is a delete on the same login URI. Failures are only logged, and the caller
            // is not told.
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            System.err.println("doSysLogout exception:" + e);
            e.printStackTrace();
        }
    }

    /**
     * 获取当前商户开通的支付列表
     */
    public static final String getPayChannels(Context context) {
        // Returns the "result" column of the first row, or null when there is no cursor or no row.
        // A missing column makes getColumnIndex return -1, and the getString that follows throws
        // and is caught, so that also returns null. getAdPath and the two methods after it work
        // the same way.
        String payList = null;
        Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.getpaylist");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                payList = cursor.getString(cursor.getColumnIndex("result"));
                System.out.println("payChannels = " + payList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payList;
    }

    /**
     * 获取广告路径
     */
    public static final String getAdPath(Context context) {
        String adpath = null;
        Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.getadpath");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                adpath = cursor.getString(cursor.getColumnIndex("result"));
                System.out.println("getAdPath = " + adpath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adpath;
    }

    /**
     * 获取广告路径
     */
    public static final String getFullAdPath(Context context) {
        String adpath = null;
        // Differs from getAdPath only in the "/full" path segment. getBarAdPath uses "/bar".
        Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.getadpath/full");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                adpath = cursor.getString(cursor.getColumnIndex("result"));
                System.out.println("getAdPath = " + adpath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adpath;
    }

    /**
     * 获取广告路径
     */
    public static final String getBarAdPath(Context context) {
        String adpath = null;
        Uri uri = Uri.parse("content://com.dorsaza.tss.mastercontrol.getadpath/bar");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                adpath = cursor.getString(cursor.getColumnIndex("result"));
                System.out.println("getAdPath = " + adpath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adpath;
    }

    /**
     * 根据mastercontrol的版本号判断是否支持AIDL调用
     */
    public static boolean isAidlSupport(Context context) {
        // True only when the master-control package is installed with versionCode above 12. For
        // example, 13 gives true, while 12 or an uninstalled package gives false.
        int versionCode = -1;
        try {
            context = context.getApplicationContext();
            PackageInfo info = context.getPackageManager().getPackageInfo("com.dorsaza.tss.mastercontrol", 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (versionCode > 12) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null activity does nothing. An empty package name or class sets RESULT_CANCELED on the
     * calling activity without starting anything.
     */
    public static final void callLight(Activity activity, String multiPackName, String multiPackClass, JSONObject transData) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(multiPackName) || TextUtils.isEmpty(multiPackClass)) {
            activity.setResult(Activity.RESULT_CANCELED);
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            intent.putExtra("packageName", multiPackName);
            intent.putExtra("entryFile", multiPackClass);
            intent.setClassName("com.dorsaza.pluto", "com.dorsaza.pluto.WXPageActivity");
        } else {
            intent.setData(Uri.parse("file:///Share/ULightApp/" + multiPackName + "/" + multiPackClass));
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory("com.dorsaza.android.intent.category.PLUTO");
            intent.setPackage("com.dorsaza.pluto");
        }

        // Both branches carry transData as a string extra, and the result returns with code 1003.
        intent.putExtra(TRANS_DATA, transData == null ? null : transData.toString());
        activity.startActivityForResult(intent, ULIGHT_REQUEST_CODE);
    }
}
