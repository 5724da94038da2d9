/*
 * The simulated card that examples and tests put into the stand-in device's slots.
 */
package standin.device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimCard {
    /** "ICC1".."ICC3", "RF" or "SWIPE": the slot the card is in. */
    public String slot;

    // EMV (read by EmvKernelStandIn)
    public String pan;
    public String panSn;
    /** AID (hex) -> application label, in the card's order. */
    public Map<String, String> emvApps = new LinkedHashMap<>();
    /** Index of the CA public key that certifies the issuer's key. */
    public int capkIndex;
    /** The cardholder's ID certificate. */
    public String certType;
    public String certNo;
    /** Application transaction counter: one more each finished transaction. */
    public int atc;
    /** Electronic cash balance (cents). */
    public long ecBalance;
    /** The card's transaction log, newest first: each record a hex TLV list. */
    public List<String> cardLog = new ArrayList<>();
}
