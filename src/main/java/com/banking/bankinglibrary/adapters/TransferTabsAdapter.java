package com.banking.bankinglibrary.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the transfers screen, one tab each: each page's fragment is made with its
 * arguments when first shown and registered with the host under the page's id.
 */
public class TransferTabsAdapter extends FragmentStateAdapter {
    private final FragmentActivity activity;
    private final List<Class<? extends Fragment>> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();

    public TransferTabsAdapter(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void addTab(Class<? extends Fragment> page, String title, int id, Bundle args) {
        pages.add(page);
        titles.add(title);
        ids.add(id);
        arguments.add(args);
    }

    /**
     * The mediator of the tabs; the pages are watched too, so that the fragment of the page
     * selected is told it is visible (setUserVisibleHint), which the pager itself never does.
     */
    public TabLayoutMediator createTabMediator(TabLayout tabLayout, ViewPager2 viewPager) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(() -> {
                    Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + getItemId(position));
                    if (page != null && page.isAdded()) {
                        page.setUserVisibleHint(true);
                    }
                });
            }
        });
        return new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles.get(position)));
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        try {
            fragment = pages.get(position).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fragment.setArguments(arguments.get(position));
        if (activity instanceof IFSActivityController && fragment instanceof IfsFragmentController) {
            ((IFSActivityController) activity).registerFragment((IfsFragmentController) fragment, ids.get(position));
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
