/*
 * Check-deposit section of the user configuration, which Gson fills by field name.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

/** The user's check-deposit settings: the modern screens, the endorsement text and the deposit history switch. */
public class RDCConfiguration {
    private boolean modernUi;
    /**
     * Initialised here so getEndorsementInstructions returns an object, with a null string, when
     * the answer leaves the key out.
     */
    private EndorsementInstructions endorsementInstructions = new EndorsementInstructions();
    /**
     * Same default, so isShutOffSwitch reads false when the key is absent.
     */
    private DepositHistory depositHistory = new DepositHistory();

    public boolean isModernUi() {
        return modernUi;
    }

    public EndorsementInstructions getEndorsementInstructions() {
        return endorsementInstructions;
    }

    public DepositHistory getDepositHistory() {
        return depositHistory;
    }

    public static class EndorsementInstructions {
        private String string;

        public String getString() {
            return string;
        }
    }

    public static class DepositHistory {
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }
}
