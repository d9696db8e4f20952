package recipient;

/** A recipient at the same financial institution, by the id the bank gave it. */
public class IntraFIRecipient {
    private final String id;

    public IntraFIRecipient(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
