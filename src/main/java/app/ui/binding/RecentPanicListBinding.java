/*
 * Binds the recent event list screen. It holds a RecyclerView with a SwipeRefreshLayout, a
 * MultiCalendarView with a date title, an included filter menu, a MaterialMenuView, a scrub bar
 * with icon, a badge and two guidelines. bind finds fifteen children in a fixed order and binds
 * the filter menu include through FilterMenuListBinding. It takes the root itself as rootLayout
 * and builds the holder only if every lookup succeeds; otherwise it throws with the first missing
 * id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.talvario.gemini.ui.panic.list.MultiCalendarView;
import com.velnero.widget.material.menu.MaterialMenuView;

public final class RecentPanicListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View badge;

  /**
   * The field is named calendarView, but it is found by R.id.calendarViewLayout. Search for that
   * id, not the field name, when editing the layout.
   */
  @NonNull
  public final MultiCalendarView calendarView;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A Guideline is an invisible ConstraintLayout helper that other views are constrained to; it
   * draws nothing itself.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView errorText;

  /**
   * This is a nested binding over the included layout's root, found by R.id.filterMenuListLayout.
   * Its views are reached through its own fields.
   */
  @NonNull
  public final FilterMenuListBinding filterMenuList;

  @NonNull
  public final ConstraintLayout listLayout;

  @NonNull
  public final MaterialMenuView materialMenu;

  @NonNull
  public final SwipeRefreshLayout pullToRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the same object as rootView and is filled by a cast, not a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout scrubBar;

  @NonNull
  public final AppCompatImageView scrubIcon;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleSelectDate;

  /**
   * The seventeen arguments are positional, and several share a type: three ConstraintLayout,
   * three TextView and two Guideline. A swap would compile, so bind must match this order.
   */
  private RecentPanicListBinding(@NonNull ConstraintLayout rootView, @NonNull View badge,
      @NonNull MultiCalendarView calendarView, @NonNull CoordinatorLayout coordinator,
      @NonNull Guideline endGuideline, @NonNull TextView errorText,
      @NonNull FilterMenuListBinding filterMenuList, @NonNull ConstraintLayout listLayout,
      @NonNull MaterialMenuView materialMenu, @NonNull SwipeRefreshLayout pullToRefreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout scrubBar, @NonNull AppCompatImageView scrubIcon,
      @NonNull Guideline startGuideline, @NonNull TextView title,
      @NonNull TextView titleSelectDate) {
    this.rootView = rootView;
    this.badge = badge;
    this.calendarView = calendarView;
    this.coordinator = coordinator;
    this.endGuideline = endGuideline;
    this.errorText = errorText;
    this.filterMenuList = filterMenuList;
    this.listLayout = listLayout;
    this.materialMenu = materialMenu;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.scrubBar = scrubBar;
    this.scrubIcon = scrubIcon;
    this.startGuideline = startGuideline;
    this.title = title;
    this.titleSelectDate = titleSelectDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentPanicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching happens afterwards when requested, and
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recent_panic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentPanicListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.calendarViewLayout;
      MultiCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.filterMenuListLayout;
      // The include is first found as a plain View. It gets typed access only when
      // FilterMenuListBinding.bind wraps it on the next lines.
      View filterMenuListLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterMenuListLayout == null) {
        break missingId;
      }
      FilterMenuListBinding filterMenuList = FilterMenuListBinding.bind(filterMenuListLayout);

      id = R.id.listLayout;
      ConstraintLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.materialMenu;
      MaterialMenuView materialMenu = ViewBindings.findChildViewById(rootView, id);
      if (materialMenu == null) {
        break missingId;
      }

      id = R.id.pullToRefreshLayout;
      SwipeRefreshLayout pullToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root fills rootLayout by a cast placed before the remaining lookups. A root of another
      // type throws ClassCastException here, before scrubBar is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scrubBar;
      FrameLayout scrubBar = ViewBindings.findChildViewById(rootView, id);
      if (scrubBar == null) {
        break missingId;
      }

      id = R.id.scrubIcon;
      AppCompatImageView scrubIcon = ViewBindings.findChildViewById(rootView, id);
      if (scrubIcon == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // This id comes from a different R class than its neighbours; the lookup itself is
      // unchanged.
      id = com.talvario.sdk.cms.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleSelectDate;
      TextView titleSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (titleSelectDate == null) {
        break missingId;
      }

      // rootView goes in twice, as the root and as rootLayout, and the order must follow the
      // constructor's parameters.
      return new RecentPanicListBinding((ConstraintLayout) rootView, badge, calendarView,
          coordinator, endGuideline, errorText, filterMenuList, listLayout, materialMenu,
          pullToRefreshLayout, recyclerView, rootLayout, scrubBar, scrubIcon, startGuideline, title,
          titleSelectDate);
    }
    // For example, if filterMenuListLayout is absent, id holds R.id.filterMenuListLayout and
    // FilterMenuListBinding.bind is never called. listLayout and the later views are not looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
