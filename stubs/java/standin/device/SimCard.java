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
    /** The card type's name (CardTypeEnum), e.g. "CPUCARD" or "M1CARD". */
    public String type;
    /** The card number (an IC/RF card's serial number). */
    public String cardNo;
    /** Magnetic tracks 1-3 of a swiped card; null: no such track. */
    public String track1;
    public String track2;
    public String track3;
    /** CPU card: the AID (hex) it answers SELECT for. */
    public String aid;
    /** CPU card: the key index (hex, e.g. "01") it names in its random, and the shared 16-byte key (hex). */
    public String keyIndex;
    public String key;
    /** CPU card: the record (hex TLV, the 9F.. command stream) the terminal reads after authentication. */
    public String records;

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
