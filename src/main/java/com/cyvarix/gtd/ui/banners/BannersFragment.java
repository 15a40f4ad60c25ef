/*
 * Shows a tabbed ViewPager2 of banner pages whose page count and order depend on the premium flag
 * in BillingDataSource. onCreateView builds the adapter, binds it to the pager, then attaches a
 * TabLayoutMediator so the tab strip mirrors the adapter. Without premium there are three pages:
 * promo, webinar and course. With premium there are two, webinar then course, so the promo page is
 * dropped.
 */
package com.cyvarix.gtd.ui.banners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

import fragments.CourseBannerFragment;
import fragments.PromoBannerFragment;
import fragments.WebinarBannerFragment;
import app.di.Injectable;
import app.databinding.BannersFragmentBinding;

public final class BannersFragment extends Fragment implements Injectable {
    public MainActivity mainActivity;

    private BannersFragmentBinding fragmentBinding;
    private FragmentStateAdapter pagerAdapter;
    /**
     * Page instances held by this fragment; createFragment builds a new page for every request.
     */
    private final PromoBannerFragment firstTabPage = new PromoBannerFragment();
    private final WebinarBannerFragment secondTabPage = new WebinarBannerFragment();
    private final CourseBannerFragment thirdTabPage = new CourseBannerFragment();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pages are nested fragments, so they are managed by the child fragment manager and
        // tied to this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        pagerAdapter = new BannersPagerAdapter(fragmentManager, lifecycle);

        fragmentBinding = BannersFragmentBinding.inflate(inflater, container, false);
        fragmentBinding.viewPager.setAdapter(pagerAdapter);

        // The mediator creates one tab per adapter item, so it must be attached after setAdapter;
        // TabLayoutMediator rejects a ViewPager2 with no adapter.
        new TabLayoutMediator(fragmentBinding.tabLayout, fragmentBinding.viewPager, (tab, position) -> {
            // Tabs get no titles.
        }).attach();
        return fragmentBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * getItemCount and createFragment read the same premium flag, so each position createFragment
     * can be asked for maps to one of its branches.
     */
    private final class BannersPagerAdapter extends FragmentStateAdapter {
        public BannersPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // For example, with premium, position 1 gives a course page. Without premium, position
            // 1 gives a webinar page and position 2 a course page. Any position not matched
            // earlier falls through to the course page.
            if (BillingDataSource.INSTANCE.hasPremium()) {
                if (position == 0) {
                    return new WebinarBannerFragment();
                }
                return new CourseBannerFragment();
            } else {
                if (position == 0) {
                    return new PromoBannerFragment();
                } else if (position == 1) {
                    return new WebinarBannerFragment();
                }
                return new CourseBannerFragment();
            }
        }

        @Override
        public int getItemCount() {
            // hasPremium is read on every call rather than cached, so the count follows whatever
            // the billing source reports at that moment.
            return BillingDataSource.INSTANCE.hasPremium() ? 2 : 3;
        }
    }
}
