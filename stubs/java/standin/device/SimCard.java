/*
 * The simulated card that examples and tests put into the stand-in device's slots.
 */
package standin.device;

public class SimCard {
    /** "ICC1".."ICC3", "RF" or "SWIPE": the slot the card is in. */
    public String slot;
}
