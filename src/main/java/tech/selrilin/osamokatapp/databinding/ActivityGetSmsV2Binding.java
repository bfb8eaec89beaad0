/*
 * Exposes the activity_get_sms_v2 layout's phone input and its layout, agreement text, send
 * button, progress bar, timer text and timer row as typed fields on a LinearLayout-rooted holder.
 * The one-argument inflate delegates with no parent. The three-argument form inflates, optionally
 * attaches, then calls bind, which is also the entry point for a tree that is already inflated.
 * bind checks seven children in a fixed order and creates the holder only when all are found, so a
 * returned instance never has a missing view.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import tech.selrilin.osamokatapp.R;

public final class ActivityGetSmsV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final Button getSmsButton;

  @NonNull
  public final TextInputEditText phoneInp;

  @NonNull
  public final TextInputLayout phoneInpLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView timer;

  /**
   * Private, so instances come only from bind after every field has been located.
   */
  private ActivityGetSmsV2Binding(@NonNull LinearLayout rootView, @NonNull TextView agreement,
      @NonNull Button getSmsButton, @NonNull TextInputEditText phoneInp,
      @NonNull TextInputLayout phoneInpLayout, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout timeLayout, @NonNull TextView timer) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.getSmsButton = getSmsButton;
    this.phoneInp = phoneInp;
    this.phoneInpLayout = phoneInpLayout;
    this.progressBar = progressBar;
    this.timeLayout = timeLayout;
    this.timer = timer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGetSmsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGetSmsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_get_sms_v2, parent, false);
    // The root is added after inflation rather than attached by the inflater, which would return
    // the parent instead. This keeps the inflated view itself as what bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGetSmsV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order agreement, getSmsButton, phoneInp, phoneInpLayout, progress_bar,
    // time_layout, timer. id is reassigned before each, so after a break it names the first absent
    // view; a missing progress_bar is reported even if timer is absent too.
    missingId: {
      id = R.id.agreement;
      TextView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.getSmsButton;
      Button getSmsButton = rootView.findViewById(id);
      if (getSmsButton == null) {
        break missingId;
      }

      id = R.id.phoneInp;
      TextInputEditText phoneInp = rootView.findViewById(id);
      if (phoneInp == null) {
        break missingId;
      }

      id = R.id.phoneInpLayout;
      TextInputLayout phoneInpLayout = rootView.findViewById(id);
      if (phoneInpLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.time_layout;
      LinearLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      return new ActivityGetSmsV2Binding((LinearLayout) rootView, agreement, getSmsButton,
          phoneInp, phoneInpLayout, progressBar, timeLayout, timer);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
