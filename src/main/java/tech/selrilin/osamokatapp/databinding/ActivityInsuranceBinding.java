/*
 * Binds the activity_insurance layout: a ConstraintLayout root holding a button, a content text, a
 * loading panel, a progress bar and a radio group. inflate creates the tree and attaches it only
 * when asked. bind then resolves the five children and returns the holder, or throws naming the
 * first one missing.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;
import tech.selrilin.osamokatapp.ui.custom.LoadingPanel;

public final class ActivityInsuranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView content;

  @NonNull
  public final LoadingPanel loadingPanel;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the RadioGroup found under the scrollable_layout id; that id must refer to a RadioGroup,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RadioGroup scrollableLayout;

  private ActivityInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull TextView content,
      @NonNull LoadingPanel loadingPanel, @NonNull ProgressBar progressBar,
      @NonNull RadioGroup scrollableLayout) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.loadingPanel = loadingPanel;
    this.progressBar = progressBar;
    this.scrollableLayout = scrollableLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsuranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsuranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the inflated root,
    // not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_insurance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsuranceBinding bind(@NonNull View rootView) {
    int id;
    // The order is button, content, loadingPanel, progressBar, scrollable_layout. Because id is
    // reset before each lookup, a layout missing both progressBar and scrollable_layout reports
    // only progressBar.
    missingId: {
      id = R.id.button;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      LoadingPanel loadingPanel = rootView.findViewById(id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollable_layout;
      RadioGroup scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new ActivityInsuranceBinding((ConstraintLayout) rootView, button, content,
          loadingPanel, progressBar, scrollableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
