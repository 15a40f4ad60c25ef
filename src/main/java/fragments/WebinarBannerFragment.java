/*
 * Shows a webinar banner with one button that opens a webinar page through Navigator. onCreateView
 * inflates the layout, stores the binding before reading it back, and attaches the click listener;
 * it does no text styling. WebinarBannerFragmentFields supplies the activity, and getMainActivity
 * throws if it is still unset when the button is clicked.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.WebinarBannerBinding;
import app.di.Injectable;
import app.navigation.Navigator;
import kotlin.jvm.internal.Intrinsics;

public final class WebinarBannerFragment extends Fragment implements Injectable {
    public MainActivity mainActivity;
	public WebinarBannerBinding binding;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebinarBannerBinding binding = WebinarBannerBinding.inflate(inflater, container, false);
		setBinding(binding);
		getBinding().btnMore.setOnClickListener(view -> {
			openWebinarPage(view);
		});

		View root = getBinding().getRoot();
		return root;
	}

    private final void openWebinarPage(View view) {
        Navigator.openUrl(getMainActivity(), "https://subscribe.planner.example/webinar");
    }

    public final void setBinding(WebinarBannerBinding webinarBannerBinding) {
        this.binding = webinarBannerBinding;
    }

    /**
     * Throws an uninitialized-property exception rather than returning null, so a click before the
     * activity is assigned fails at once.
     */
    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            return mainActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
        return null;
    }

    public final WebinarBannerBinding getBinding() {
        WebinarBannerBinding webinarBannerBinding = this.binding;
        if (webinarBannerBinding != null) {
            return webinarBannerBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        return null;
    }
}
