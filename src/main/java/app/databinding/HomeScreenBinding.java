package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base for the home screen layout. Its 26 view references are public, final and set only by this
 * constructor.
 */
public abstract class HomeScreenBinding extends ViewDataBinding {

  public final AppBarLayout appBar;

  public final RecyclerView recyclerView;

  public final RelativeLayout headerLayout;

  public final TextView headerTitle;

  public final LinearLayout firstLayout;

  public final TextView firstText;

  public final LinearLayout secondLayout;

  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final AppCompatImageView thirdImage;

  public final AppCompatImageView fourthImage;

  public final RelativeLayout thirdLayout;

  public final AppCompatImageView fifthImage;

  public final AppCompatImageView sixthImage;

  public final AppCompatImageView seventhImage;

  public final FrameLayout frameLayout;

  public final LinearLayout fourthLayout;

  public final LinearLayout fifthLayout;

  public final LinearLayout sixthLayout;

  public final AppCompatImageView eighthImage;

  public final AppCompatTextView secondText;

  public final AppCompatImageView ninthImage;

  public final AppCompatImageView tenthImage;

  public final AppCompatImageView eleventhImage;

  public final AppCompatTextView thirdText;

  public final Toolbar toolbar;

  /**
   * The parameter order is the contract for any subclass. Many neighbouring parameters share a
   * type: first to fourth image, fifth to seventh image, ninth to eleventh image, and the fourth
   * to sixth LinearLayout. A shift by one position within such a run still compiles but binds
   * every following field of that run to the wrong view. Check this order against the layout
   * whenever a view is added or removed.
   */
  protected HomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView recyclerView, RelativeLayout headerLayout,
      TextView headerTitle, LinearLayout firstLayout, TextView firstText,
      LinearLayout secondLayout, AppCompatImageView firstImage, AppCompatImageView secondImage,
      AppCompatImageView thirdImage, AppCompatImageView fourthImage, RelativeLayout thirdLayout,
      AppCompatImageView fifthImage, AppCompatImageView sixthImage,
      AppCompatImageView seventhImage, FrameLayout frameLayout, LinearLayout fourthLayout,
      LinearLayout fifthLayout, LinearLayout sixthLayout, AppCompatImageView eighthImage,
      AppCompatTextView secondText, AppCompatImageView ninthImage, AppCompatImageView tenthImage,
      AppCompatImageView eleventhImage, AppCompatTextView thirdText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.headerTitle = headerTitle;
    this.firstLayout = firstLayout;
    this.firstText = firstText;
    this.secondLayout = secondLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.thirdLayout = thirdLayout;
    this.fifthImage = fifthImage;
    this.sixthImage = sixthImage;
    this.seventhImage = seventhImage;
    this.frameLayout = frameLayout;
    this.fourthLayout = fourthLayout;
    this.fifthLayout = fifthLayout;
    this.sixthLayout = sixthLayout;
    this.eighthImage = eighthImage;
    this.secondText = secondText;
    this.ninthImage = ninthImage;
    this.tenthImage = tenthImage;
    this.eleventhImage = eleventhImage;
    this.thirdText = thirdText;
    this.toolbar = toolbar;
  }
}
