/*
 * Wraps the fragment_car_info layout, exposing only its FrameLayout root and no child fields. The
 * inflate overloads pass the inflated root to bind, which rejects a null view and casts it.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class FragmentCarInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private, and bind constructs it from the cast root.
   */
  private FragmentCarInfoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root. Attachment, when
    // requested, is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_car_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarInfoBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation. The cast below throws
    // ClassCastException for a root that is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentCarInfoBinding((FrameLayout) rootView);
  }
}
