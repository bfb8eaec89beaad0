/*
 * Binds the fragment_car_sheet_l layout, whose root is a CoordinatorLayout, to seven typed child
 * fields: four text views, a button, a plain View and a LinearLayout. Either inflate overload
 * inflates the layout and calls bind on its root, and bind can also take a root inflated
 * elsewhere. bind resolves the seven IDs in a fixed order and throws a NullPointerException naming
 * the first one absent, so no field of a returned binding is null.
 */
package tech.selrilin.osamokatapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import tech.selrilin.osamokatapp.R;

public final class FragmentCarSheetLBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView bottomFirstTextView;

  @NonNull
  public final TextView bottomSecondTextView;

  @NonNull
  public final Button cardButton;

  /**
   * Typed as a plain View, so a view of any class with this ID is accepted.
   */
  @NonNull
  public final View cardTarifSeparator;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final TextView secondTextView;

  /**
   * Private, and only bind calls it, with all seven views already found. Several parameters share
   * the TextView type, so swapping arguments in the call would still compile but would bind the
   * wrong views.
   */
  private FragmentCarSheetLBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView bottomFirstTextView, @NonNull TextView bottomSecondTextView,
      @NonNull Button cardButton, @NonNull View cardTarifSeparator,
      @NonNull TextView firstTextView, @NonNull LinearLayout llCard,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.bottomFirstTextView = bottomFirstTextView;
    this.bottomSecondTextView = bottomSecondTextView;
    this.cardButton = cardButton;
    this.cardTarifSeparator = cardTarifSeparator;
    this.firstTextView = firstTextView;
    this.llCard = llCard;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarSheetLBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarSheetLBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the CoordinatorLayout root.
    // attachToParent true adds it with addView below, which throws on a null parent.
    View root = inflater.inflate(R.layout.fragment_car_sheet_l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarSheetLBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run from bottomFirstTextView through secondTextView, and a failure breaks out at
    // once with id holding that ID. For example, a missing llCard stops the search before
    // secondTextView is checked.
    missingId: {
      id = R.id.bottomFirstTextView;
      TextView bottomFirstTextView = rootView.findViewById(id);
      if (bottomFirstTextView == null) {
        break missingId;
      }

      id = R.id.bottomSecondTextView;
      TextView bottomSecondTextView = rootView.findViewById(id);
      if (bottomSecondTextView == null) {
        break missingId;
      }

      id = R.id.cardButton;
      Button cardButton = rootView.findViewById(id);
      if (cardButton == null) {
        break missingId;
      }

      id = R.id.cardTarifSeparator;
      // Declared as View, so this check fails only when no view has the ID, never because of the
      // view's type.
      View cardTarifSeparator = rootView.findViewById(id);
      if (cardTarifSeparator == null) {
        break missingId;
      }

      id = R.id.firstTextView;
      TextView firstTextView = rootView.findViewById(id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.llCard;
      LinearLayout llCard = rootView.findViewById(id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.secondTextView;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to pass.
      return new FragmentCarSheetLBinding((CoordinatorLayout) rootView, bottomFirstTextView,
          bottomSecondTextView, cardButton, cardTarifSeparator, firstTextView, llCard,
          secondTextView);
    }
    // Only reached through break, and the resource name of id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
