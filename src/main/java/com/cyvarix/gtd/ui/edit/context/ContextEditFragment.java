/*
 * Edits an existing GTD context or creates a new one in a two-page tabbed pager, with a main page
 * and a description page. createContentView gets the view model and copies the base-class mode,
 * entry, favourite and changed flags into it. setupViews then fills the title, description and
 * parent from the entry or the arguments. onActivityCreated wires the toolbar, the repository,
 * back handling and the parent-search result. All edit state lives in ContextEditViewModel, which
 * trySave turns into a GtdContext and writes through ContextRepository. Tab looks are set once by
 * applyTabStyle through TabIconAdapter, then kept up by TabListener.
 */
package com.cyvarix.gtd.ui.edit.context;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.context.edit.ContextEditDescriptionFragment;
import app.context.edit.ContextEditMainFragment;
import app.context.edit.ContextEditViewModel;
import app.context.edit.TabIconAdapter;

import app.databinding.TabbedPagerBinding2;
import app.repository.ContextRepository;
import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.util.DateUtils;
import app.util.Drawables;
import app.util.KeyboardUtils;
import app.util.SoundPlayer;
import app.util.UiUtils;
import app.util.VibrationHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.SoundItem;

import app.navigation.Navigator;

import base.BaseEntryFragment;

public final class ContextEditFragment extends BaseEntryFragment {
    private final ContextEditMainFragment mainFragment = new ContextEditMainFragment();
    private final ContextEditDescriptionFragment descriptionFragment =
            new ContextEditDescriptionFragment();
    private TabbedPagerBinding2 fragmentBinding;
    private ContextEditViewModel contextEditViewModel;
    /**
     * All three point at the single repository made in onActivityCreated and stay null before
     * that, which is why trySave null-checks each one.
     */
    private ContextRepository contextCreator;
    private ContextRepository contextUpdater;
    private ContextRepository entryFinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();

        ContextRepository contextRepository = new ContextRepository(getDatabaseManager());
        contextCreator = contextRepository;
        contextUpdater = contextRepository;
        entryFinder = contextRepository;

        // Binding the callback to the view lifecycle owner removes it when the view is destroyed.
        // A non-empty title saves via confirm. With an empty title the first press only warns and
        // sets loaded, and a second press hides the keyboard and leaves.
        getMainActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (!TextUtils.isEmpty(contextEditViewModel.title)) {
                            confirm();
                        } else if (fragmentBinding.viewPager.getCurrentItem() != 0) {
                            if (!contextEditViewModel.loaded) {
                                resetState();
                                contextEditViewModel.loaded = true;
                            } else {
                                KeyboardUtils.hideKeyboard(getMainActivity(),
                                        getMainActivity().findViewById(R.id.contextNameEditText));
                                if (navController != null) {
                                    navController.popBackStack();
                                }
                            }
                        } else if (!contextEditViewModel.loaded) {
                            showNoNameToast();
                            contextEditViewModel.loaded = true;
                        } else {
                            KeyboardUtils.hideKeyboard(getMainActivity(),
                                    getMainActivity().findViewById(R.id.contextNameEditText));
                            if (navController != null) {
                                navController.popBackStack();
                            }
                        }
                    }
                });

        if (navBackStackEntry != null) {
            // The search screen opened by openParentSearch returns its pick as a Bundle under
            // "extra:result" on this back-stack entry's saved state.
            navBackStackEntry.getSavedStateHandle().<Bundle>getLiveData("extra:result").observe(
                    getViewLifecycleOwner(),
                    data -> {
                        if (data == null) return;
                        if (data.getBoolean("EXTRA:CANCEL", false)) {
                            // Cancel clears the parent and marks the entry modified, so trySave
                            // writes the cleared parent.
                            contextEditViewModel.parentContext = null;
                            contextEditViewModel.modified = true;
                        } else {
                            // A missing "found:obj" leaves parentContext null without setting
                            // modified. Only a parent with a non-empty id counts as a change.
                            contextEditViewModel.parentContext =
                                    (GtdContext) data.getParcelable("found:obj");
                            if (!TextUtils.isEmpty(
                                    contextEditViewModel.parentContext != null
                                            ? contextEditViewModel.parentContext.id
                                            : null)) {
                                contextEditViewModel.modified = true;
                            }
                        }
                    });
        }
    }

    private void setupToolbar() {
        getMainActivity().setupToolbar(fragmentBinding.toolbar);
        fragmentBinding.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close icon pops without calling trySave, so edits are dropped.
        fragmentBinding.toolbar.setNavigationOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(getMainActivity(), getView());
            if (navController != null) {
                navController.popBackStack();
            }
        });

        // Dark theme paints the bar with colorPrimary and light theme with the accent attribute;
        // the tab strip below gets the same colour.
        fragmentBinding.appBar.setBackgroundColor(
                getAppStorage().isDarkTheme()
                        ? ContextCompat.getColor(getMainActivity(), R.color.colorPrimary)
                        : UiUtils.resolveThemeAttribute(getMainActivity(), R.attr.colorAccent));

        fragmentBinding.tabLayout.setBackgroundColor(
                getAppStorage().isDarkTheme()
                        ? ContextCompat.getColor(getMainActivity(), R.color.colorPrimary)
                        : UiUtils.resolveThemeAttribute(getMainActivity(), R.attr.colorAccent));

        // Modes 0 and 1 edit, and mode 2 creates and focuses the name field. Any other value only
        // hides the keyboard and keeps the toolbar's existing title.
        switch (contextEditViewModel.mode) {
            case 0:
            case 1:
                fragmentBinding.toolbar.setTitle(R.string.edit_context);
                KeyboardUtils.hideKeyboard(getMainActivity(),
                        getMainActivity().findViewById(R.id.contextNameEditText));
                break;
            case 2:
                fragmentBinding.toolbar.setTitle(R.string.create_context);
                KeyboardUtils.requestFocusAndShowKeyboard(getMainActivity(),
                        getMainActivity().findViewById(R.id.contextNameEditText));
                resetMainFragment();
                break;
            default:
                KeyboardUtils.hideKeyboard(getMainActivity(),
                        getMainActivity().findViewById(R.id.contextNameEditText));
                break;
        }
    }

    public void openParentSearch() {
        Bundle extras = new Bundle();
        // Search runs in mode 1 with request code 501. The current context id is sent as
        // "search:parent_id" only when an existing context is being edited.
        extras.putInt("extra:request_code", 501);
        extras.putInt("search:mode", 1);
        if (contextEditViewModel.currentContext != null) {
            extras.putString("search:parent_id", contextEditViewModel.currentContext.id);
        }
        extras.putBoolean("extra:cancalable", true);
        Navigator.toSearch(getMainActivity(), extras);
    }

    @Override
    protected void saveState() {
        // buildContext returns currentContext itself when one is set, so this also rewrites that
        // object's fields and timestamp.
        contextEditViewModel.selectedEntry = buildContext();
    }

    @Override
    public boolean validate() {
        return trySave();
    }

    private boolean trySave() {
        // An empty or null title blocks the save: the user is sent to the main tab with a toast,
        // and false is returned.
        if (TextUtils.isEmpty(contextEditViewModel.title)) {
            resetState();
            return false;
        }
        // Nothing is written when modified is false, yet true is still returned so editing can
        // finish.
        if (contextEditViewModel.modified) {
            if (saveIndexesId != null) {
                AppSettings appStorage = getAppStorage();
                appStorage.markListSeen(saveIndexesId);
            }

            GtdContext context = buildContext();
            // Storing the built object as currentContext makes later saves and rebuilds reuse it
            // instead of creating another.
            contextEditViewModel.currentContext = context;

            if (context != null) {
                // Mode 2 writes the new context and plays the "create" sound; other modes take the
                // edit path with the "edit" sound.
                if (contextEditViewModel.mode == 2) {
                    if (contextCreator != null) {
                        contextCreator.updateContext(context);
                    }
                    SoundItem soundModel = MetaSync.INSTANCE.getSoundItem("create");
                    if (soundModel != null) SoundPlayer.INSTANCE.play(
                            getMainActivity(), soundModel.getResourceId());
                } else {
                    if (context.id != null) {
                        // The stored entry is looked up through getContextByName with the id, and
                        // its isExistsOnServerSide flag is copied onto the object before it is
                        // written.
                        BasicEntry existing =
                                entryFinder != null ? entryFinder.getContextByName(context.id) : null;
                        if (existing != null) context.isExistsOnServerSide =
                                existing.isExistsOnServerSide;
                    }
                    if (contextUpdater != null) {
                        contextUpdater.updateContext(context);
                    }
                    SoundItem soundModel = MetaSync.INSTANCE.getSoundItem("edit");
                    if (soundModel != null) SoundPlayer.INSTANCE.play(
                            getMainActivity(), soundModel.getResourceId());
                }
            }
        }
        return true;
    }

    private GtdContext buildContext() {
        String title = contextEditViewModel.title != null ? contextEditViewModel.title : "";

        // A new GtdContext is built only when none is loaded; otherwise the loaded object is
        // changed in place.
        GtdContext context = contextEditViewModel.currentContext == null
                ? new GtdContext(101, title)
                : contextEditViewModel.currentContext;

        if (context != null) {
            context.name = title;
            // A null title or description becomes "", so name and memo are never null.
            context.memo = contextEditViewModel.description != null
                    ? contextEditViewModel.description : "";
            context.timestamp = DateUtils.now();
            // The fresh timestamp and isSynced false mark every built context as changed locally.
            context.isSynced = false;
            // A null parentContext sets parentId to null, which detaches the context from any
            // parent.
            context.parentId = contextEditViewModel.parentContext != null
                    ? contextEditViewModel.parentContext.id : null;

            // The favourite is added or removed only when its state differs from the flag, so
            // repeated builds never add it twice.
            if (contextEditViewModel.favorite) {
                if (!context.isFavorite()) context.addFavorite();
            } else {
                if (context.isFavorite()) context.removeFavorite();
            }
        }
        return context;
    }

    private void resetState() {
        selectMainTab();
        showNoNameToast();
        resetMainFragment();
    }

    private void selectMainTab() {
        // getTabAt returns null when the tab strip has no first tab yet, for example before the
        // mediator attaches.
        TabLayout.Tab tab = fragmentBinding.tabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    private void showNoNameToast() {
        Toast.makeText(getActivity(),
                getString(R.string.no_name_error_context), Toast.LENGTH_SHORT).show();
    }

    private void resetMainFragment() {
        // Pager pages live in this fragment's child manager. Nothing happens if the main page has
        // not been created yet.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ContextEditMainFragment) {
                ((ContextEditMainFragment) child).updateKeyboard();
            }
        }
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // A context already loaded keeps its edits when the view is rebuilt (back from search).
        if (contextEditViewModel.currentContext != null) return;
        // Editing: only non-empty name and memo replace the view-model values, and the parent is
        // reloaded from the database by parentId.
        if (contextEditViewModel.selectedEntry != null) {
            contextEditViewModel.currentContext =
                    (GtdContext) contextEditViewModel.selectedEntry;

            if (!TextUtils.isEmpty(contextEditViewModel.currentContext.name)) {
                contextEditViewModel.title = contextEditViewModel.currentContext.name;
            }
            if (!TextUtils.isEmpty(contextEditViewModel.currentContext.memo)) {
                contextEditViewModel.description = contextEditViewModel.currentContext.memo;
            }
            if (!TextUtils.isEmpty(contextEditViewModel.currentContext.parentId)) {
                contextEditViewModel.parentContext = getDatabaseManager()
                        .getContextById(contextEditViewModel.currentContext.parentId);
            }
        } else {
            // Creating: the optional name and parent come from the "obj:name" and "obj:parent"
            // arguments.
            String name = getArguments() != null ? getArguments().getString("obj:name") : null;
            if (!TextUtils.isEmpty(name)) {
                contextEditViewModel.title = name;
            }
            contextEditViewModel.parentContext = getArguments() != null
                    ? (GtdContext) getArguments().getParcelable("obj:parent") : null;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so its state outlives a rebuilt view, for
        // example after returning from search.
        contextEditViewModel = new ViewModelProvider(this).get(ContextEditViewModel.class);
        // Mode and entry are overwritten from the base class on every view creation.
        contextEditViewModel.mode = viewMode;
        contextEditViewModel.selectedEntry = entry;
        // favorite and modified are only ever raised here, so a true value already held by the
        // view model survives a rebuild.
        if (!contextEditViewModel.favorite) contextEditViewModel.favorite = isFavorite;
        if (!contextEditViewModel.modified) contextEditViewModel.modified = isChanged;

        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_context,
                container, false);

        FragmentManager childFragmentManager = getChildFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        // The adapter uses the child fragment manager and this fragment's lifecycle, which makes
        // the pages children found by resetMainFragment.
        ContextPagerAdapter adapter = new ContextPagerAdapter(childFragmentManager, lifecycle);
        fragmentBinding.viewPager.setAdapter(adapter);
        return fragmentBinding.getRoot();
    }

    @Override
    protected void onContentViewCreated(View v) {
        super.onContentViewCreated(v);
        // This width is applied as the minimum width of unselected tabs on non-tablet devices.
        int minWidth = UiUtils.INSTANCE.getScreenWidthDivided(v.getContext(), 2);

        int layoutColor;
        // The selected-tab colour is the accent in dark theme and white in light theme, the
        // reverse of the bar colour chosen in setupToolbar.
        if (AppSettings.INSTANCE.isDarkTheme()) {
            layoutColor = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent);
        } else {
            layoutColor = ContextCompat.getColor(requireContext(), R.color.colorWhite);
        }

        String[] tabTitles = new String[] {
                getString(R.string.tab_main),
                getString(R.string.tab_description)
        };

        Drawable[] tabIcons = new Drawable[] {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_main),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_description)
        };

        // Both icons start white. applyTabStyle then recolours only tab 0, which starts selected.
        if (tabIcons[0] != null) Drawables.tintDrawable(tabIcons[0],
                ContextCompat.getColor(requireContext(), R.color.colorWhite));
        if (tabIcons[1] != null) Drawables.tintDrawable(tabIcons[1],
                ContextCompat.getColor(requireContext(), R.color.colorWhite));

        // The mediator calls applyTabStyle once per position. Positions 0 and 1 index tabIcons and
        // tabTitles, so both arrays must match getItemCount.
        new TabLayoutMediator(fragmentBinding.tabLayout, fragmentBinding.viewPager,
                new TabIconAdapter(tabIcons, tabTitles, layoutColor, this, minWidth)).attach();

        // The listener gets the same titles, colour and width, so tabs keep the look set at attach
        // time.
        fragmentBinding.tabLayout.addOnTabSelectedListener(new TabListener(tabTitles, layoutColor,
                this, minWidth));
        fragmentBinding.tabLayout.setSelectedTabIndicatorColor(layoutColor);

        // Unselected tab text is white and selected tab text uses layoutColor.
        fragmentBinding.tabLayout.setTabTextColors(
                ContextCompat.getColor(requireContext(), R.color.colorWhite), layoutColor);
    }

    @Override
    protected void finishEditing() {
        // Only creation (mode 2) vibrates and logs. The event depends on whether an "obj:parent"
        // argument was passed.
        if (contextEditViewModel.mode == 2) {
            VibrationHelper.vibrate(4);
            getAnalyticsManager().logEvent("create context");

            if (getArguments() != null && getArguments().getParcelable("obj:parent") != null) {
                getAnalyticsManager().logEvent("create context in context");
            } else {
                getAnalyticsManager().logEvent("create context form method_root");
            }
        }
    }

    public static void applyTabStyle(Drawable[] tabIcons, String[] tabTitles, int layoutColor,
                                     ContextEditFragment fragment, int minWidth,
                                     TabLayout.Tab tab, int position) {
        // Every tab starts with a dimmed icon at alpha 163. Tab 0 also gets its title, the
        // selected tint and full alpha. A null icon leaves even tab 0 without a title.
        Drawable icon = tabIcons[position];
        if (icon != null) {
            icon.setAlpha(163);
            tab.setIcon(icon);
            if (position == 0) {
                tab.setText(tabTitles[position]);
                Drawables.tintDrawable(icon, layoutColor);
                icon.setAlpha(255);
            }
        }

        // On phones every tab, tab 0 included, gets minWidth here; TabListener resets a tab to 0
        // px width once it is selected.
        if (!UiUtils.isTablet(fragment.getContext())) {
            tab.view.setMinimumWidth(minWidth);
        }
    }

    /**
     * Each position gets a fresh fragment instance; restored pages are kept by the child fragment
     * manager.
     */
    private final class ContextPagerAdapter extends FragmentStateAdapter {
        public ContextPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
            super(fm, lifecycle);
        }

        @Override
        public int getItemCount() {
            // This count must not exceed the lengths of the icon and title arrays indexed by
            // applyTabStyle and TabListener.
            return 2;
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 0 is the main page, and every other position is the description page.
            return position != 0 ? new ContextEditDescriptionFragment() : new ContextEditMainFragment();
        }
    }
}
