/*
 * Wraps the activity_splash layout, exposing a plain ImageView and a GifImageView from the
 * pl.droidsonroids.gif library under a ConstraintLayout root. Both inflate overloads end in bind,
 * which finds each view by ID and throws if one is missing, so a built binding always holds both
 * views.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.droidsonroids.gif.GifImageView;

import tech.selrilin.osamokatapp.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gifImage;

  @NonNull
  public final GifImageView gifImageV2;

  /**
   * Private, and bind is its only caller.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gifImage,
      @NonNull GifImageView gifImageV2) {
    this.rootView = rootView;
    this.gifImage = gifImage;
    this.gifImageV2 = gifImageV2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the inflated root rather than the parent. Attaching is
    // done below with addView when asked for, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // gifImage is searched first, then gifImageV2, and breaking out keeps id at the ID that was
    // not found.
    missingId: {
      id = R.id.gifImage;
      ImageView gifImage = rootView.findViewById(id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.gifImageV2;
      // findViewById is generic in its return type, so a view with this ID that is not a
      // GifImageView throws ClassCastException on assignment.
      GifImageView gifImageV2 = rootView.findViewById(id);
      if (gifImageV2 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, gifImage, gifImageV2);
    }
    // Only the break path gets here, and the ID becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
