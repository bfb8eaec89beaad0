/*
 * Binds the activity_start_info layout: an OK button, two text views and a scrollable layout under
 * a ConstraintLayout root. Callers inflate through either inflate overload or pass an existing
 * root to bind, and both routes end in bind, which resolves the four children by ID in a fixed
 * order. The first one not found stops the lookup and raises a NullPointerException naming that
 * ID, so a returned binding has every field set.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class ActivityStartInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton butOk;

  @NonNull
  public final TextView mesText;

  @NonNull
  public final TextView mesTitle;

  @NonNull
  public final LinearLayout scrollableLayout;

  /**
   * Private, so only bind constructs it, after all four non-null checks.
   */
  private ActivityStartInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton butOk, @NonNull TextView mesText, @NonNull TextView mesTitle,
      @NonNull LinearLayout scrollableLayout) {
    this.rootView = rootView;
    this.butOk = butOk;
    this.mesText = mesText;
    this.mesTitle = mesTitle;
    this.scrollableLayout = scrollableLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is always the layout's root. Adding it to parent is a
    // separate step, and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_start_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is but_ok, mes_text, mes_title, scrollable_layout. If both text views are
    // absent, for example, only mes_text is reported, because break happens at the first failure.
    missingId: {
      id = R.id.but_ok;
      AppCompatButton butOk = rootView.findViewById(id);
      if (butOk == null) {
        break missingId;
      }

      id = R.id.mes_text;
      // A view found under this ID must be a TextView or a subclass, or the assignment throws
      // ClassCastException.
      TextView mesText = rootView.findViewById(id);
      if (mesText == null) {
        break missingId;
      }

      id = R.id.mes_title;
      TextView mesTitle = rootView.findViewById(id);
      if (mesTitle == null) {
        break missingId;
      }

      id = R.id.scrollable_layout;
      LinearLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ActivityStartInfoBinding((ConstraintLayout) rootView, butOk, mesText, mesTitle,
          scrollableLayout);
    }
    // Reached only through break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
