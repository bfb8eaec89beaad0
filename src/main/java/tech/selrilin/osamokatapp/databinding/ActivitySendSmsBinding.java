/*
 * Binds the views of the activity_send_sms layout into typed public fields, so callers can reach
 * the progress bar, sign-in button and SMS input without repeated lookups. Callers either inflate
 * the layout through one of the inflate overloads, which both end in bind, or pass an already
 * inflated root straight to bind. bind looks up each child by ID in a fixed order and throws on
 * the first one that is absent, so an instance exists only when every field is non-null.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import tech.selrilin.osamokatapp.R;

public final class ActivitySendSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button signInBtn;

  @NonNull
  public final TextInputEditText smsInp;

  @NonNull
  public final TextInputLayout smsInpLayout;

  /**
   * Private, so every instance comes out of bind, which has already checked each view against
   * null.
   */
  private ActivitySendSmsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull Button signInBtn,
      @NonNull TextInputEditText smsInp, @NonNull TextInputLayout smsInpLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.signInBtn = signInBtn;
    this.smsInp = smsInp;
    this.smsInpLayout = smsInpLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, and the view is added by hand afterwards. This keeps root as the
    // layout's own root rather than the parent that inflate returns on attachment. attachToParent
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_send_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendSmsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the single error path below while id still
    // holds the ID just searched. For example, a missing smsInp leaves id at R.id.smsInp.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.signInBtn;
      Button signInBtn = rootView.findViewById(id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.smsInp;
      TextInputEditText smsInp = rootView.findViewById(id);
      if (smsInp == null) {
        break missingId;
      }

      id = R.id.smsInpLayout;
      TextInputLayout smsInpLayout = rootView.findViewById(id);
      if (smsInpLayout == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout, so a root of another type throws ClassCastException here,
      // after all four lookups have passed.
      return new ActivitySendSmsBinding((LinearLayout) rootView, progressBar, signInBtn, smsInp,
          smsInpLayout);
    }
    // Runs only when the block was left by break, and turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
