package oob;

/** The customer asks for the out-of-band text (sms) or call again, after an invalid answer or not. */
public class ResendOobEvent {
    private final boolean sms;
    private final boolean invalidAttempt;

    public ResendOobEvent(boolean sms, boolean invalidAttempt) {
        this.sms = sms;
        this.invalidAttempt = invalidAttempt;
    }
}
