package di.com.commonmodule.datacontainers;

import java.io.Serializable;

/**
 * An account balance as the quick-balance gateway sends it. Minimal version for the gateway
 * listener; the model owner's class replaces it.
 */
public class WearBalance implements Serializable {
}
