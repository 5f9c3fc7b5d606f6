/*
 * Dropdown selection field built by inflating an inner TextInputLayout, holding an
 * AutoCompleteTextView, into this view. Items come from an optional string-array attribute or from
 * setSpinnerItems and are kept in spinnerItems; each change rebuilds the view's ArrayAdapter
 * through updateAdapter. Hint and error text are forwarded to the inner layout, and getSelect
 * reads the current text back.
 */
package com.brarivex.maafuiandroid.forms;

import com.brarivex.maafetmoi.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;


public final class SelectionFieldMaaf extends TextInputLayout {
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * Accumulates items; nothing here removes them, so the list only grows.
     */
    private List<String> spinnerItems;
    private TextInputLayout textInputLayout;

    public SelectionFieldMaaf(Context context, AttributeSet attributeSet) {
        this(context, attributeSet,0, 4, (DefaultConstructorMarker)null);
    }

    // Applies default arguments selected by the mask bits.
    public SelectionFieldMaaf(Context context, AttributeSet attributeSet, int defaultStyle, int mask, DefaultConstructorMarker marker) {
        // Bit 4 selects a default style of 0, so no theme attribute supplies defaults. Bit 2 would
        // drop the attribute set.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defaultStyle);
    }

    public SelectionFieldMaaf(Context context, AttributeSet attributeSet,int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        View appRootView = LayoutInflater.from(context).inflate(R.layout.selection_field, this);
        View view = appRootView.findViewById(R.id.autoCompleteTextView);
        Intrinsics.checkNotNullExpressionValue(view, "view.findViewById(R.id.autoCompleteTextView)");
        this.autoCompleteTextView = (AutoCompleteTextView)view;
        view = appRootView.findViewById(R.id.selectionFieldInputLayout);
        Intrinsics.checkNotNullExpressionValue(view, "view.findViewById(R.id.selectionFieldInputLayout)");
        this.textInputLayout = (TextInputLayout)view;
        // Copies the hint already set on the outer view onto the inner layout. The setHint
        // override can reach the inner layout only from this point on.
        textInputLayout.setHint(getHint());

        // Must exist before the attribute loop, because the loop's setSpinnerItems call appends to
        // it.
        this.spinnerItems = new ArrayList<>();

        // init from xml
        TypedArray selectionFieldMaaf = context.obtainStyledAttributes(attributeSet, R.styleable.SelectionField);
        Intrinsics.checkNotNullExpressionValue(selectionFieldMaaf, "context.obtainStyledAttr…eable.SelectionFieldMaaf)");
        int n = selectionFieldMaaf.getIndexCount();
        try {

            for (int i = 0; i < n; i++) {
                int attr =selectionFieldMaaf.getIndex(i);
                if (attr == R.styleable.SelectionField_spinnerList) {
                    // 0 means the attribute is not a resource reference, so no items are loaded.
                    // Otherwise every string of the array is appended.
                    int resourceId = selectionFieldMaaf.getResourceId(attr,0);
                    if (resourceId != 0) {
                        String[] strings = getResources().getStringArray(resourceId);
                        Intrinsics.checkNotNullExpressionValue(strings,"resources.getStringArray(spinnerListId)");
                        setSpinnerItems(ArraysKt.toList(strings));
                    }

                }

            }

        }finally {
            selectionFieldMaaf.recycle();
        }
    }

    public final void updateAdapter() {
        AutoCompleteTextView autoComplete = autoCompleteTextView;
        if (autoCompleteTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoComplete");
            autoComplete = null;
        }

        Context context = this.getContext();
        // Each call replaces the old adapter with a new one over the current items, and each entry
        // is drawn with the platform's one-line dropdown layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, spinnerItems);
        autoComplete.setAdapter(adapter);
    }

    /**
     * Sets the error on the inner layout, not on this outer view.
     */
    public final void setErrorText(String errorText) {
        Intrinsics.checkNotNullParameter(errorText, "errorText");
        TextInputLayout layout = textInputLayout;
        if (textInputLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("textInputLayout");
            layout = null;
        }

        layout.setError(errorText);
    }

    public final String getSelect() {
        AutoCompleteTextView autoComplete = autoCompleteTextView;
        if (autoCompleteTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoComplete");
            autoComplete = null;
        }

        // Returns whatever text the field shows, which is an empty string when nothing has been
        // chosen.
        return autoComplete.getText().toString();
    }

    @Override
    public void setHint(CharSequence hint) {
        super.setHint(hint);


        if (textInputLayout != null) {
            TextInputLayout layout = textInputLayout;
            if (textInputLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("textInputLayout");
                layout = null;
            }

            layout.setHint(hint);
        }

    }

    public final void setSelectionFieldText(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        TextView textView = autoCompleteTextView;
        if (autoCompleteTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoComplete");
            textView = null;
        }

        textView.setText(value);
        AutoCompleteTextView autoComplete = autoCompleteTextView;
        if (autoCompleteTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("autoComplete");
            autoComplete = null;
        }

        // Clearing the adapter and rebuilding it after setText gives a fresh, unfiltered adapter,
        // so the dropdown offers every item and not only those that match value.
        autoComplete.setAdapter((ArrayAdapter)null);
        this.updateAdapter();
    }

    public final void setSpinnerItems(List<String> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Appends rather than replaces, and keeps duplicates, so passing the same list twice lists
        // each entry twice.
        this.spinnerItems.addAll(items);
        this.updateAdapter();
    }
}
