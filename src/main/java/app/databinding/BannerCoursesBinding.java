/*
 * Abstract binding for fragment_banner_courses that holds final references to the banner card, its
 * text, three TextView buttons and the root LinearLayout. A subclass such as BannerBindingImpl
 * supplies the views through the protected constructor. The static inflate methods go through
 * ViewDataBinding.inflateInternal with that layout id and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyvarix.gtd.R;

public abstract class BannerCoursesBinding extends ViewDataBinding {

	public final MaterialCardView banner;
	
	public final TextView courseText;
	
	public final TextView closeButton;
	
	public final TextView laterButton;
	
	public final TextView moreButton;
	
	public final LinearLayout rootLayout;
	
	/**
	 * closeButton, laterButton and moreButton are all TextView and are taken in that order. Swapping any
	 * two still compiles.
	 */
	protected BannerCoursesBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView banner, TextView courseText, TextView closeButton, TextView laterButton, TextView moreButton, LinearLayout rootLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.banner = banner;
		this.courseText = courseText;
		this.closeButton = closeButton;
		this.laterButton = laterButton;
		this.moreButton = moreButton;
		this.rootLayout = rootLayout;
	}
	
	/**
	 * The cast only succeeds if the layout resource resolves to a BannerCoursesBinding subclass;
	 * any other binding type throws ClassCastException.
	 */
	public static BannerCoursesBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachRoot, Object component) {
		return (BannerCoursesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_banner_courses, root, attachRoot, component);
	}
	
	public static BannerCoursesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachRoot) {
		// Passes DataBindingUtil's default component, so callers without their own component share
		// the app-wide one.
		return inflateWithComponent(inflater, root, attachRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
}
