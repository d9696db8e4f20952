package events;

/**
 * The result of adding an in-bank recipient: on success, the new recipient's id.
 */
public class AddRecipientEvent {

    private final boolean success;
    private final String recipientId;

    public AddRecipientEvent(boolean success, String recipientId) {
        this.success = success;
        this.recipientId = recipientId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
