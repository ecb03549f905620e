/*
 * Binds the list_item layout, whose root ConstraintLayout holds a calendar, an image, a generic
 * item view, a number picker, a time picker, title and value texts and a nested ConstraintLayout.
 * bind demands every one of these children. A layout variant lacking any of them, such as one with
 * only title and value, cannot be bound and throws naming the first absent child in lookup order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvario.gemini.dashcam.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  /**
   * Same object as rootView; bind takes it from the root rather than from a child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed only as View, so callers must cast it themselves if they need a narrower type.
   */
  @NonNull
  public final View itemView;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final TimePicker simpleTimePicker;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  @NonNull
  public final ConstraintLayout videoReqItem;

  private ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull CalendarView calendarView,
      @NonNull ConstraintLayout container, @NonNull ImageView imageView, @NonNull View itemView,
      @NonNull NumberPicker numberPicker, @NonNull TimePicker simpleTimePicker,
      @NonNull TextView title, @NonNull TextView value, @NonNull ConstraintLayout videoReqItem) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.container = container;
    this.imageView = imageView;
    this.itemView = itemView;
    this.numberPicker = numberPicker;
    this.simpleTimePicker = simpleTimePicker;
    this.title = title;
    this.value = value;
    this.videoReqItem = videoReqItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource ID.
    int id;
    missingId: {
      // Lookups run in field order, calendarView first and videoReqItem last, which fixes which
      // missing ID is reported.
      CalendarView calendarView = (CalendarView) ViewBindings.findChildViewById(rootView, R.id.calendarView);
      if (calendarView == null) {
        id = R.id.calendarView;
        break missingId;
      }
      // Needs no null check because it is the root itself; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        id = R.id.imageView;
        break missingId;
      }
      View itemView = ViewBindings.findChildViewById(rootView, R.id.item_view);
      if (itemView == null) {
        id = R.id.item_view;
        break missingId;
      }
      NumberPicker numberPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, R.id.numberPicker);
      if (numberPicker == null) {
        id = R.id.numberPicker;
        break missingId;
      }
      TimePicker simpleTimePicker = (TimePicker) ViewBindings.findChildViewById(rootView, R.id.simpleTimePicker);
      if (simpleTimePicker == null) {
        id = R.id.simpleTimePicker;
        break missingId;
      }
      // The title ID comes from a different package's R class than the rest, so the layout must
      // use that exact ID.
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, com.talvario.sdk.cms.R.id.title);
      if (title == null) {
        id = com.talvario.sdk.cms.R.id.title;
        break missingId;
      }
      TextView value = (TextView) ViewBindings.findChildViewById(rootView, R.id.value);
      if (value == null) {
        id = R.id.value;
        break missingId;
      }
      // Example: a root whose children include everything except video_req_item passes all seven
      // earlier checks, then breaks out with id set to that ID.
      ConstraintLayout videoReqItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.video_req_item);
      if (videoReqItem == null) {
        id = R.id.video_req_item;
        break missingId;
      }
      // Only reached when all eight child lookups succeeded. The root is passed both as rootView
      // and, through container, a second time.
      return new ListItemBinding((ConstraintLayout) rootView, calendarView, container, imageView,
          itemView, numberPicker, simpleTimePicker, title, value, videoReqItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
