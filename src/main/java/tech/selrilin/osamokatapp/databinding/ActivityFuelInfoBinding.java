/*
 * Binds the activity_fuel_info layout, whose only required child is the scrollable linear layout.
 * inflate creates the tree, and bind checks for that child before wrapping it with the FrameLayout
 * root.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class ActivityFuelInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout scrollableLayout;

  private ActivityFuelInfoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout scrollableLayout) {
    this.rootView = rootView;
    this.scrollableLayout = scrollableLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens on the next
    // lines, so attachToParent alone decides it.
    View root = inflater.inflate(R.layout.activity_fuel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFuelInfoBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block exits early only when scrollable_layout is absent,
    // and id then still holds that id for the error message.
    missingId: {
      id = R.id.scrollable_layout;
      LinearLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast fails with ClassCastException.
      return new ActivityFuelInfoBinding((FrameLayout) rootView, scrollableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
