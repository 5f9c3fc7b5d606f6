/*
 * A drop-down picker built on an auto-complete text field: the text cannot be typed, and a short
 * tap opens or closes the full suggestion list. The popup flag records whether the list is open
 * from a tap. Taps, item clicks, focus loss and setPopup all update it, and onTouchEvent reads it
 * to choose which way to toggle.
 */
package com.brarivex.app.appmobile.ui.widget.materialBetterSpinner;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.brarivex.maafetmoi.R;

import java.util.Calendar;

public class MaterialBetterSpinner extends AppCompatAutoCompleteTextView implements AdapterView.OnItemClickListener {

    /**
     * Time of the last ACTION_DOWN in milliseconds, compared on ACTION_UP to tell a quick tap from
     * a long press.
     */
    private long lastTouchTime;
    private boolean popup;

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so the list shows even with empty text instead of waiting for a minimum
        // number of typed characters.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        try {
            if (focused) {
                // Filters on empty text so the adapter offers every item. The keyboard is then
                // hidden, key input is removed so the field stays read-only, and the list is
                // closed so that only a tap opens it.
                performFiltering("", 0);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
                setKeyListener(null);
                dismissDropDown();
            } else {
                popup = false;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = Calendar.getInstance().getTimeInMillis();
                break;

            case MotionEvent.ACTION_UP:
                // A short tap toggles the drop-down
                if ((Calendar.getInstance().getTimeInMillis() - lastTouchTime) < 200) {
                    if (popup) {
                        dismissDropDown();
                        popup = false;
                    } else {
                        requestFocus();
                        showDropDown();
                        popup = true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        Drawable arrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_drop_down_black_24dp);
        // The arrow replaces whatever right drawable is passed in; the caller's right drawable is
        // kept only if the arrow resource fails to load.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, arrow != null ? arrow : right, bottom);
    }

    public void setPopup(boolean value) {
        this.popup = value;
    }

}
