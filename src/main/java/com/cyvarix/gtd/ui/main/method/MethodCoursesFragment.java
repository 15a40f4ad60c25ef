/*
 * Lists every course from the bundled method/root.json asset in a grid. The view is inflated
 * through the generated binding's static inflate. Once the activity exists, the asset is parsed
 * into numbered MethodStruct objects, each struct's course list is appended to one combined list,
 * and that list is passed to CourseAllAdapter. A course tap opens its localized link with
 * Navigator.openUrl, not the in-app web view, and the other listener callbacks are empty. Injected
 * fields are read through getters that throw until injection has happened.
 */
package com.cyvarix.gtd.ui.main.method;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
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

import app.ui.content.MethodsAdapter;
import app.ui.content.CourseAllAdapter;
import app.databinding.MethodCoursesFragmentBinding;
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

public final class MethodCoursesFragment extends Fragment implements Injectable {
	/**
	 * Filled in by the injector and read only through the fail-fast getters below.
	 */
	public MainActivity mainActivity;
	public AppSettings appStorage;
	public Gson gson;
	/**
	 * Assigned in onCreateView; onActivityCreated depends on it already being set.
	 */
	private MethodCoursesFragmentBinding fragmentBinding;

	/**
	 * Joins lines without newlines, which is harmless for JSON because line breaks are only
	 * whitespace there.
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
		fragmentBinding.toolbar.setTitle(R.string.method_courses);
		// Dark theme: the fixed colorPrimary resource. Light theme: the theme's colorAccent
		// attribute.
		fragmentBinding.appBar.setBackgroundColor(getAppStorage().isDarkTheme() ?
			ContextCompat.getColor(requireContext(), R.color.colorPrimary) :
			UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));

		List<MethodStruct> structs;
		// Both an IO failure and any parse exception end with an empty list, which yields an empty
		// grid.
		try {
			String jsonStr = readRootJson();

			try {
				structs = getGson().fromJson(jsonStr, new StructListTypeToken().getType());
			} catch (Exception e) {
				e.printStackTrace();
				structs = new ArrayList<>();
			}

			// Numbers the structs by position, starting at 0.
			int i = 0;
			for (MethodStruct struct : structs) {
				struct.setId(i++);
			}
		} catch (IOException e) {
			e.printStackTrace();
			structs = new ArrayList<>();
		}

		// Courses keep struct order and then list order. Structs whose course list is null are
		// skipped.
		List<MethodCourse> courses = new ArrayList<>();
		for (MethodStruct struct : structs) {
			List<MethodCourse> coursesList = struct.component4();
			if (coursesList != null) {
				courses.addAll(coursesList);
			}
		}

		CourseAllAdapter courseAllAdapter = new CourseAllAdapter(courses, new MethodsAdapter.ItemClickListener() {
			@Override
			public void onCourseClick(MethodCourse course) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(course, "course");
				// The link is resolved through LocalizedValues. A null result means the tap does
				// nothing; otherwise the link goes to openUrl.
				String link = (String) LocalizedValues.getLocalizedValue(course.getLink());
				if (link != null) {
					Navigator.openUrl(getMainActivity(), link);
				}
			}

			@Override
			public void onBookClick(MethodBook book) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(book, "book");
			}

			@Override
			public void onArticleClick(MethodArticle article) {
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(article, "article");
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

		// Two columns on tablets or in phone landscape, one in phone portrait.
		int spanCount = UiUtils.isTablet(requireContext()) ? 2 : (!UiUtils.isLandscape(requireContext()) ? 1 : 2);
		fragmentBinding.recyclerView.setHasFixedSize(true);
		fragmentBinding.recyclerView.setLayoutManager(new GridLayoutManager(getMainActivity(),
			spanCount));
		fragmentBinding.recyclerView.setAdapter(courseAllAdapter);
		// Uses the grid's span count so the 8 dp spacing lines up with the columns.
		fragmentBinding.recyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, UiUtils.dpToPx(8), false));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
		fragmentBinding = MethodCoursesFragmentBinding.inflate(inflater, container, false);
		return fragmentBinding.getRoot();
	}

	/**
	 * Returns the injected value or throws Kotlin's uninitialized-property exception; the return
	 * null after the throw is unreachable.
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
