/*
 * Gives typed access to the item_calendar_week layout, a FrameLayout root holding one
 * CalendarPicker. inflate builds the tree and passes its root to bind. bind looks up the picker
 * and constructs the binding, or throws a NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.velnero.widget.material.calendar.CalendarPicker;

/**
 * Binding for R.layout.item_calendar_week.
 */
public final class ItemCalendarWeekBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Searched only below the root, so the picker is a descendant of rootView, never the root
   * itself.
   */
  @NonNull
  public final CalendarPicker calendarPicker;

  private ItemCalendarWeekBinding(@NonNull FrameLayout rootView,
      @NonNull CalendarPicker calendarPicker) {
    this.rootView = rootView;
    this.calendarPicker = calendarPicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets this layout's own root; parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_calendar_week, parent, false);
    // parent must be non-null here. The inflater used it only for LayoutParams, and this call
    // attaches the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarWeekBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      // With a single lookup, the id reported on failure is always calendarPicker.
      id = R.id.calendarPicker;
      CalendarPicker calendarPicker = ViewBindings.findChildViewById(rootView, id);
      if (calendarPicker == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a FrameLayout.
      return new ItemCalendarWeekBinding((FrameLayout) rootView, calendarPicker);
    }
    // Only reached via break, when the picker lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
