/*
 * The simulated card that examples and tests put into the stand-in device's slots.
 */
package standin.device;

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
}
