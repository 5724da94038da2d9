/*
 * UniModule whose methods the JavaScript side calls. Some echo their arguments back through a
 * callback. Others send a badge broadcast, fetch system info, or start payment or native
 * activities for a result. Every activity started here uses request code 1000, and results
 * delivered to the module reach JavaScript as the global event "myEvent".
 */
package com.example.banksdk;

import android.app.Activity;
import android.content.Intent;

import com.dorsaza.AppHelper;
import com.dorsaza.anypay.service.IOnTransEndListener;
import com.dorsaza.synthpayplugin.SynthPayPluginActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.utils.UniLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankJava extends UniModule {
    /**
     * 跳转页面及带回传参数时使用的请求码
     **/
    public static int REQUEST_CODE = 1000;

    /**
     * Passes each end result to the superclass onEnd and adds nothing of its own.
     */
    IOnTransEndListener listener = new IOnTransEndListener() {
        @Override
        public void onEnd(String plugReturnValue) {
            super.onEnd(plugReturnValue);

        }
    };

    @UniJSMethod(uiThread = true)
    public void prints(int num1, int num2, UniJSCallback callback) {
        // Plain int addition, so overflow wraps: 2147483647 plus 1 returns -2147483648.
        int sum = num1+num2;
        callback.invoke(sum);
    }

    @UniJSMethod(uiThread = true)
    public void getInfo(String info, UniJSCallback callback) {
        callback.invoke(info);
    }

    @UniJSMethod(uiThread = true)
    public void getReturnData(Map<String, String> map ,UniJSCallback callback) {
        callback.invoke(map);

    }

    /**
     * 显示角标
     */
    @UniJSMethod(uiThread = true)
    public void showMessage() {
        // The badge count is fixed at 2, for this app's own package.
        AppHelper.showMessage(mUniSDKInstance.getContext(), 2);
    }

    @UniJSMethod(uiThread = true)
    public void getBaseSysInfo(UniJSCallback callback) {
        // Null when the provider is unavailable. Otherwise it is a JSON string without "Location",
        // or the raw string if that text did not parse.
        String baseSysInfo = AppHelper.getBaseSysInfo(mUniSDKInstance.getContext());
        callback.invoke(baseSysInfo);
    }

    @UniJSMethod(uiThread = true)
    public void openNext(String appName,String transId,String transData) throws JSONException {
        // The extras use the same names as AppHelper's TRANS_* keys. The cast below requires the
        // instance's context to be an Activity, otherwise it throws ClassCastException.
        Intent intent = new Intent(mUniSDKInstance.getContext(), SynthPayPluginActivity.class);
        intent.putExtra("transData",transData);
        intent.putExtra("appName",appName);
        intent.putExtra("transId",transId);

        // 如果想启动后有回调事件
        ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
    }

    @UniJSMethod(uiThread = true)
    public void bankOper(String appName,String bizId,String jsonData) throws JSONException {
        // jsonData must be a JSON object string; otherwise JSONException is thrown before any
        // transaction starts.
        JSONObject jsonObject = new JSONObject(jsonData);
        // The four-argument callTrans takes the activity path, so its result arrives in
        // onActivityResult and not through a listener.
        AppHelper.callTrans((Activity)mUniSDKInstance.getContext(),appName,bizId,jsonObject);
    }

    // 回调事件
    @UniJSMethod(uiThread = true)
    public void bankOper11(UniJSCallback callback) {
        // Returns a fixed map without starting anything.
        Map<String,String>map = new HashMap<>();
        map.put("transId","测试");
        callback.invoke(map);
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        UniLogUtils.i("gotoNativePage");
        // 安卓activity 跳转到安卓原生代码activity
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), NativePageActivity.class);
            ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Runs for every result delivered to this module, whatever the request code or result code.
     * filterTransResult reads the "result" extra; the native page's "respond" extra is added as it
     * is. A result with neither, or with no data (back pressed), fires "myEvent" with an empty map.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //requestCode为你设定的值 resultCode为返回码 data为返回的intent
        // 在Global中接收到  myEvent 通过fireGlobalEventCallback去接收myEvent
        Map eventData = data == null ? new HashMap() : AppHelper.filterTransResult(data);
        if (data != null && data.hasExtra("respond")) {
            eventData.put("respond", data.getStringExtra("respond"));
        }
        mUniSDKInstance.fireGlobalEventCallback("myEvent", eventData);
    }

}
