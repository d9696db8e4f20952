/*
 * Gives a fragment Hilt-style dependency injection: on attach it wraps the host context in a
 * fragment-scoped wrapper and then injects once through the generated component. getContext hands
 * out that wrapper instead of the raw context, and each layout inflater is cloned onto a wrapper
 * of its own. The injected flag and the lazily built wrapper let the two onAttach overloads both
 * run without repeating work.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends BaseFragment {

    /**
     * Guards inject so that component injection runs at most once, even though both onAttach
     * overloads call it.
     */
    public boolean injected = false;

    /**
     * Built by initContext from the first host context and never cleared, so later getContext
     * calls return this same wrapper.
     */
    public ContextWrapper contextWrapper;
    // When set, getContext keeps returning the wrapper even after the fragment lost its context
    public boolean contextCompatible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is kept once it exists, so a second attach to a different activity would
        // leave it bound to the old one; the check fails in that case instead.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read only once, at the moment the wrapper is first built.
            contextCompatible = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            (
                    (ProfileLinkingConfirmationFragment_GeneratedInjector)
                            ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.<ProfileLinkingConfirmationFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // After detach, super.getContext() is null; with contextCompatible false this returns
        // null, and with it true the kept wrapper is returned.
        if (super.getContext() == null && !contextCompatible) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made around the inflater on each call; the stored contextWrapper is not
        // reused here.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
