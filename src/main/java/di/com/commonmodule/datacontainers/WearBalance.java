package di.com.commonmodule.datacontainers;

import java.io.Serializable;

/** The balance of one account as the quick balance screens and the wear app show it. */
public class WearBalance implements Serializable {
    private String id;
    private String name;
    private String balance;
    private String category;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    /** The kind of account, e.g. DEPOSIT (whose balance carries the Reg DD footnote). */
    public String getCategory() {
        return category;
    }
}
