/*
 * Builds the main method screen as a vertical list of every MethodStruct from the bundled
 * method/root.json asset. onCreateView inflates the layout and wires the banner and the course
 * register button. onActivityCreated loads the asset through the Companion helper, parses and
 * numbers the structs, and gives the whole list to MethodsAdapter. The adapter's listener routes
 * each kind of tap. Items and articles open in the web view, books depend on purchase state, and
 * courses go to openUrl. The "open" callbacks navigate to the dedicated article, course and item
 * screens.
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.MethodArticle;
import com.cyvarix.gtd.data.model.MethodBook;
import com.cyvarix.gtd.data.model.MethodCourse;
import com.cyvarix.gtd.data.model.MethodItem;
import com.cyvarix.gtd.data.model.MethodStruct;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.widgets.decorations.TopDownDecoration;

import app.ui.content.MethodsAdapter;
import app.databinding.MethodBinding;
import app.di.Injectable;
import kotlin.jvm.internal.DefaultConstructorMarker;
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

public final class MethodFragment extends Fragment implements Injectable {
	/**
	 * Singleton holder for the asset reader, created through the constructor that takes the marker
	 * argument. The reader takes a Context, so it needs no fragment instance.
	 */
	public static final Companion companion = new Companion(null);
	public MainActivity mainActivity;
	public AppSettings appStorage;
	public Gson gson;
	private MethodBinding fragmentBinding;

	/**
	 * These static helpers receive the fragment and back the click lambdas set in
	 * onCreateView.
	 */
	private static final void openArticlesLink(MethodFragment fragment, View view) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
		// Opens a fixed articles address in the in-app web view; the click does not depend on the
		// view argument.
		Navigator.toWebView(fragment.getMainActivity(), "https://info.taskhub.example/method-android-rus-articles-method/?utm_source=app&utm_medium=android&utm_campaign=method_menu");
	}

	private static final void onPlanningButtonClick(MethodFragment fragment, View view) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
		// Forwards the button click to the instance method, which opens the fixed planning course
		// address.
		fragment.openPlanningCourse();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getMainActivity().setupToolbar(fragmentBinding.toolbar);
		fragmentBinding.toolbar.setTitle(R.string.method);
		fragmentBinding.appBar.setBackgroundColor(getAppStorage().isDarkTheme() ?
			ContextCompat.getColor(requireContext(), R.color.colorPrimary) :
			UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));

		// Starts as an empty list, so an IO failure, which is only logged below, still leaves a
		// usable empty list for the adapter.
		List<MethodStruct> structs = new ArrayList<>();
		try {
			String jsonStr = Companion.readRootJsonStatic(companion, getMainActivity());

			try {
				// Any parse exception replaces the result with an empty list.
				structs = getGson().fromJson(jsonStr, new StructListTypeToken().getType());
			} catch (Exception e) {
				e.printStackTrace();
				structs = new ArrayList<>();
			}

			// Gives each struct its position as an id, starting at 0.
			int i = 0;
			for (MethodStruct struct : structs) {
				struct.setId(i++);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Unlike the article and course screens, this adapter receives the structs whole, not a
		// flattened list.
		MethodsAdapter methodAdapter =
			new MethodsAdapter(structs, new MethodsAdapter.ItemClickListener() {
				@Override
				public void onMethodItemClick(MethodItem item) {
					kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
					// Resolved through LocalizedValues; a null result means the tap is ignored.
					String link = (String) LocalizedValues.getLocalizedValue(item.getLink());
					if (link != null) {
						Navigator.toWebView(getMainActivity(), link);
					}
				}

				@Override
				public void onArticleClick(MethodArticle article) {
					kotlin.jvm.internal.Intrinsics.checkNotNullParameter(article, "article");
					String link = (String) LocalizedValues.getLocalizedValue(article.getLink());
					if (link != null) {
						Navigator.toWebView(getMainActivity(), link);
					}
				}

				@Override
				public void onBookClick(MethodBook book) {
					kotlin.jvm.internal.Intrinsics.checkNotNullParameter(book, "book");
					// Only book id 2 with a recorded purchase goes to the download screen. For
					// example, book 2 not yet purchased, or book 3 either way, falls through to
					// its localized web link.
					if (book.getId() == 2L && getAppStorage().isBookPurchased()) {
						Navigator.toDownloadBook(getMainActivity(), null);
					} else {
						String link = (String) LocalizedValues.getLocalizedValue(book.getLink());
						if (link != null) {
							Navigator.toWebView(getMainActivity(), link);
						}
					}
				}

				@Override
				public void onCourseClick(MethodCourse course) {
					kotlin.jvm.internal.Intrinsics.checkNotNullParameter(course, "course");
					String link = (String) LocalizedValues.getLocalizedValue(course.getLink());
					if (link != null) {
						// Courses open through openUrl, whereas items and articles use the in-app
						// web view.
						Navigator.openUrl(getMainActivity(), link);
					}
				}

				@Override
				public void onOpenArticles() {
					// The three "open" callbacks pass null as the second Navigator argument.
					Navigator.toMethodArticles(getMainActivity(), null);
				}

				@Override
				public void onOpenCourses() {
					Navigator.toMethodCourses(getMainActivity(), null);
				}

				@Override
				public void onOpenItems() {
					Navigator.toMethodItems(getMainActivity(), null);
				}

				@Override
				public void onEmptyClick() {
				}
			});

		fragmentBinding.methodRecyclerView.setHasFixedSize(true);
		// A single-column list; the decoration adds 32 dp, converted to pixels.
		fragmentBinding.methodRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		fragmentBinding.methodRecyclerView.addItemDecoration(new TopDownDecoration(UiUtils.dpToPx(32)));
		fragmentBinding.methodRecyclerView.setAdapter(methodAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
		fragmentBinding = (MethodBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_method, container, false);

		// Listeners are attached here because the binding's views exist only after inflation. The
		// lambdas capture this fragment.
		fragmentBinding.methodBannerLayout.setOnClickListener(v -> openArticlesLink(this, v));
		fragmentBinding.courseRegisterButton.setOnClickListener(v -> onPlanningButtonClick(this, v));
		return fragmentBinding.getRoot();
	}

	private final void openPlanningCourse() {
		// Opens the fixed planning course address through openUrl.
		Navigator.openUrl(getMainActivity(), "https://courses.taskhub.example/planning101");
	}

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

	/**
	 * Holds the asset reader. The public constructor takes a DefaultConstructorMarker that it
	 * ignores and delegates to the private one, which is how the companion field above is built
	 * with null.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		/**
		 * Opens the asset from the given Context and concatenates its lines without separators,
		 * which is enough for JSON because line breaks are only whitespace.
		 */
		private final String readRootJson(Context ctx) throws IOException {
			StringBuilder buf = new StringBuilder();
			InputStream json = ctx.getAssets().open("method/root.json");
			BufferedReader in = new BufferedReader(new InputStreamReader(json, StandardCharsets.UTF_8));
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
			in.close();
			return buf.toString();
		}

		/**
		 * Static entry point that forwards to the companion's private reader.
		 */
		public static final String readRootJsonStatic(Companion companion, Context context) throws IOException {
			return companion.readRootJson(context);
		}
	}
}
