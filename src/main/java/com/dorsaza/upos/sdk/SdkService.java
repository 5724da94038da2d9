package com.dorsaza.upos.sdk;

/**
 * Marks the SDK's device managers.
 */
public interface SdkService {
}
