/*
 * Binds the calendar layout: a horizontal list, a calendar picker and an included week header
 * under a LinearLayout root. bind resolves them in that order, wraps the week header in
 * FooterBinding, and throws with the first missing ID's resource name. inflate builds the layout
 * and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.velnero.widget.material.calendar.CalendarPicker;

import app.calendar.binding.FooterBinding;

public final class LayoutCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView horizontalRecyclerView;

  @NonNull
  public final CalendarPicker verticalCalendarView;

  /**
   * The included week header is held as a FooterBinding, so its children are reached through this
   * object rather than as a view.
   */
  @NonNull
  public final FooterBinding weekHeader;

  private LayoutCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView horizontalRecyclerView, @NonNull CalendarPicker verticalCalendarView,
      @NonNull FooterBinding weekHeader) {
    this.rootView = rootView;
    this.horizontalRecyclerView = horizontalRecyclerView;
    this.verticalCalendarView = verticalCalendarView;
    this.weekHeader = weekHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added afterwards, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.horizontalRecyclerView;
      RecyclerView horizontalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerView == null) {
        break missingId;
      }

      id = R.id.verticalCalendarView;
      CalendarPicker verticalCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (verticalCalendarView == null) {
        break missingId;
      }

      id = R.id.weekHeader;
      // Looked up as a plain View because it roots an included layout; FooterBinding.bind below
      // resolves its children only after this null check passes.
      View weekHeader = ViewBindings.findChildViewById(rootView, id);
      if (weekHeader == null) {
        break missingId;
      }
      FooterBinding binding_weekHeader = FooterBinding.bind(weekHeader);

      // The LinearLayout cast happens last, so a wrong root type surfaces only once all three
      // children have been found.
      return new LayoutCalendarBinding((LinearLayout) rootView, horizontalRecyclerView,
          verticalCalendarView, binding_weekHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
