package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseFragment;

/**
 * The business (multi-account) transfer page that TransferActivity names. Its form is
 * InjectionTargetDelegate, still on the pending list; until that compiles this page is empty.
 */
public class BmaTransfersFragment extends BaseFragment {
}
