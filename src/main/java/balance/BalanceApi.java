package balance;

/** The balance service that app.lifecycle.ApiFactory hands out. */
public interface BalanceApi {
}
