/*
 * Empty implementation of BalanceApi; it adds no members.
 */
package balanceimpl;

import balance.BalanceApi;

public class BalanceApiImpl implements BalanceApi {
}
