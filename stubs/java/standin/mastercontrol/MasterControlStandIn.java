/*
 * Stand-in for the terminal's master-control app (com.dorsaza.tss.mastercontrol, not available
 * here). install() registers in-process, on Robolectric: its content providers at the URIs
 * AppHelper queries (MasterControlProvider), its update service (MasterUpdateStandIn) and, for
 * com.dorsaza.AnyPayReCall, this project's own AnyPayServiceReCall behind a process boundary
 * (OtherProcessBinder). answerScreen plays its AnyPay, print and cash-box screens; answerServiceCall
 * plays the pay screen that AnyPaymentReCall.doTrans starts and answers through
 * AnyPaymentReCall.setResult. Answers are computed from the request and the terminal state below,
 * which the example sets.
 */
package standin.mastercontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.dorsaza.AppHelper;
import com.dorsaza.MasterInterfaceHelper;
import com.dorsaza.anypay.service.AnyPayServiceReCall;
import com.dorsaza.anypay.service.AnyPaymentReCall;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.OtherProcessBinder;

public class MasterControlStandIn {
    public static final String PACKAGE = "com.dorsaza.tss.mastercontrol";
    public static final String ANYPAY_ACTION = "com.dorsaza.AnyPayReCall";

    /** Terminal state (the example may change it); "Location" is one that AppHelper strips. */
    public final JSONObject baseInfo = new JSONObject();
    public String operatorId = "01";
    public boolean loggedIn = true;
    public final List<String> payChannels = new ArrayList<>(List.of("bankcard", "wechat", "alipay"));
    public String adDir = "/sdcard/mastercontrol/ad";
    public final MasterUpdateStandIn updateService = new MasterUpdateStandIn();
    /** What the print screen and the print provider printed, and how often the cash box opened. */
    public final List<String> printed = new ArrayList<>();
    public int cashBoxOpenings;

    private final Application app = RuntimeEnvironment.getApplication();
    private int traceNo;
    private ServiceController<AnyPayServiceReCall> anyPay;
    private OtherProcessBinder anyPayBinder;

    public static MasterControlStandIn install(int versionCode) {
        MasterControlStandIn master = new MasterControlStandIn();
        try {
            master.baseInfo.put("terminalSn", "N86" + (100000 + versionCode))
                    .put("merchantId", "898310048160001").put("terminalId", "10012345")
                    .put("versionCode", versionCode).put("Location", "31.23,121.47");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(master.app.getPackageManager()).installPackage(info);
        for (String authority : MasterControlProvider.AUTHORITIES) {
            Robolectric.setupContentProvider(MasterControlProvider.class, authority).master = master;
        }
        shadowOf(master.app).setComponentNameAndServiceForBindServiceForIntent(
                MasterInterfaceHelper.serviceIntent(), new ComponentName(PACKAGE, "UpdateService"),
                new OtherProcessBinder(master.updateService));
        master.startAnyPayService();
        return master;
    }

    public void setVersionCode(int versionCode) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).versionCode = versionCode;
    }

    /** A fresh AnyPay re-call service (this project's AnyPayServiceReCall) for the next bind. */
    private void startAnyPayService() {
        try {
            java.lang.reflect.Field instanceField = AnyPaymentReCall.class.getDeclaredField("payment");
            instanceField.setAccessible(true);
            instanceField.set(null, null); // a new master-control process starts without the old instance
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Intent bind = new Intent(ANYPAY_ACTION).setPackage(PACKAGE)
                .putExtra("callingPackName", app.getPackageName());
        anyPay = Robolectric.buildService(AnyPayServiceReCall.class, bind).create();
        IBinder payment = anyPay.get().onBind(bind);
        ((AnyPaymentReCall) payment).clearListener();
        anyPayBinder = new OtherProcessBinder(payment);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ANYPAY_ACTION).setPackage(PACKAGE),
                new ComponentName(app, AnyPayServiceReCall.class), anyPayBinder);
    }

    /** Master control's process dies during a call; a restarted one serves the next bind. */
    public void crashAnyPay() {
        OtherProcessBinder dead = anyPayBinder;
        shadowOf(app).clearNextStartedActivities();
        startAnyPayService();
        dead.kill();
    }

    /**
     * Plays the master-control screen the caller started for a result (AnyPay, print, cash box):
     * computes its answer from the request and delivers it. Returns the answer, or null when the
     * caller started none of them.
     */
    public Intent answerScreen(Activity caller) {
        ShadowActivity shadow = shadowOf(caller);
        ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        Intent request = started.intent;
        JSONObject answer;
        switch (String.valueOf(request.getAction())) {
            case AppHelper.PAY_ACTION:
                answer = pay(request);
                break;
            case AppHelper.PRINT_ACTION:
                answer = print(request.getStringExtra(AppHelper.PRINT_FILE_PATH));
                break;
            case AppHelper.CASHBOX_ACTION:
                cashBoxOpenings++;
                answer = answer(0, "cash box opened (" + cashBoxOpenings + ")");
                break;
            default:
                return null;
        }
        shadow.getNextStartedActivityForResult();
        Intent result = new Intent().putExtra("result", answer.toString());
        int code = answer.optInt(AppHelper.RESULT_CODE) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadow.receiveResult(request, code, result);
        return result;
    }

    /**
     * Plays the pay screen that AnyPaymentReCall.doTrans started: answers through
     * AnyPaymentReCall.setResult, which reaches every registered listener. Returns the answer, or
     * null when doTrans started no pay screen.
     */
    public String answerServiceCall() {
        Intent request = shadowOf(app).getNextStartedActivity();
        if (request == null || !request.getBooleanExtra("fromServiceReCall", false)) {
            return null;
        }
        String answer = pay(request).toString();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        AnyPaymentReCall.getInstance(anyPay.get()).setResult(answer);
        // The system unbinds the service once its client has unbound.
        if (shadowOf(app).getBoundServiceConnections().size() < bound) {
            anyPay.unbind();
        }
        return answer;
    }

    /** The pay screen's answer to an AnyPay request. */
    JSONObject pay(Intent request) {
        JSONObject out;
        String appName = request.getStringExtra(AppHelper.TRANS_APP_NAME);
        String transId = request.getStringExtra(AppHelper.TRANS_BIZ_ID);
        String transData = request.getStringExtra(AppHelper.TRANS_DATA);
        try {
            JSONObject data = transData == null ? new JSONObject() : new JSONObject(transData);
            long amt = data.optLong("amt", -1);
            if (data.optString("appId").isEmpty()) {
                out = answer(-1, "appId missing");
            } else if (!loggedIn) {
                out = answer(-1, "no operator logged in");
            } else if (data.has("amt") && amt <= 0) {
                out = answer(-1, "bad amount: " + data.opt("amt"));
            } else {
                out = answer(0, transId + " approved");
                JSONObject done = new JSONObject().put("appId", data.getString("appId"))
                        .put("operatorId", operatorId).put("traceNo", String.format("%06d", ++traceNo));
                if (data.has("amt")) {
                    done.put("amt", amt);
                }
                out.put(AppHelper.TRANS_DATA, done);
            }
            return out.put(AppHelper.TRANS_APP_NAME, appName).put(AppHelper.TRANS_BIZ_ID, transId);
        } catch (JSONException e) {
            return answer(-1, "transData is not JSON: " + transData);
        }
    }

    /** The print screen's (and the print provider's) answer: prints the file's text. */
    JSONObject print(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return answer(-1, "nothing to print at " + path);
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            printed.add(text);
            JSONObject out = answer(0, "printed");
            return out.put("lines", text.split("\n", -1).length).put("chars", text.length());
        } catch (Exception e) {
            return answer(-1, "print failed: " + e.getMessage());
        }
    }

    private static JSONObject answer(int code, String message) {
        try {
            return new JSONObject().put(AppHelper.RESULT_CODE, code).put(AppHelper.RESULT_MSG, message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
