/*
 * Gives typed access to the filter_menu_list layout. The layout has a FrameLayout root, a
 * LinearLayout named filterLayout, and five TextViews used as filter entries. inflate builds the
 * tree and hands the root to bind. bind runs six lookups in a fixed order and stops at the first
 * one that fails. Only when all six succeed is the instance constructed. Otherwise a
 * NullPointerException names the failing id. Every field is final and set once in the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;

/**
 * Binding for R.layout.filter_menu_list.
 */
public final class FilterMenuListBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and returned by getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A descendant of the root, since the lookup searches only below it. The filter TextViews are
   * fields of this binding whether or not they sit inside it.
   */
  @NonNull
  public final LinearLayout filterLayout;
  @NonNull
  public final TextView dateFilter;

  @NonNull
  public final TextView hardBarkingFilter;

  @NonNull
  public final TextView userInitiatedFilter;

  @NonNull
  public final TextView userRequestedFilter;

  @NonNull
  public final TextView clearAllFilter;

  /**
   * Takes all six looked-up views in lookup order, plus the root. bind calls it only after every
   * lookup has succeeded.
   */
  private FilterMenuListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout filterLayout,
      @NonNull TextView dateFilter,
      @NonNull TextView hardBarkingFilter,
      @NonNull TextView userInitiatedFilter,
      @NonNull TextView userRequestedFilter,
      @NonNull TextView clearAllFilter) {
    this.rootView = rootView;
    this.filterLayout = filterLayout;
    this.dateFilter = dateFilter;
    this.hardBarkingFilter = hardBarkingFilter;
    this.userInitiatedFilter = userInitiatedFilter;
    this.userRequestedFilter = userRequestedFilter;
    this.clearAllFilter = clearAllFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without LayoutParams derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterMenuListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.filter_menu_list, parent, false);
    // The inflater used parent only to derive LayoutParams. This addView attaches the root and
    // requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterMenuListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      // Lookup order fixes which id is reported. For example, if dateFilter and clearAllFilter are
      // both missing, the message names dateFilter, the second lookup, because clearAllFilter, the
      // sixth, is never tried.
      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }
      id = R.id.dateFilter;
      TextView dateFilter = ViewBindings.findChildViewById(rootView, id);
      if (dateFilter == null) {
        break missingId;
      }

      id = R.id.hardBarkingFilter;
      TextView hardBarkingFilter = ViewBindings.findChildViewById(rootView, id);
      if (hardBarkingFilter == null) {
        break missingId;
      }

      id = R.id.userInitiatedFilter;
      TextView userInitiatedFilter = ViewBindings.findChildViewById(rootView, id);
      if (userInitiatedFilter == null) {
        break missingId;
      }

      id = R.id.userRequestedFilter;
      TextView userRequestedFilter = ViewBindings.findChildViewById(rootView, id);
      if (userRequestedFilter == null) {
        break missingId;
      }

      // The last lookup. Reaching past it means all six views exist.
      id = R.id.clearAllFilter;
      TextView clearAllFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearAllFilter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a FrameLayout.
      return new FilterMenuListBinding((FrameLayout) rootView, filterLayout,
          dateFilter,
          hardBarkingFilter,
          userInitiatedFilter,
          userRequestedFilter,
          clearAllFilter);
    }
    // Entered only through break. id holds the first failing lookup among the six.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
