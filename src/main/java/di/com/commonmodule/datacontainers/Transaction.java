package di.com.commonmodule.datacontainers;

import java.io.Serializable;

/** One transaction of an account as quick balance shows it: date, description and amount. */
public class Transaction implements Serializable {
    private String date;
    private String description;
    private String amount;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }
}
