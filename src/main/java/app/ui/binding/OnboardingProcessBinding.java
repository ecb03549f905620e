/*
 * Binds the onboarding process screen: a clickable text, a continue button, a help icon, a scroll
 * area, a text view and a plain androidx Toolbar rather than a nested toolbar binding. inflate
 * builds the layout and hands the root to bind, which checks each ID in order and throws naming
 * the first one missing. Two pairs of fields each share one object: needHelpIcon with needHelp,
 * and container with the root that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for {@link R.layout#onboarding_process_fragment} layout.
 */
public final class OnboardingProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clickableText;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Found under the ID needHelp; the needHelp field below holds the same reference, so setting a
   * listener through either one affects a single view.
   */
  @NonNull
  public final AppCompatImageView needHelpIcon;

  /** The same view as needHelpIcon, under its id. */
  @NonNull
  public final AppCompatImageView needHelp;

  /**
   * Not looked up: bind assigns the root itself, so container and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textView;

  /**
   * The view with ID toolBar, typed as androidx Toolbar; a view of another type there fails with
   * ClassCastException at the lookup.
   */
  @NonNull
  public final Toolbar toolbar;

  private OnboardingProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clickableText, @NonNull MaterialButton continueButton,
      @NonNull AppCompatImageView needHelpIcon, @NonNull ConstraintLayout container,
      @NonNull ScrollView scroll, @NonNull TextView textView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.clickableText = clickableText;
    this.continueButton = continueButton;
    this.needHelpIcon = needHelpIcon;
    this.needHelp = needHelpIcon;
    this.container = container;
    this.scroll = scroll;
    this.textView = textView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the root is added to it after
    // inflating with false.
    View root = inflater.inflate(R.layout.onboarding_process_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingProcessBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so that a missing view can be named in the exception.
    int id;
    // Any null lookup breaks to the throw with id still set; for example, if needHelp is missing,
    // the message names needHelp and scroll, textView and toolBar are never searched.
    missingId: {
      id = R.id.clickable_text;
      TextView clickableText = ViewBindings.findChildViewById(rootView, id);
      if (clickableText == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.needHelp;
      AppCompatImageView needHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (needHelpIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException for a non-ConstraintLayout root before the later
      // lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new OnboardingProcessBinding((ConstraintLayout) rootView, clickableText,
          continueButton, needHelpIcon, container, scroll, textView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
