package com.dorsaza.upos.sdk.hermes;

import android.util.Log;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A JS plugin: the JS runtime calls exec with the action and its arguments. Instance classes are
 * registered by name; createInstance makes one of the "default" class.
 */
public abstract class PluginEntry extends PluginCallbacks {

    private final String id;
    private final String name;
    private final String version;
    private final Map<String, String> instanceClasses = new HashMap<>();
    private final Map<String, PluginInstance> instances = new ConcurrentHashMap<>();

    public PluginEntry(String id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    public abstract HermesPluginResult exec(String instanceId, String action, JSONArray args, CallbackContext callback);

    protected void registerInstanceClass(String instanceName, String className) {
        instanceClasses.put(instanceName, className);
    }

    /** Returns null when the class can't be made. */
    protected PluginInstance createInstance() {
        try {
            PluginInstance instance = (PluginInstance) Class.forName(instanceClasses.get("default")).newInstance();
            instances.put(Integer.toString(instance.getInstanceId()), instance);
            return instance;
        } catch (Exception e) {
            Log.e(name, "createInstance failed: " + e);
            return null;
        }
    }

    protected PluginInstance findInstance(String instanceId) {
        return instanceId == null ? null : instances.get(instanceId);
    }

    protected void removeInstance(String instanceId) {
        if (instanceId != null) {
            instances.remove(instanceId);
        }
    }
}
