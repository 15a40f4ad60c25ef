/*
 * Shows a course banner whose text gets a colored highlight around one fixed word, and whose three
 * buttons lead away from the banner. onCreateView inflates the layout, stores the binding, styles
 * the text and wires the buttons. Each click handler gets the activity through getMainActivity and
 * hands it to Navigator. CourseBannerFragmentFields sets that activity from outside, and it must
 * be set before any click, or the getter throws.
 */
package fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import kotlin.text.StringsKt;
import app.settings.AppSettings;
import app.databinding.BannerCoursesBinding;
import app.di.Injectable;
import app.navigation.Navigator;
import kotlin.jvm.internal.Intrinsics;

public final class CourseBannerFragment extends Fragment implements Injectable {
    public MainActivity mainActivity;
	public BannerCoursesBinding fragmentBinding;
	/**
	 * Set only through CourseBannerFragmentFields.setAppSettings.
	 */
	public AppSettings pageBinding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BannerCoursesBinding fragmentBinding = BannerCoursesBinding.inflate(inflater, container, false);
		// The binding is stored first because every later step reads it back through
		// getFragmentBinding, which throws while the field is null.
		setFragmentBinding(fragmentBinding);

		String highlightColor = "#FFAB40";
		SpannableString text = new SpannableString(getString(R.string.banner_course_text));
		final String highlightText = "WELCOME";
		// the highlight also covers one character before and one after the word
		final int startIndex = StringsKt.indexOf(text, highlightText, 0, false) - 1;
		// If the word starts at index 5, startIndex is 4 and the span ends at 4 + 7 + 2 = 13,
		// covering indices 4 to 12. The word must sit after index 0 and end before the last
		// character, or the bounds fall outside the text.
		final int extendedSymbols = 2;
		text.setSpan(new BackgroundColorSpan(Color.parseColor(highlightColor)), startIndex, startIndex + highlightText.length() + extendedSymbols, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getFragmentBinding().courseText.setText(text);
		// The close button and the later button both open the courses screen with a null argument.
		getFragmentBinding().closeButton.setOnClickListener(view -> {
			onFirstButtonClick(view);
		});
		getFragmentBinding().moreButton.setOnClickListener(view -> {
			// Only the more button leaves the courses screen aside and opens an external page
			// instead.
			openCoursesSite(view);
		});
		getFragmentBinding().laterButton.setOnClickListener(view -> {
			onThirdButtonClick(view);
		});
		View root = getFragmentBinding().getRoot();
		return root;
	}

    private final void onFirstButtonClick(View view) {
		Navigator.toMethodCourses(getMainActivity(), null);
    }

    private final void openCoursesSite(View view) {
		Navigator.openUrl(getMainActivity(), "https://courses.planner.example/");
    }

    private final void onThirdButtonClick(View view) {
		Navigator.toMethodCourses(getMainActivity(), null);
    }

	public final void setFragmentBinding(BannerCoursesBinding bannerCoursesBinding) {
		this.fragmentBinding = bannerCoursesBinding;
	}

    /**
     * Returns the activity, or throws an uninitialized-property exception while it is unset, so
     * the trailing return null is never reached.
     */
    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.mainActivity;
        if(mainActivity != null) {
            return mainActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
        return null;
    }

    /**
     * Uses the same throw-on-null rule as getMainActivity, applied to the layout binding.
     */
    public final BannerCoursesBinding getFragmentBinding() {
        BannerCoursesBinding bannerCoursesBinding = this.fragmentBinding;
        if(bannerCoursesBinding != null) {
            return bannerCoursesBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        return null;
    }
}
