package com.banking.bankinglibrary.activities.fragment;

/**
 * The business (multi-account) transfer page that TransferActivity names: the business transfer
 * form, InjectionTargetDelegate.
 */
public class BmaTransfersFragment extends InjectionTargetDelegate {
}
