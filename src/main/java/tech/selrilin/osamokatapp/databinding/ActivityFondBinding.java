/*
 * Wraps the activity_fond layout so callers get its button, content text and loading panel as
 * typed fields instead of looking them up by id. Each inflate overload builds the view tree and
 * passes it to bind. bind finds every required child once and returns a holder whose fields never
 * change. Callers that already have the tree call bind directly.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;
import tech.selrilin.osamokatapp.ui.custom.LoadingPanel;

public final class ActivityFondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView content;

  @NonNull
  public final LoadingPanel loadingPanel;

  private ActivityFondBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
      @NonNull TextView content, @NonNull LoadingPanel loadingPanel) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.loadingPanel = loadingPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // root detached, so attaching depends only on attachToParent.
    View root = inflater.inflate(R.layout.activity_fond, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFondBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. If button
    // is found but content is not, the message names content and loadingPanel is never looked up.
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

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ActivityFondBinding((ConstraintLayout) rootView, button, content, loadingPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
