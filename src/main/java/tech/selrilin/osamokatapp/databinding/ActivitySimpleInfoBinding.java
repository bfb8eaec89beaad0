/*
 * Gives typed access to the OK button and scrollable layout in activity_simple_info, whose root is
 * a ConstraintLayout. Inflation through either inflate overload funnels into bind, and bind can
 * also wrap a view inflated elsewhere. Both children are looked up by ID before construction, and
 * a missing one raises an exception instead of leaving a null field.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class ActivitySimpleInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton butOk;

  @NonNull
  public final LinearLayout scrollableLayout;

  /**
   * Private, so instances come only from bind, with both views already found.
   */
  private ActivitySimpleInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton butOk, @NonNull LinearLayout scrollableLayout) {
    this.rootView = rootView;
    this.butOk = butOk;
    this.scrollableLayout = scrollableLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the layout's own root view. When attachToParent is
    // true the view is added to parent afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.activity_simple_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id set to the ID searched. For example, a missing
    // scrollable_layout reaches the throw with id equal to R.id.scrollable_layout.
    missingId: {
      id = R.id.but_ok;
      AppCompatButton butOk = rootView.findViewById(id);
      if (butOk == null) {
        break missingId;
      }

      id = R.id.scrollable_layout;
      LinearLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      // Succeeds only if rootView is a ConstraintLayout, and throws ClassCastException otherwise.
      return new ActivitySimpleInfoBinding((ConstraintLayout) rootView, butOk, scrollableLayout);
    }
    // Resolves id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
