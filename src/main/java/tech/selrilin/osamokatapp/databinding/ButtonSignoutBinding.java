/*
 * Binds the button_signout layout, whose root view is itself an AppCompatButton, so the binding's
 * root and its butNext field refer to the same view. Both inflate overloads hand the inflated root
 * to bind, which only checks for null and casts.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class ButtonSignoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton butNext;

  /**
   * bind passes the same object for both arguments.
   */
  private ButtonSignoutBinding(@NonNull AppCompatButton rootView, @NonNull AppCompatButton butNext) {
    this.rootView = rootView;
    this.butNext = butNext;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSignoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSignoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes root the button itself. Adding it to parent follows only
    // when attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.button_signout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSignoutBinding bind(@NonNull View rootView) {
    // No child lookups are needed, since the only bound view is the root, so a null root is
    // rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppCompatButton.
    AppCompatButton butNext = (AppCompatButton) rootView;

    return new ButtonSignoutBinding((AppCompatButton) rootView, butNext);
  }
}
