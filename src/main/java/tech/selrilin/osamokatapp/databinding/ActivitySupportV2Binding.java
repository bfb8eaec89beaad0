/*
 * Holds typed references to five child views of the activity_support_v2 layout, whose root is a
 * ConstraintLayout: two text views, a progress bar, a scrollable layout and a nested
 * ConstraintLayout. Both inflate overloads end by calling bind on the inflated root, and bind also
 * accepts a root inflated elsewhere. bind finds the five children by ID one after another and
 * stops with a NullPointerException at the first one missing, so each field of a built binding is
 * non-null.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class ActivitySupportV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cityButton;

  @NonNull
  public final TextView cityButtonn;

  @NonNull
  public final ProgressBar progBar;

  @NonNull
  public final LinearLayout scrollableLayout;

  /**
   * This field is a ConstraintLayout child, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout title;

  /**
   * Private, and reached only from bind once all five lookups have returned views.
   */
  private ActivitySupportV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cityButton, @NonNull TextView cityButtonn, @NonNull ProgressBar progBar,
      @NonNull LinearLayout scrollableLayout, @NonNull ConstraintLayout title) {
    this.rootView = rootView;
    this.cityButton = cityButton;
    this.cityButtonn = cityButtonn;
    this.progBar = progBar;
    this.scrollableLayout = scrollableLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, not the parent. If
    // attachToParent is true the root is added to parent next, which fails on a null parent.
    View root = inflater.inflate(R.layout.activity_support_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportV2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits on the first null lookup with id still set to that lookup's ID. For
    // example, a layout lacking prog_bar breaks with id equal to R.id.prog_bar, and the later
    // checks never run.
    missingId: {
      id = R.id.city_button;
      TextView cityButton = rootView.findViewById(id);
      if (cityButton == null) {
        break missingId;
      }

      // city_button and city_buttonn are separate IDs, and each must be present.
      id = R.id.city_buttonn;
      TextView cityButtonn = rootView.findViewById(id);
      if (cityButtonn == null) {
        break missingId;
      }

      id = R.id.prog_bar;
      ProgressBar progBar = rootView.findViewById(id);
      if (progBar == null) {
        break missingId;
      }

      id = R.id.scrollable_layout;
      LinearLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.title;
      // A view with this ID must be a ConstraintLayout, or the assignment throws
      // ClassCastException.
      ConstraintLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root too must be a ConstraintLayout for the cast to succeed.
      return new ActivitySupportV2Binding((ConstraintLayout) rootView, cityButton, cityButtonn,
          progBar, scrollableLayout, title);
    }
    // Only the break path reaches here, and id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
