/*
 * Stand-in for the JS runtime that hosts the plugins (not available here): the CallbackContext it
 * hands to exec. It prints every result and event it gets and keeps the results for await().
 */
package standin.js;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dorsaza.upos.sdk.hermes.CallbackContext;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class JsRuntimeStandIn extends CallbackContext {
    private final String name;
    private final LinkedBlockingQueue<JSONArray> results = new LinkedBlockingQueue<>();
    private final Activity activity;

    /** name: how the printed lines tell this call's context apart. Make it on the main thread. */
    public JsRuntimeStandIn(String name) {
        this.name = name;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Override
    public void sendResult(JSONArray args) {
        System.out.println("  [js " + name + " cb " + getCallbackId() + "] result " + args);
        results.add(args);
    }

    @Override
    public void sendEvent(int callbackId, String event, JSONArray args) {
        System.out.println("  [js " + name + " cb " + callbackId + "] event " + event + " " + args);
    }

    @Override
    public Context getContext() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /**
     * The next result, running the main looper meanwhile (work posted to the UI thread runs there);
     * null after 5 s without one. Call it on the main thread.
     */
    public JSONArray await() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        JSONArray args;
        while ((args = results.poll(10, TimeUnit.MILLISECONDS)) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return args;
    }
}
