/*
 * Builds pager tabs from four parallel lists filled by addTab: fragment class, title, id and
 * arguments, all at the same index. When the pager asks for a page, getItem creates the fragment
 * and, if both sides implement the controller interfaces, registers it with the host activity
 * under that tab's id. Tabs must all be added before the pager reads getCount.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.IfsFragmentController;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager's tabs: each a fragment of a class with its title and arguments, registered with the
 * host screen under its id once made, so that the host hands it keys, intents and dialogs.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<Class<? extends Fragment>> classes = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();

    public TabPagerAdapter(Context context, FragmentManager manager) {
        // Only the shown fragment reaches RESUMED; the others stay at STARTED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void addTab(Class<? extends Fragment> fragmentClass, String title, int id, Bundle args) {
        classes.add(fragmentClass);
        titles.add(title);
        ids.add(id);
        arguments.add(args);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the manager has no fragment for the
        // position yet, so registration happens once per created fragment.
        Fragment fragment = Fragment.instantiate(context, classes.get(position).getName(), arguments.get(position));
        // Registration is skipped unless the context is the controller activity and the fragment a
        // controller fragment.
        if (context instanceof IFSActivityController && fragment instanceof IfsFragmentController) {
            ((IFSActivityController) context).registerFragment((IfsFragmentController) fragment, ids.get(position));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
