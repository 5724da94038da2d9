/*
 * LAN state with no fields beyond the shared network state.
 */
package com.dorsaza.upos.sdk.network;

public class LanStatus extends NetworkStateEntity {
}
