package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyvarix.gtd.R;

/**
 * Views of fragment_banner_courses. BannerBindingImpl supplies them from its slot map.
 */
public abstract class BannerCoursesBinding extends ViewDataBinding {

	public final MaterialCardView banner;
	
	public final TextView bannerCourseText;
	
	public final TextView btnClose;
	
	public final TextView btnLater;
	
	public final TextView btnMore;
	
	public final LinearLayout rootLayout;
	
	/**
	 * btnClose, btnLater and btnMore are all TextView and are taken in that order. Swapping any
	 * two still compiles.
	 */
	protected BannerCoursesBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView banner, TextView bannerCourseText, TextView btnClose, TextView btnLater, TextView btnMore, LinearLayout rootLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.banner = banner;
		this.bannerCourseText = bannerCourseText;
		this.btnClose = btnClose;
		this.btnLater = btnLater;
		this.btnMore = btnMore;
		this.rootLayout = rootLayout;
	}
	
	public static BannerCoursesBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachRoot, Object component) {
		// The cast assumes the layout's binding is a BannerCoursesBinding; otherwise it throws
		// ClassCastException.
		return (BannerCoursesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_banner_courses, root, attachRoot, component);
	}
	
	public static BannerCoursesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachRoot) {
		// g_2.d() runs before inflating. Inflation then proceeds with a null component.
		androidx.databinding.g_2.d();
		return inflateWithComponent(inflater, root, attachRoot, null);
	}
}
