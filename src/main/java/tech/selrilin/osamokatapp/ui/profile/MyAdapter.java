/*
 * Builds a simple form out of plain views. Callers fill it with ListItem entries, and installOn
 * turns each item, in list order, into a row view added to the given group. Each row gets a click
 * handler that forwards its item to the listener. The listener is read at click time, so it may be
 * set before or after installing. Items must be set before installOn, since later changes to the
 * list do not touch rows already on screen; reset clears both the rows and the items.
 */
package tech.selrilin.osamokatapp.ui.profile;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A form list: each item becomes one row of the group it is installed on; taps go to the listener. */
public class MyAdapter {

    /**
     * CUSTOM_VIEW rows show the item's own view; every other type gets a text row built by
     * createView.
     */
    public enum ItemsTypes { CUSTOM_VIEW, HEADER, TEXTVIEW_WITH_NARROW, LABEL_TEXT, BUTTON }

    public interface OnFormItemListener {
        void onFormItemClick(ListItem item);
    }

    /**
     * One form entry: a type and label fixed at creation, plus a mutable id and user text that the
     * chainable setters fill.
     */
    public static class ListItem {
        public final ItemsTypes type;
        public final String text;
        /**
         * The id is left to the caller and defaults to 0; the screens here use it as an index into
         * their own lists.
         */
        public int id;
        /**
         * Only LABEL_TEXT rows show userText, as a second line under the label.
         */
        public String userText;
        private View view;

        public ListItem(ItemsTypes type, String text) {
            this.type = type;
            this.text = text;
        }

        public ListItem setID(int id) {
            this.id = id;
            return this;
        }

        public ListItem setUserText(String userText) {
            this.userText = userText;
            return this;
        }

        /** The view of a CUSTOM_VIEW item. */
        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }
    }

    /**
     * Supplies the context for new text rows. With the no-argument constructor it must be set
     * before installOn whenever any item is not a CUSTOM_VIEW.
     */
    private LayoutInflater layoutInflater;
    private final List<ListItem> items = new ArrayList<>();
    /**
     * The group last installed on, remembered so that reset can clear its rows.
     */
    private ViewGroup group;
    private OnFormItemListener listener;

    public MyAdapter() {
    }

    public MyAdapter(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
    }

    public void setOnItemClickListener(OnFormItemListener listener) {
        this.listener = listener;
    }

    /** Removes the rows from the group and forgets the items. */
    public void reset() {
        // Without a prior installOn only the items are cleared.
        if (group != null) group.removeAllViews();
        items.clear();
    }

    /**
     * Rows already in the group stay there; only the next installOn uses the new items.
     */
    public void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Calling installOn again without reset adds every row a second time.
     */
    public void installOn(ViewGroup group) {
        this.group = group;
        for (ListItem item : items) {
            View row = createView(item);
            // The lambda captures the item, so the listener gets the same ListItem object, with
            // its id and type.
            row.setOnClickListener(v -> {
                if (listener != null) listener.onFormItemClick(item);
            });
            group.addView(row);
        }
    }

    private View createView(ListItem item) {
        if (item.type == ItemsTypes.CUSTOM_VIEW) {
            View view = item.getView();
            // A view can have only one parent, so the custom view is detached from any earlier
            // parent; this lets the same item be installed again.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
        // BUTTON items get a Button and all other types a plain TextView; both take the padding
        // and text set below.
        TextView view = item.type == ItemsTypes.BUTTON
                ? new Button(layoutInflater.getContext()) : new TextView(layoutInflater.getContext());
        view.setPadding(48, 24, 48, 24);
        switch (item.type) {
            case HEADER:
                view.setTypeface(Typeface.DEFAULT_BOLD);
                view.setTextSize(20);
                view.setText(item.text);
                break;
            case TEXTVIEW_WITH_NARROW:
                // Two spaces and a single right-pointing angle quotation mark follow the label as
                // a forward marker.
                view.setText(item.text + "  \u203a");
                break;
            case LABEL_TEXT:
                // For example, label "Email" with user text "a@b" shows two lines, while a null
                // user text shows the label alone.
                view.setText(item.userText == null ? item.text : item.text + "\n" + item.userText);
                break;
            // BUTTON rows land here and show only their label.
            default:
                view.setText(item.text);
        }
        return view;
    }
}
