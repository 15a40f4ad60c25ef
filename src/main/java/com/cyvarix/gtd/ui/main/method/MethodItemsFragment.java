/*
 * Shows a grid of learning-material items read from the JSON asset method/root.json. The nested
 * loader reads the asset as text. Gson turns it into a list of MethodStruct, which is numbered in
 * order and flattened into one list of MethodItem for MethodItemAdapter. Each of the four
 * item-click callbacks opens the item's localized link in a web view. onCreateView must run before
 * onActivityCreated, because it creates the binding that the later step fills.
 */
package com.cyvarix.gtd.ui.main.method;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.MethodArticle;
import com.cyvarix.gtd.data.model.MethodBook;
import com.cyvarix.gtd.data.model.MethodCourse;
import com.cyvarix.gtd.data.model.MethodItem;
import com.cyvarix.gtd.data.model.MethodStruct;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.widgets.decorations.SpacesItemDecoration;

import app.ui.content.MethodsAdapter;
import app.ui.content.MethodItemAdapter;
import app.databinding.ItemsListBinding;
import app.di.Injectable;
import app.navigation.Navigator;
import app.settings.AppSettings;
import app.util.LocalizedValues;
import app.util.UiUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MethodItemsFragment extends Fragment implements Injectable {
    /**
     * appStorage, gson and mainActivity are only read through the getters below and are never
     * assigned in this class, so they must be set before onActivityCreated or it throws a
     * NullPointerException.
     */
    public AppSettings appStorage;
    public Gson gson;
    public MainActivity mainActivity;
    /**
     * Stateless loader with a private constructor, so this is its only instance; the outer class
     * can still call its private method because nested classes share private access.
     */
    public static final MethodRootLoader loader = new MethodRootLoader();
    /**
     * Assigned in onCreateView and only read afterwards; it is null before the view exists.
     */
    private ItemsListBinding fragmentBinding;

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMainActivity().setupToolbar(fragmentBinding.toolbar);
        fragmentBinding.toolbar.setTitle(R.string.basics);
        // In dark theme the app bar takes the fixed colorPrimary; otherwise it takes the current
        // theme's colorAccent attribute.
        fragmentBinding.appBar.setBackgroundColor(getAppStorage().isDarkTheme() ? ContextCompat.getColor(requireContext(), R.color.colorPrimary) : UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));

        List<MethodStruct> list;
        // Read errors and parse errors both end in an empty list, so a missing or malformed asset
        // shows an empty grid instead of crashing; fromJson can also return null, for example on
        // empty text.
        try {
            String json = loader.readAssetText(getMainActivity());
            try {
                list = getGson().fromJson(json, new StructListTypeToken().getType());
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        if (list == null) list = new ArrayList<>();
        int i = 0;
        // Присваиваем структурам ID по порядку.
        Iterator<MethodStruct> it = list.iterator();
        // Three structs in file order get ids 0, 1 and 2.
        while (it.hasNext()) {
            it.next().setId(i++);
        }

        // Only the structs' item lists are shown, not the structs themselves: struct A with two
        // items, B with a null list and C with one item give the three rows A1, A2, C1.
        List<MethodItem> listItems = new ArrayList<>();
        for (MethodStruct struct : list) {
            List<MethodItem> items = struct.component3();
            if (items != null)
                listItems.addAll(items);
        }
        // Each link callback resolves the link for the current locale and does nothing when there
        // is none; the header, footer, more and close callbacks are empty.
        MethodItemAdapter methodItemAdapter = new MethodItemAdapter(listItems, new MethodsAdapter.ItemClickListener() {
            @Override
            public void onBookClick(MethodBook book) {
                String link = LocalizedValues.getLocalizedValue(book.getLink());
                if (link != null) {
                    Navigator.toWebView(getMainActivity(), link);
                }
            }

            @Override
            public void onArticleClick(MethodArticle article) {
                String link = LocalizedValues.getLocalizedValue(article.getLink());
                if (link != null) {
                    Navigator.toWebView(getMainActivity(), link);
                }
            }

            @Override
            public void onCourseClick(MethodCourse course) {
                String link = LocalizedValues.getLocalizedValue(course.getLink());
                if (link != null) {
                    Navigator.toWebView(getMainActivity(), link);
                }
            }

            @Override
            public void onMethodItemClick(MethodItem item) {
                String link = LocalizedValues.getLocalizedValue(item.getLink());
                if (link != null) {
                    Navigator.toWebView(getMainActivity(), link);
                }
            }

            public void onHeaderClick() {
            }

            public void onFooterClick() {

            }

            public void onMoreClick() {
            }

            public void onCloseClick() {

            }
        });

        // Three columns in portrait and six in landscape; the same count goes to the spacing
        // decoration so the gaps line up with the columns.
        int spanCount = UiUtils.isLandscape(requireContext()) ? 6 : 3;
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, which saves a layout pass.
        fragmentBinding.itemsList.setHasFixedSize(true);
        fragmentBinding.itemsList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        fragmentBinding.itemsList.setAdapter(methodItemAdapter);
        // Добавляем отступы для списка.
        fragmentBinding.itemsList.addItemDecoration(new SpacesItemDecoration(spanCount, UiUtils.dpToPx(8), false));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_method_items, container, false);
        View root = fragmentBinding.getRoot();

        return root;
    }

    public final AppSettings getAppStorage() {
        return appStorage;
    }

    public final MainActivity getMainActivity() {
        return mainActivity;
    }

    public final Gson getGson() {
        return gson;
    }

    public static final class MethodRootLoader {
        private MethodRootLoader() {
        }

        /**
         * Throws IOException when the asset cannot be opened. readLine drops line breaks, so lines
         * are joined directly; JSON is unaffected because line breaks only ever sit between tokens
         * as whitespace.
         */
        private final String readAssetText(Context ctx) throws IOException {
            StringBuilder buf = new StringBuilder();
            InputStream json = ctx.getAssets().open("method/root.json");
            BufferedReader in = new BufferedReader(new InputStreamReader(json, StandardCharsets.UTF_8));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }

            in.close();

            String jsonStr = buf.toString();
            return jsonStr;
        }

    }
}
