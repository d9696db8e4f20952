package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.controller.BaseFragment;

/** The base of the login fragments. */
public abstract class HiltLoginBaseFragment extends BaseFragment {
}
