/*
 * Binds a layout that shows two camera feeds, each as a card holding a title, a status text and a
 * media3 PlayerView. There is no inflate here: the caller passes an already built tree to bind.
 * bind looks up the eight required children in order, cabin views first and then road views, and
 * throws naming the first id that is absent. Otherwise every field refers to a view inside
 * rootView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.talvario.gemini.dashcam.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for the cabin and road camera videos.
 * Contains the title, player status text, player view and card view of each camera.
 * */
public final class DashcamVideosBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cabinTitle;

    @NonNull
    public final TextView cabinStatusText;

    @NonNull
    public final PlayerView cabinPlayerView;

    @NonNull
    public final MaterialCardView cabinVideoCard;

    @NonNull
    public final TextView roadTitle;

    @NonNull
    public final TextView roadStatusText;

    @NonNull
    public final PlayerView roadPlayerView;

    @NonNull
    public final MaterialCardView roadVideoCard;

    /**
     * All nine references come from one successful bind, so none of the public fields is null.
     */
    private DashcamVideosBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cabinTitle,
            @NonNull TextView cabinStatusText, @NonNull PlayerView cabinPlayerView,
            @NonNull MaterialCardView cabinVideoCard, @NonNull TextView roadTitle,
            @NonNull TextView roadStatusText, @NonNull PlayerView roadPlayerView,
            @NonNull MaterialCardView roadVideoCard) {
        this.rootView = rootView;
        this.cabinTitle = cabinTitle;
        this.cabinStatusText = cabinStatusText;
        this.cabinPlayerView = cabinPlayerView;
        this.cabinVideoCard = cabinVideoCard;
        this.roadTitle = roadTitle;
        this.roadStatusText = roadStatusText;
        this.roadPlayerView = roadPlayerView;
        this.roadVideoCard = roadVideoCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This is the only way to get an instance. The caller owns inflating the layout and passes its
     * root, which must be a ConstraintLayout.
     */
    @NonNull
    public static DashcamVideosBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Order decides the error. If both cabinPlayerView and roadPlayerView are absent, the
            // message names cabinPlayerView because it is checked first.
            id = R.id.cabinCameraTitle;
            TextView cabinTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cabinTitle == null) {
                break missingId;
            }

            id = R.id.cabinPlayerStatusText;
            TextView cabinStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cabinStatusText == null) {
                break missingId;
            }

            id = R.id.cabinPlayerView;
            // If the view with this id is some type other than PlayerView, the cast throws
            // ClassCastException instead of reaching the missing-id message.
            PlayerView cabinPlayerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (cabinPlayerView == null) {
                break missingId;
            }

            id = R.id.cabinVideoCardView;
            MaterialCardView cabinVideoCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cabinVideoCard == null) {
                break missingId;
            }

            id = R.id.roadCameraTitle;
            TextView roadTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (roadTitle == null) {
                break missingId;
            }

            id = R.id.roadPlayerStatusText;
            TextView roadStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (roadStatusText == null) {
                break missingId;
            }

            id = R.id.roadPlayerView;
            PlayerView roadPlayerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (roadPlayerView == null) {
                break missingId;
            }

            id = R.id.roadVideoCardView;
            MaterialCardView roadVideoCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (roadVideoCard == null) {
                break missingId;
            }

            // The root cast runs only after all eight lookups succeed, so a wrong root type is
            // reported only when every child exists.
            return new DashcamVideosBinding((ConstraintLayout) rootView, cabinTitle, cabinStatusText,
                    cabinPlayerView, cabinVideoCard, roadTitle, roadStatusText, roadPlayerView,
                    roadVideoCard);
        }
        // id holds the id of the failed lookup. For example, a layout lacking roadVideoCardView
        // yields Missing required view with ID: followed by a name of the form
        // package:id/roadVideoCardView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
