/*
 * Abstract fragment base that ties a dependency-injection component to the attach lifecycle. On
 * attach it lazily wraps the host context for the component, then asks the component to inject
 * this instance as an InjectionTargetDelegate, once. getContext returns that wrapper, and a fresh
 * wrapper backs each layout inflater it returns.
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

/**
 * Extends {@link BaseFragment} and overrides the {@link #getContext} and
 * {@link #onAttach(Context)} methods so that the fragment's context is wrapped
 * for the injected component, and injects its dependencies once attached.
 */
public abstract class HiltInjectedFragmentTwo extends BaseFragment {
  /**
   * Null until the first attach or getContext call; no method here resets it, so one wrapper
   * serves every later call.
   */
  public ContextWrapper componentContextWrapper;
  public boolean disableGetContextFix;
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectDependencies();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContextWrapper;
    // Guards against reattaching a retained instance: when a wrapper already exists, its activity
    // must be the one now attaching.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    injectDependencies();
  }

  private void initializeComponentContext() {
    if (componentContextWrapper == null) {
      componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectDependencies() {
    // Only the first call reaches the component; later attaches skip it because the flag is
    // already true.
    if (!injected) {
      injected = true;
      ((InjectionComponent)
              ((GeneratedComponentManager<?>)
                  UnsafeCasts.unsafeCast(this))
                  .generatedComponent())
          .injectFragment(
              UnsafeCasts.<InjectionTargetDelegate>unsafeCast(this)
      );
    }
  }

  @Override
  public Context getContext() {
    // Example: once detached, super.getContext is null; if the flag was read as false the result
    // is null, if true the wrapper from the earlier attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
