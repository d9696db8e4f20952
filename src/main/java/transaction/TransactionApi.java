package transaction;

/** The transaction service that app.lifecycle.ApiFactory hands out. */
public interface TransactionApi {
}
