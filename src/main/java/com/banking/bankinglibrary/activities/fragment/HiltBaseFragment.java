package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BankingFragmentBase;

import sn.a_2;
import wn.f_2;

import zn.c_2;
import zn.d_2;
import zn.e_2;

/**
 * Shared Hilt setup for fragments on BankingFragmentBase: the context is built once, and injection
 * runs once.
 */
public abstract class HiltBaseFragment extends BankingFragmentBase {
    public ContextWrapper hiltContext;
    public boolean componentAvailable;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach, or when the earlier context corresponds to this same
        // activity.
        d_2.c(hiltContext == null || f_2.d(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        // Built only once; componentAvailable is recorded at the same time and never refreshed.
        if (hiltContext == null) {
            hiltContext = f_2.b(super.getContext(), /* hiltFragment= */ this);
            componentAvailable = a_2.a(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // The flag is set before the injector call, so the two onAttach overloads never inject
            // twice.
            injected = true;
            ((CheckDepositInjector) ((c_2) e_2.a(this)).T0())
                    .injectFragment((CheckDepositConfirmationFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and componentAvailable was false.
        if (super.getContext() == null && !componentAvailable) {
            return null;
        }
        ensureContext();
        return hiltContext;
    }

    /**
     * Always load Layout inflater from Hilt context
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(f_2.c(layoutInflater, /* hiltFragment= */ this));
    }
}
