/*
 * Holds typed references to the OK button and scrollable layout of the activity_sign_contarct
 * layout, which has a ConstraintLayout root. The inflate overloads inflate the layout and hand its
 * root to bind, which is also the entry point for an already inflated view. bind checks both
 * children by ID and throws if either is absent, so the fields are never null once an instance
 * exists.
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

public final class ActivitySignContarctBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton butOk;

  @NonNull
  public final LinearLayout scrollableLayout;

  /**
   * Reachable only from bind, after both lookups have succeeded.
   */
  private ActivitySignContarctBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivitySignContarctBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignContarctBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate returning the layout's own root. Attachment, when asked
    // for, happens through addView just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sign_contarct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignContarctBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order but_ok, then scrollable_layout, and break leaves id at the first
    // missing one so the message names it.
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

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new ActivitySignContarctBinding((ConstraintLayout) rootView, butOk, scrollableLayout);
    }
    // Reached only by break, and getResourceName supplies the name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
