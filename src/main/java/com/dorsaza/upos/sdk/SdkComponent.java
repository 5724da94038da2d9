package com.dorsaza.upos.sdk;

/**
 * Marks the SDK's components and the entities they hand back.
 */
public interface SdkComponent {
}
