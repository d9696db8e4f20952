/*
 * Implements TransactionApi and adds no members of its own.
 */
package transactionimpl;

import transaction.TransactionApi;

public class TransactionApiImpl implements TransactionApi {
}
