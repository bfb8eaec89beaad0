/*
 * Binds the activity_inspection layout: a FrameLayout screen with header texts, a scrollable
 * container, a text input, a timer label, a next button and a loading panel. inflate turns the
 * layout into a tree, attaches it only on request and passes it to bind. bind looks up nine
 * required children by id and builds the holder only if every one exists. Callers then reach the
 * views through the public final fields, which never change after construction, and getRoot
 * supplies the tree to set as content or add elsewhere.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;
import tech.selrilin.osamokatapp.ui.custom.LoadingPanel;
import tech.selrilin.osamokatapp.ui.inspection.MeizuTextInput;

public final class ActivityInspectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton butNext;

  @NonNull
  public final AppCompatTextView headerComment;

  @NonNull
  public final TextView headerDescr;

  @NonNull
  public final AppCompatTextView headerImages;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final LoadingPanel loadingPanel;

  @NonNull
  public final LinearLayout scrollableLayout;

  /**
   * Typed as the custom text input class from the inspection package. The view with id
   * textInputEditText in the layout must be that class or a subclass, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final MeizuTextInput textInputEditText;

  @NonNull
  public final TextView timerTW;

  private ActivityInspectionBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton butNext,
      @NonNull AppCompatTextView headerComment, @NonNull TextView headerDescr,
      @NonNull AppCompatTextView headerImages, @NonNull TextView headerTitle,
      @NonNull LoadingPanel loadingPanel, @NonNull LinearLayout scrollableLayout,
      @NonNull MeizuTextInput textInputEditText, @NonNull TextView timerTW) {
    this.rootView = rootView;
    this.butNext = butNext;
    this.headerComment = headerComment;
    this.headerDescr = headerDescr;
    this.headerImages = headerImages;
    this.headerTitle = headerTitle;
    this.loadingPanel = loadingPanel;
    this.scrollableLayout = scrollableLayout;
    this.textInputEditText = textInputEditText;
    this.timerTW = timerTW;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflation pattern as elsewhere: parent only shapes the layout params, and the root is
    // added to it below when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInspectionBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order and id is rewritten before each, so a break leaves id on
    // the first one not found. For example, a missing headerImages stops the search before
    // header_title, loadingPanel and the rest are tried.
    missingId: {
      id = R.id.but_next;
      AppCompatButton butNext = rootView.findViewById(id);
      if (butNext == null) {
        break missingId;
      }

      id = R.id.headerComment;
      AppCompatTextView headerComment = rootView.findViewById(id);
      if (headerComment == null) {
        break missingId;
      }

      id = R.id.header_descr;
      TextView headerDescr = rootView.findViewById(id);
      if (headerDescr == null) {
        break missingId;
      }

      id = R.id.headerImages;
      AppCompatTextView headerImages = rootView.findViewById(id);
      if (headerImages == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      LoadingPanel loadingPanel = rootView.findViewById(id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.scrollable_layout;
      LinearLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      MeizuTextInput textInputEditText = rootView.findViewById(id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.timerTW;
      TextView timerTW = rootView.findViewById(id);
      if (timerTW == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout's root to be a FrameLayout.
      return new ActivityInspectionBinding((FrameLayout) rootView, butNext, headerComment,
          headerDescr, headerImages, headerTitle, loadingPanel, scrollableLayout,
          textInputEditText, timerTW);
    }
    // The failure is reported as a NullPointerException naming the resource, so a layout without
    // one of these ids fails at bind time rather than on first use of the field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
