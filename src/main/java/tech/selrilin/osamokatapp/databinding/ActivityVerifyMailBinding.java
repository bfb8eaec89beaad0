/*
 * Binds the activity_verify_mail layout, a LinearLayout root holding a button and a progress bar,
 * into typed fields. The inflate overloads inflate the layout and pass its root to bind. bind
 * looks up getSmsButton and then progress_bar by ID and throws a NullPointerException naming the
 * first one missing, so both fields are set on any returned instance.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class ActivityVerifyMailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button getSmsButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, and bind is its only caller, after both views have been found.
   */
  private ActivityVerifyMailBinding(@NonNull LinearLayout rootView, @NonNull Button getSmsButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.getSmsButton = getSmsButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root itself. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_verify_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyMailBinding bind(@NonNull View rootView) {
    int id;
    // break skips the constructor and carries the failing ID in id to the throw.
    missingId: {
      id = R.id.getSmsButton;
      Button getSmsButton = rootView.findViewById(id);
      if (getSmsButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast.
      return new ActivityVerifyMailBinding((LinearLayout) rootView, getSmsButton, progressBar);
    }
    // Converts id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
