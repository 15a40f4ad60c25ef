/*
 * Turns a layout resource id and the root view inflated from it into the binding object for that
 * layout. The id is first mapped through a static table to a small local id, then sent to one of
 * two switch methods, each covering up to 50 local ids. Each switch case checks the root view's
 * tag against the exact "folder/name_0" strings it knows and builds the matching binding class. A
 * layout with several folder variants gets a different class for each variant. Unknown layouts
 * yield null, and a known layout with a wrong or missing tag throws. The table and both switches
 * are static and read-only after class initialisation, so they can be used from any thread.
 */
package com.cyvarix.gtd;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AboutBinding;
import app.databinding.AccountSubscriptionBinding;
import app.databinding.ArticlesBindingImpl;
import app.databinding.BannerBindingImpl;
import app.databinding.BannerPromoBindingImpl;
import app.databinding.BannersFragmentBindingImpl;
import app.databinding.CalendarDialogBinding;
import app.databinding.CalendarDialogBindingImpl;
import app.databinding.ContextBinding;
import app.databinding.ContextDetailsBindingImpl;
import app.databinding.ContextIconBindingImpl;
import app.databinding.CoursesListBindingImpl;
import app.databinding.DailyPlanBinding2;
import app.databinding.CoversBinding;
import app.databinding.DateTimePickerBindingImpl;
import app.databinding.DialogBinding2;
import app.databinding.DialogBindingImpl;
import app.databinding.DialogMessageBindingImpl;
import app.databinding.DialogRequestBackgroundBinding;
import app.databinding.DrawerAltBindingImpl;
import app.databinding.DrawerBindingImpl;
import app.databinding.EpubPdfBinding;
import app.databinding.FragmentHolderBindingImpl;
import app.databinding.HomeDashboardBinding;
import app.databinding.IconsBindingImpl;
import app.databinding.ItemTextBindingImpl;
import app.databinding.ItemsListBindingImpl;
import app.databinding.LoginBinding;
import app.databinding.MainTabsBindingImpl;
import app.databinding.MemoBindingImpl;
import app.databinding.MemoEditBindingImpl;
import app.databinding.MethodBindingImpl;
import app.databinding.NotificationSettingsBinding;
import app.databinding.OnboardingBinding;
import app.databinding.PeriodRepeatBindingImpl;
import app.databinding.PremiumAltBindingImpl;
import app.databinding.PremiumBinding;
import app.databinding.PremiumBindingImpl;
import app.databinding.PremiumPurchaseBinding;
import app.databinding.PremiumSubscriptionBindingImpl;
import app.databinding.PreviewBindingImpl;
import app.databinding.ProfileBindingImpl;
import app.databinding.ProjectEditBinding;
import app.databinding.PurchaseBinding;
import app.databinding.QuizOptionsBindingImpl;
import app.databinding.ReviewDialogBindingImpl;
import app.databinding.SearchResultsBindingImpl;
import app.databinding.SettingsBinding;
import app.databinding.SettingsBinding2;
import app.databinding.SettingsBindingImpl;
import app.databinding.SettingsThemeBinding;
import app.databinding.SlideMenuBindingImpl;
import app.databinding.SortOptionsBindingImpl;
import app.databinding.SyncSettingsBindingImpl;
import app.databinding.TabbedPagerBinding;
import app.databinding.TabbedPagerBindingImpl;
import app.databinding.TaskDetailBindingImpl;
import app.databinding.TaskEditBindingImpl;
import app.databinding.TaskMemoBindingImpl;
import app.databinding.TimePickerBindingImpl;
import app.databinding.WebViewBinding2;
import app.databinding.WebinarBannerBindingImpl;
import app.databinding.WeekdaysBindingImpl;
import app.databinding.WidgetConfigBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the data binding mapper contract for this module: per-layout lookup, a dependency
 * list, and stub answers for tag and BR-id lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each R.layout resource id to a local id from 1 to 59. The local id of fragment_task
   * (53, no caller) is left unused. The local ids must match the case labels in the two batch methods
   * exactly. Renumbering one side without the other sends a
   * layout to the wrong binding class or to the wrong tag check.
   */
  private static final SparseIntArray layoutIds;

  static {
    // The initial capacity of 59 covers every local id, used or not. Adding a layout past that only
    // grows the array, but the new local id also needs a matching case in the batch methods.
    layoutIds = new SparseIntArray(59);
    // Local ids 1 to 3 belong to the activity layouts. The put order does not matter to the map,
    // but each value must be unique: two layouts sharing a local id would reach the same case, and
    // at least one of them would fail its tag check.
    layoutIds.put(R.layout.activity_login, 1);
    layoutIds.put(R.layout.activity_main, 2);
    layoutIds.put(R.layout.activity_widget_configure, 3);
    // Local ids 4 to 14 cover the dialog layouts; like every id up to 50, they are served by
    // createFirstBatchBinding.
    layoutIds.put(R.layout.dialog_alert, 4);
    layoutIds.put(R.layout.dialog_cover, 5);
    layoutIds.put(R.layout.dialog_date_time_picker, 6);
    layoutIds.put(R.layout.dialog_day, 7);
    layoutIds.put(R.layout.dialog_fast_actions, 8);
    layoutIds.put(R.layout.dialog_icon, 9);
    layoutIds.put(R.layout.dialog_notification, 10);
    layoutIds.put(R.layout.dialog_request_background, 11);
    layoutIds.put(R.layout.dialog_restriction_free, 12);
    layoutIds.put(R.layout.dialog_sort_type, 13);
    layoutIds.put(R.layout.dialog_time_picker, 14);
    // Local ids 15 to 55 cover the fragment layouts and cross the batch boundary: up to 50 go to
    // the first switch method, 51 and above to the second.
    layoutIds.put(R.layout.fragment_account, 15);
    layoutIds.put(R.layout.fragment_account_control, 16);
    layoutIds.put(R.layout.fragment_banner_courses, 17);
    layoutIds.put(R.layout.fragment_banner_promo, 18);
    layoutIds.put(R.layout.fragment_banner_webinar, 19);
    layoutIds.put(R.layout.fragment_banners, 20);
    layoutIds.put(R.layout.fragment_browser, 21);
    layoutIds.put(R.layout.fragment_download_book, 22);
    layoutIds.put(R.layout.fragment_edit_context, 23);
    layoutIds.put(R.layout.fragment_edit_context_description, 24);
    layoutIds.put(R.layout.fragment_edit_context_main, 25);
    layoutIds.put(R.layout.fragment_edit_project, 26);
    layoutIds.put(R.layout.fragment_edit_project_description, 27);
    layoutIds.put(R.layout.fragment_edit_project_main, 28);
    layoutIds.put(R.layout.fragment_edit_project_meta, 29);
    layoutIds.put(R.layout.fragment_edit_task, 30);
    layoutIds.put(R.layout.fragment_edit_task_description, 31);
    layoutIds.put(R.layout.fragment_edit_task_main, 32);
    layoutIds.put(R.layout.fragment_edit_task_meta, 33);
    layoutIds.put(R.layout.fragment_edit_task_notifications, 34);
    layoutIds.put(R.layout.fragment_help, 35);
    layoutIds.put(R.layout.fragment_method, 36);
    layoutIds.put(R.layout.fragment_method_articles, 37);
    layoutIds.put(R.layout.fragment_method_courses, 38);
    layoutIds.put(R.layout.fragment_method_items, 39);
    layoutIds.put(R.layout.fragment_navigation_menu, 40);
    layoutIds.put(R.layout.fragment_period, 41);
    layoutIds.put(R.layout.fragment_premium, 42);
    layoutIds.put(R.layout.fragment_print_preview, 43);
    layoutIds.put(R.layout.fragment_review, 44);
    layoutIds.put(R.layout.fragment_section, 45);
    layoutIds.put(R.layout.fragment_settings, 46);
    layoutIds.put(R.layout.fragment_settings_general, 47);
    layoutIds.put(R.layout.fragment_settings_sync, 48);
    layoutIds.put(R.layout.fragment_settings_theme, 49);
    layoutIds.put(R.layout.fragment_settings_view, 50);
    layoutIds.put(R.layout.fragment_subscription, 51);
    layoutIds.put(R.layout.fragment_subscription_old, 52);
    // No put yields 53, so the second switch has no case for it; giving 53 to a new layout means
    // adding a case 53 there too.
    layoutIds.put(R.layout.fragment_universal_recyclerview, 54);
    layoutIds.put(R.layout.fragment_view_task, 55);
    // Local ids 56 to 59 cover the remaining item, search and welcome layouts, all in the second
    // batch.
    layoutIds.put(R.layout.item_barrel_picker, 56);
    layoutIds.put(R.layout.search_add_layout, 57);
    layoutIds.put(R.layout.welcome_first_fragment, 58);
    // 59 is the highest local id. A new layout could take 60 to 100 and still land in the second
    // batch, but 101 or more gives batch index 2, which getDataBinder has no branch for, so it
    // would silently get null.
    layoutIds.put(R.layout.welcome_second_fragment, 59);
  }

  /**
   * Lists other mappers to consult for layouts this one does not know; here only the androidx base
   * adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is built on every call; nothing here caches it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Only DataBindingUtil.bind(View) asks for a layout by its root tag, and nothing in the app
   * calls it, so no tag table is kept: 0 means "not one of this module's layouts".
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * No layout declares a variable, so there are no BR ids to name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Resolves a single-root layout: table lookup, tag presence check, then dispatch to a batch
   * method by local id. Returns null when the layout id is not in the table, so another mapper may
   * handle it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and local ids start at 1, so 0 means the
    // layout is not in the table. For example, a layout id from the base adapters module yields 0
    // and the method returns null without reading the tag.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read for layouts in the table. An untagged view for an unknown layout
      // therefore returns null rather than throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag fails here, before any batch method runs, with a
        // RuntimeException rather than the IllegalArgumentException the batch methods throw.
        throw new RuntimeException("view must have a tag");
      }
      // Local ids start at 1 and are handled in batches of 50, one method per batch
      int batchIndex = (localizedLayoutId - 1) / 50;
      // Only indices 0 and 1 are handled. Any other index falls out of the switch to the null
      // return below; the current table tops out at 59, so it never produces one.
      switch(batchIndex) {
        case 0: {
          return createFirstBatchBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createSecondBatchBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  /**
   * Handles layouts inflated into several root views. It validates the first view's tag for known
   * layouts but never builds a binding, so every path ends in null or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before the table is consulted, so views[0] below is
    // always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; 0 again means the layout is not in the table.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is examined; the tags on the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first view has no tag throws here, the same way the single-view
        // overload does.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for known layouts with a tagged first view alike, so callers
    // get null either way.
    return null;
  }

  /**
   * Serves local ids 1 to 50, one case each. Every case returns a new binding for an exact tag
   * match, and otherwise throws IllegalArgumentException naming the layout and echoing the
   * received tag.
   */
  private final ViewDataBinding createFirstBatchBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      case 1: {
        // Calling equals on the literal means a tag of any type is accepted without a
        // NullPointerException, and a non-String tag never matches, so it ends in the throw below.
        if ("layout/activity_login_0".equals(tag)) {
          return new LoginBinding(bindingComponent, view);
        }
        // The message includes the received tag, so a mismatched folder or name shows up directly
        // in the exception.
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case 2: {
        // activity_main has three folder variants, each bound by its own class. The tag strings
        // are all distinct, so the order of these checks does not change the result. A folder not
        // listed here, such as a plain landscape variant, would throw.
        if ("layout-sw600dp-land/activity_main_0".equals(tag)) {
          return new SlideMenuBindingImpl(bindingComponent, view);
        }
        if ("layout/activity_main_0".equals(tag)) {
          return new DrawerBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_main_0".equals(tag)) {
          return new DrawerAltBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_widget_configure_0".equals(tag)) {
          return new WidgetConfigBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_widget_configure is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/dialog_alert_0".equals(tag)) {
          return new DialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alert is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/dialog_cover_0".equals(tag)) {
          return new CoversBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cover is invalid. Received: " + tag);
      }
      // dialog_date_time_picker has three folder variants, each bound by its own class; the
      // folder recorded in the tag picks the class.
      case 6: {
        // The hdpi and mdpi variants map to different classes, so which class comes back depends
        // on which density folder the resource system picked for the device.
        if ("layout-hdpi/dialog_date_time_picker_0".equals(tag)) {
          return new CalendarDialogBinding(bindingComponent, view);
        }
        if ("layout/dialog_date_time_picker_0".equals(tag)) {
          return new CalendarDialogBindingImpl(bindingComponent, view);
        }
        if ("layout-mdpi/dialog_date_time_picker_0".equals(tag)) {
          return new DateTimePickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_date_time_picker is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/dialog_day_0".equals(tag)) {
          return new WeekdaysBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_day is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/dialog_fast_actions_0".equals(tag)) {
          return new DialogBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fast_actions is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/dialog_icon_0".equals(tag)) {
          return new IconsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_icon is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/dialog_notification_0".equals(tag)) {
          return new DialogMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notification is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/dialog_request_background_0".equals(tag)) {
          return new DialogRequestBackgroundBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_request_background is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/dialog_restriction_free_0".equals(tag)) {
          // Binding class names do not follow layout names here or elsewhere in these switches, so
          // the mapping has to be read case by case, not inferred.
          return new PurchaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_restriction_free is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/dialog_sort_type_0".equals(tag)) {
          return new SortOptionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sort_type is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/dialog_time_picker_0".equals(tag)) {
          return new TimePickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_time_picker is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/fragment_account_0".equals(tag)) {
          return new AccountSubscriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/fragment_account_control_0".equals(tag)) {
          return new ProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_control is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/fragment_banner_courses_0".equals(tag)) {
          return new BannerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banner_courses is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/fragment_banner_promo_0".equals(tag)) {
          return new BannerPromoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banner_promo is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/fragment_banner_webinar_0".equals(tag)) {
          return new WebinarBannerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banner_webinar is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/fragment_banners_0".equals(tag)) {
          return new BannersFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_banners is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/fragment_browser_0".equals(tag)) {
          return new WebViewBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_browser is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/fragment_download_book_0".equals(tag)) {
          return new EpubPdfBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_download_book is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/fragment_edit_context_0".equals(tag)) {
          // fragment_edit_context and fragment_edit_task (case 30) use two distinct classes,
          // TabbedPagerBindingImpl and TabbedPagerBinding; swapping them would build the wrong
          // view references for each layout.
          return new TabbedPagerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_context is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/fragment_edit_context_description_0".equals(tag)) {
          return new MemoEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_context_description is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/fragment_edit_context_main_0".equals(tag)) {
          return new ContextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_context_main is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/fragment_edit_project_0".equals(tag)) {
          return new MainTabsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_project is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/fragment_edit_project_description_0".equals(tag)) {
          return new MemoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_project_description is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/fragment_edit_project_main_0".equals(tag)) {
          return new ProjectEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_project_main is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/fragment_edit_project_meta_0".equals(tag)) {
          return new ContextIconBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_project_meta is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/fragment_edit_task_0".equals(tag)) {
          return new TabbedPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_task is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/fragment_edit_task_description_0".equals(tag)) {
          return new TaskMemoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_task_description is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/fragment_edit_task_main_0".equals(tag)) {
          return new TaskEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_task_main is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/fragment_edit_task_meta_0".equals(tag)) {
          return new ContextDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_task_meta is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/fragment_edit_task_notifications_0".equals(tag)) {
          return new NotificationSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_task_notifications is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/fragment_help_0".equals(tag)) {
          return new AboutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/fragment_method_0".equals(tag)) {
          return new MethodBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_method is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/fragment_method_articles_0".equals(tag)) {
          return new ArticlesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_method_articles is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/fragment_method_courses_0".equals(tag)) {
          return new CoursesListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_method_courses is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/fragment_method_items_0".equals(tag)) {
          return new ItemsListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_method_items is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/fragment_navigation_menu_0".equals(tag)) {
          return new HomeDashboardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_navigation_menu is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/fragment_period_0".equals(tag)) {
          return new PeriodRepeatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_period is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/fragment_premium_0".equals(tag)) {
          return new PremiumBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_premium is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/fragment_print_preview_0".equals(tag)) {
          return new PreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_print_preview is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/fragment_review_0".equals(tag)) {
          return new ReviewDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_review is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/fragment_section_0".equals(tag)) {
          return new FragmentHolderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_section is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/fragment_settings_0".equals(tag)) {
          // Cases 46, 47 and 50 likewise use three distinct settings classes: SettingsBinding2,
          // SettingsBindingImpl and SettingsBinding.
          return new SettingsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/fragment_settings_general_0".equals(tag)) {
          return new SettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_general is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/fragment_settings_sync_0".equals(tag)) {
          return new SyncSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_sync is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/fragment_settings_theme_0".equals(tag)) {
          return new SettingsThemeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_theme is invalid. Received: " + tag);
      }
      case 50: {
        // Local id 50 is the last one in this batch; the next local id, 51, goes to
        // createSecondBatchBinding.
        if ("layout/fragment_settings_view_0".equals(tag)) {
          return new SettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_view is invalid. Received: " + tag);
      }
    }
    // Only reached for a local id with no case here. getDataBinder sends only 1 to 50, and each of
    // those has a case, so the current table never gets here.
    return null;
  }

  /**
   * Serves local ids 51 to 59 with the same exact-tag rule as the first batch: build on a match,
   * throw IllegalArgumentException otherwise.
   */
  private final ViewDataBinding createSecondBatchBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    switch (localizedLayoutId) {
      case 51: {
        // fragment_subscription has default, sw600dp and land variants, each bound by a different
        // class. Only these three exact tags are accepted, so any other folder variant of this
        // layout throws.
        if ("layout/fragment_subscription_0".equals(tag)) {
          return new PremiumBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/fragment_subscription_0".equals(tag)) {
          return new PremiumSubscriptionBindingImpl(bindingComponent, view);
        }
        if ("layout-land/fragment_subscription_0".equals(tag)) {
          return new PremiumAltBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/fragment_subscription_old_0".equals(tag)) {
          return new PremiumPurchaseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subscription_old is invalid. Received: " + tag);
      }
      // Case 54 directly follows case 52 because no layout in the table maps to 53.
      case 54: {
        if ("layout/fragment_universal_recyclerview_0".equals(tag)) {
          return new DailyPlanBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_universal_recyclerview is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/fragment_view_task_0".equals(tag)) {
          return new TaskDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_view_task is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/item_barrel_picker_0".equals(tag)) {
          return new ItemTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_barrel_picker is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/search_add_layout_0".equals(tag)) {
          return new SearchResultsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_add_layout is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/welcome_first_fragment_0".equals(tag)) {
          return new OnboardingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for welcome_first_fragment is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/welcome_second_fragment_0".equals(tag)) {
          return new QuizOptionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for welcome_second_fragment is invalid. Received: " + tag);
      }
    }
    // Reached for local id 53, or for 60 to 100, if such ids were added to the table without cases
    // here. That gives a silent null instead of the tag exception.
    return null;
  }
}
