/*
 * Shows every article from the bundled method/root.json asset in a grid. onCreateView inflates the
 * binding, and onActivityCreated relies on it: that method reads the asset, parses it with the
 * injected Gson into MethodStruct objects, numbers them, merges each struct's article list into
 * one list and hands it to ArticleAllAdapter. Tapping an article opens its localized link in the
 * in-app web view, and every other listener callback does nothing. The three public fields must be
 * injected before onActivityCreated runs, because their getters throw while the fields are null.
 */
package com.cyvarix.gtd.ui.main.method;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.MethodArticle;
import com.cyvarix.gtd.data.model.MethodBook;
import com.cyvarix.gtd.data.model.MethodCourse;
import com.cyvarix.gtd.data.model.MethodItem;
import com.cyvarix.gtd.data.model.MethodStruct;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.widgets.decorations.SpacesItemDecoration;

import app.ui.content.ArticleAllAdapter;
import app.ui.content.MethodsAdapter;
import app.databinding.ArticlesBinding;
import app.di.Injectable;
import app.navigation.Navigator;
import app.settings.AppSettings;
import app.util.LocalizedValues;
import app.util.UiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class MethodArticlesFragment extends Fragment implements Injectable {
	/**
	 * Public so the injector can assign them; the code reads them only through the getters at the
	 * bottom of the class, which fail fast while a field is still null.
	 */
	public MainActivity mainActivity;
	public AppSettings appStorage;
	public Gson gson;
	/**
	 * Set in onCreateView, which the framework calls before onActivityCreated, so the reads below
	 * see the inflated views.
	 */
	private ArticlesBinding fragmentBinding;

	/**
	 * Reads the asset line by line and joins the lines with no separator. Valid JSON survives
	 * this, because line breaks between tokens are only whitespace.
	 */
	private String readRootJson() throws IOException {
		StringBuilder buf = new StringBuilder();
		InputStream json = getMainActivity().getAssets().open("method/root.json");
		BufferedReader in = new BufferedReader(new InputStreamReader(json, StandardCharsets.UTF_8));
		String str;
		while ((str = in.readLine()) != null) {
			buf.append(str);
		}
		in.close();
		String jsonStr = buf.toString();
		return jsonStr;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getMainActivity().setupToolbar(fragmentBinding.toolbar);
		fragmentBinding.toolbar.setTitle(R.string.method_articles);
		// In a dark theme the bar uses the colorPrimary resource; otherwise it takes colorAccent
		// from the current theme.
		fragmentBinding.appBar.setBackgroundColor(getAppStorage().isDarkTheme() ?
			ContextCompat.getColor(requireContext(), R.color.colorPrimary) :
			UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));

		List<MethodStruct> structs;
		// The two catches give a single fallback: an unreadable asset or a parse error both leave
		// an empty list, so the grid shows nothing instead of the screen crashing.
		try {
			String jsonStr = readRootJson();
			try {
				structs = getGson().fromJson(jsonStr, new StructListTypeToken().getType());
			} catch (Exception e) {
				e.printStackTrace();
				structs = new ArrayList<>();
			}

			// Ids follow file order, so the first struct gets 0, the second 1, and so on.
			int i = 0;
			for (MethodStruct struct : structs) {
				struct.setId(i++);
			}
		} catch (IOException e) {
			e.printStackTrace();
			structs = new ArrayList<>();
		}

		// Flattens the structs in order: all articles of struct 0 come first, then those of struct
		// 1. A struct with no article list adds nothing.
		List<MethodArticle> articles = new ArrayList<>();
		for (MethodStruct struct : structs) {
			List<MethodArticle> articlesList = struct.component5();
			if (articlesList != null) {
				articles.addAll(articlesList);
			}
		}

		ArticleAllAdapter articleAllAdapter = new ArticleAllAdapter(articles, new MethodsAdapter.ItemClickListener() {
			@Override
			public void onArticleClick(MethodArticle article) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(article, "article");
				// The link goes through LocalizedValues; when that resolves to null the tap is
				// ignored.
				String link = (String) LocalizedValues.getLocalizedValue(article.getLink());
				if (link != null) {
					Navigator.toWebView(getMainActivity(), link);
				}
			}

			@Override
			public void onBookClick(MethodBook book) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(book, "book");
			}

			@Override
			public void onCourseClick(MethodCourse course) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(course, "course");
			}

			@Override
			public void onOpenArticles() {
			}

			@Override
			public void onOpenCourses() {
			}

			@Override
			public void onOpenItems() {
			}

			@Override
			public void onMethodItemClick(MethodItem item) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
			}

			@Override
			public void onEmptyClick() {
			}
		});

		// Tablets always get 2 columns. Phones get 1 column in portrait and 2 in landscape.
		int spanCount = UiUtils.isTablet(requireContext()) ? 2 : (!UiUtils.isLandscape(requireContext()) ? 1 : 2);
		fragmentBinding.recyclerView.setHasFixedSize(true);
		fragmentBinding.recyclerView.setLayoutManager(new GridLayoutManager(getMainActivity()
			, spanCount));
		fragmentBinding.recyclerView.setAdapter(articleAllAdapter);
		// The decoration is given the same span count as the layout manager so spacing matches the
		// columns. The 8 dp gap is converted to pixels.
		fragmentBinding.recyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, UiUtils.dpToPx(8), false));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
		fragmentBinding = (ArticlesBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_method_articles, container, false);
		return fragmentBinding.getRoot();
	}

	/**
	 * Each getter returns its field or throws Kotlin's uninitialized-property exception; the
	 * trailing return null is never reached.
	 */
	public final AppSettings getAppStorage() {
		AppSettings appSettings = appStorage;
		if (appSettings != null) {
			return appSettings;
		}
		kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appStorage");
		return null;
	}

	public final MainActivity getMainActivity() {
		MainActivity mainActivity2 = mainActivity;
		if (mainActivity2 != null) {
			return mainActivity2;
		}
		kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
		return null;
	}

	public final Gson getGson() {
		Gson gson2 = gson;
		if (gson2 != null) {
			return gson2;
		}
		kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("gson");
		return null;
	}
}
