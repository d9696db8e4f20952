/*
 * Adds Hilt injection to a list fragment. On attach it wraps the host context in a Hilt context
 * wrapper, then asks the generated component to inject this fragment. getContext and
 * onGetLayoutInflater hand out that wrapper instead of the raw context, so lookups and inflated
 * views see the fragment's component. The three public fields are the shared state: the wrapper is
 * built once, componentAvailable decides what getContext returns after detach, and the injected
 * flag makes injection happen at most once.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BaseListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BankingListFragmentHiltBase extends BaseListFragment {
    /**
     * Built lazily by ensureContext and never reset, so it keeps pointing at the first host
     * activity.
     */
    public ContextWrapper hiltContext;
    public boolean componentAvailable;
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads may run for one attach; the null check in ensureContext and the
        // injected flag turn the repeat into a no-op.
        ensureContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when a wrapper already exists for a different activity, so
        // an instance cannot be moved to a new host.
        Preconditions.checkState(hiltContext == null || FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContext();
        inject();
    }

    private void ensureContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* hiltFragment= */ this);
            // Read from a Hilt flag when the wrapper is built; while it is true, getContext keeps
            // returning the wrapper even after the base context has gone null.
            componentAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            // Set before the component call, so any later call skips injection even if this one
            // threw.
            injected = true;
            ((BankingListFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectBankingListFragment(UnsafeCasts.<BankingListFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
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
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, /* hiltFragment= */ this));
    }
}
