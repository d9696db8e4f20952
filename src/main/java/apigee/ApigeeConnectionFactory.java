package apigee;

import android.content.Context;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;

/**
 * Gives the gateway connection for a mode: "DEMO_MODE" answers without the network (the demo
 * user's quick balance), any other mode talks to the gateway.
 */
public final class ApigeeConnectionFactory {

    private static final String DEMO_MODE = "DEMO_MODE";

    private ApigeeConnectionFactory() {
    }

    public static ApigeeConnection create(String mode, Context context) {
        return new ApigeeConnection(DEMO_MODE.equals(mode));
    }
}
