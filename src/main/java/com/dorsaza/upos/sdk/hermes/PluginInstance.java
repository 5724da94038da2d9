/*
 * Gives every plugin instance an id unique within the process, drawn from one counter shared by
 * all subclasses.
 */
package com.dorsaza.upos.sdk.hermes;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One open device of a plugin, such as a printer. Each instance gets its own id, under which the
 * entry keeps it and the JS side addresses it.
 */
public abstract class PluginInstance extends PluginCallbacks {

    private static final AtomicInteger nextId = new AtomicInteger();

    /**
     * incrementAndGet makes the first id 1, so 0 never names an instance.
     */
    private final int instanceId = nextId.incrementAndGet();

    public int getInstanceId() {
        return instanceId;
    }

    /** Events of an instance go to the JS callback registered under its id. */
    public int getCallbackId() {
        return instanceId;
    }
}
