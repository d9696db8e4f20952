package di.com.commonmodule.datacontainers;

import java.io.Serializable;

/** The balance of one account as the quick balance screens and the wear app show it. */
public class WearBalance implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
