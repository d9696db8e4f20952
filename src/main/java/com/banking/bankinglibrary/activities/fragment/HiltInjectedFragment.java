package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BaseFragment;

import wn.f_2;

import zn.c_2;
import zn.d_2;
import zn.e_2;

/**
 * Extends {@link BaseFragment} and overrides the {@link #getContext} and
 * {@link #onAttach(Context)} methods so that the fragment's context is wrapped
 * for the injected component, and injects its dependencies once attached.
 */
public abstract class HiltInjectedFragment extends BaseFragment {
  /**
   * Created once, on the first attach or getContext call, and then reused.
   */
  public ContextWrapper componentContextWrapper;
  public boolean disableGetContextFix;
  /**
   * Both onAttach overloads call injectDependencies; this flag makes only the first call inject.
   */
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
    // A repeat attach must come from the same activity that the existing wrapper was built on.
    d_2.c(
        wrapper == null || f_2.d(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeComponentContext();
    injectDependencies();
  }

  private void initializeComponentContext() {
    if (componentContextWrapper == null) {
      componentContextWrapper = f_2.b(super.getContext(), this);
      disableGetContextFix = sn.a_2.a(super.getContext());
    }
  }

  @Override
  public void injectDependencies() {
    if (!injected) {
      injected = true;
      ((FragmentInjector)
              ((c_2)
                  e_2.a(this))
                  .T0())
          .injectFragment(
              (InjectedFragment) e_2.a(this)
      );
    }
  }

  @Override
  public Context getContext() {
    // Before attach, null is returned unless disableGetContextFix is set, rather than building a
    // wrapper from a null base context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so inflated views get the wrapped context.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }
}
