/*
 * Wraps an edit field inflated from a layout inside a Material text input layout, and moves the
 * outer layout's hint, start icon and end icon mode onto the inner layout. After binding the
 * views, it reads its own styleable attributes to set the keyboard input type from a small set of
 * names and to pick an end icon by IconType name. The error, helper, icon, content-description and
 * click-listener setters forward to the inner layout, so callers configure it through this view.
 * setCounterMaxLength limits the length through the inner layout's maximum, and disableEditing
 * greys out and locks both the field and the inner layout.
 */
package com.brarivex.maafuiandroid.forms;

import com.brarivex.maafetmoi.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import icons.IconType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class TextFieldMaaf extends TextInputLayout {

   /**
    * The field is public and can also be replaced through setEditTextMaaf; methods called after a
    * replacement act on the new field.
    */
   public TextInputEditText editText;

   private TextInputLayout textInputLayout;

   public TextFieldMaaf(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);

      Intrinsics.checkNotNullParameter(context, "context");
      View view = LayoutInflater
              .from(context)
              .inflate(R.layout.text_field_maaf, this);

      // The cast assumes the layout's editText view is a TextInputEditText, and
      // checkNotNullExpressionValue throws if the id is not found.
      View foundView = view.findViewById(R.id.editText);
      Intrinsics.checkNotNullExpressionValue(
              foundView, "view.findViewById(R.id.editText)");
      this.setEditTextMaaf((TextInputEditText)foundView);
      foundView = view.findViewById(R.id.textInputLayout);

      Intrinsics.checkNotNullExpressionValue(
              foundView, "view.findViewById(R.id.textInputLayout)"
      );
      this.textInputLayout = (TextInputLayout)foundView;
      // Values read from XML by the super constructor are copied to the inner layout. The outer
      // start icon is then cleared so that only the inner layout keeps it.
      this.textInputLayout.setHint(this.getHint());
      this.textInputLayout.setStartIconDrawable(this.getStartIconDrawable());
      this.textInputLayout.setEndIconMode(this.getEndIconMode());
      this.setStartIconDrawable((Drawable)null);
      this.textInputLayout.setErrorIconDrawable((Drawable)null);

      // Only a positive maximum installs the length filter, and it is applied before the custom
      // attributes are read.
      if (this.getCounterMaxLength() > 0) {
         this.setCounterMaxLengthLocal(this.getCounterMaxLength());
      }

      // Custom attributes are read only after the inner views are bound, because both handlers
      // write into editText and textInputLayout.
      TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet,
              R.styleable.TextFieldMaaf);
      Intrinsics.checkNotNullExpressionValue(
              styledAttributes,
              "context.obtainStyledAttr….styleable.TextFieldMaaf)"
      );
      TypedArray attributes = styledAttributes;
      int indexCount = attributes.getIndexCount();

      for (int i = 0; i < indexCount; i++) {
         try {
            int index = attributes.getIndex(i);
            if (index == R.styleable.TextFieldMaaf_inputType) {
               setInputType(attributes.getString(index));
            }
            else if (index == R.styleable.TextFieldMaaf_endIcon) {
               // The drawable is chosen by comparing the attribute string with IconType names in
               // the order Add, Close, Delete, ModeEdit, Visibility, Info, Cancel. For example,
               // "Delete" fails the first two checks and loads IconType.Delete.getIconRes(). An
               // unmatched or absent string sets a null drawable.
               textInputLayout.setEndIconMode(-1);
               textInputLayout.setEndIconDrawable(
                       Intrinsics.areEqual(
                               attributes.getString(index),
                               IconType.Add.name()
                       )
                               ?(ContextCompat.getDrawable(
                                       context,
                                       IconType.Add.getIconRes())
                               )
                               : (
                                        (Intrinsics.areEqual(
                                                attributes.getString(index),
                                                IconType.Close.name()
                                        )
                                        ?(
                                                ContextCompat.getDrawable(
                                                        context,
                                                        IconType.Close.getIconRes()
                                                )
                                        )
                                        : (
                                                (
                                                   Intrinsics.areEqual(
                                                    attributes
                                                            .getString(index),
                                                     IconType.Delete.name()
                                                 )
                                                )
                                                ? (
                                                  ContextCompat.getDrawable(
                                                         context,
                                                         IconType.Delete.getIconRes())
                                               )
                                                : (
                                                      (
                                                              Intrinsics.areEqual(
                                                                 attributes
                                                                   .getString(index), IconType.ModeEdit.name()))
                                                      ? ContextCompat.getDrawable(context, IconType.ModeEdit.getIconRes())
                                                      : (
                                                             Intrinsics.areEqual(attributes.getString(index), IconType.Visibility.name()) ? ContextCompat.getDrawable(context, IconType.Visibility.getIconRes()) : (Intrinsics.areEqual(attributes.getString(index), IconType.Info.name()) ? ContextCompat.getDrawable(context, IconType.Info.getIconRes()) : (Intrinsics.areEqual(attributes.getString(index), IconType.Cancel.name()) ? ContextCompat.getDrawable(context, IconType.Cancel.getIconRes()) : (Drawable)null)))
                                         )))
                                      )
               );
            }
         } catch (Throwable e) {
            // The array is recycled before rethrowing so an exception while applying an attribute
            // does not leak it; the normal path recycles it once after the loop.
            styledAttributes.recycle();
            throw e;
         }
      }

      attributes.recycle();

   }

   // Bits 2 and 4 of the mask select the default attribute set and default style attribute
   public TextFieldMaaf(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
      this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public TextFieldMaaf(Context context, AttributeSet attributeSet) {
      this(context, attributeSet, 0, 4, null);
   }

   /**
    * Does nothing until both views are bound, which covers any call made from the super
    * constructor before the fields are assigned.
    */
   private final void setCounterMaxLengthLocal(int value) {
      if (editText != null) {
         if (textInputLayout != null) {
            textInputLayout.setCounterMaxLength(value);
            TextView editTextMaaf = this.getEditTextMaaf();
            // The filter length is read back from the inner layout, so input is truncated at the
            // same maximum the counter shows.
            editTextMaaf.setFilters(
                    new InputFilter.LengthFilter[]{
                            new InputFilter.LengthFilter(
                                    textInputLayout
                                    .getCounterMaxLength()
                            )
                    }
            );
         }
      }
   }

   private final void setInputType(String value) {
      if (value != null) {
         // Only the four names below change the input type; any other string, or null, leaves the
         // field's current type unchanged.
         switch (value) {
            case "text":
               this.getEditTextMaaf().setInputType(114689);
               break;
            case "number":
               this.getEditTextMaaf().setInputType(2);
               break;
            case "phone":
               this.getEditTextMaaf().setInputType(65539);
               break;
            case "email":
               this.getEditTextMaaf().setInputType(65569);
               break;
         }
      }

   }

   /**
    * Turns off focusability as well as the enabled state on the field, recolors the text and box
    * background, and disables the inner layout; going back to an editable state means undoing each
    * of these steps.
    */
   public final void disableEditing() {
      TextView editTextMaaf = this.getEditTextMaaf();
      editTextMaaf.setFocusable(false);
      editTextMaaf.setEnabled(false);
      editTextMaaf.setTextColor(
              editTextMaaf
              .getResources()
              .getColor(R.color.disabledText)
      );

      textInputLayout.setBoxBackgroundColor(
              this
                      .getResources()
                      .getColor(R.color.disabledBackground)
      );
      textInputLayout.setEnabled(false);
   }

   public final void setErrorMessage(String errorText) {
      Intrinsics.checkNotNullParameter(errorText, "errorText");
      textInputLayout.setError(errorText);
   }

   public final void setHelperMessage(String text) {
      Intrinsics.checkNotNullParameter(text, "text");
      textInputLayout.setHelperText(text);
   }

   public final TextInputEditText getEditTextMaaf() {
      return editText;
   }

   public final String getEditTextResult() {
      // Trims leading and trailing whitespace from the current text, so an entry made only of
      // spaces returns an empty string.
      return StringsKt.trim(
              String.valueOf(this.getEditTextMaaf().getText())
      )
              .toString();
   }

   @Override
   public void setCounterMaxLength(int value) {
      // The outer layout keeps the value through super, and the inner layout gets it together with
      // the length filter. Unlike the text area, no remaining-characters watcher is attached.
      super.setCounterMaxLength(value);
      this.setCounterMaxLengthLocal(value);
   }

   public final void setEditText(String text) {
      Intrinsics.checkNotNullParameter(text, "text");
      // Replaces the whole text, so passing an empty string clears the field.
      this.getEditTextMaaf().setText(text);
   }

   public final void setEditTextMaaf(TextInputEditText text) {
      Intrinsics.checkNotNullParameter(text, "<set-?>");
      this.editText = text;
   }

   /**
    * This override and the icon overrides that follow skip super and act only on the inner layout,
    * so the outer layout's own icon state is left unchanged.
    */
   @Override
   public void setEndIconContentDescription(int resId) {
      textInputLayout.setEndIconContentDescription(resId);
   }

   @Override
   public void setEndIconContentDescription(CharSequence contentDescription) {
      textInputLayout.setEndIconContentDescription(contentDescription);
   }

   public final void setEndIconOnClick(OnClickListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      textInputLayout.setEndIconOnClickListener(listener);
   }

   @Override
   public void setEndIconVisible(boolean visible) {
      textInputLayout.setEndIconVisible(visible);
   }

   @Override
   public void setHint(CharSequence charSequence) {
      super.setHint(charSequence);
      // The null check covers the window before textInputLayout is assigned in the constructor,
      // when only the outer hint is set.
      if (textInputLayout != null) {
         textInputLayout.setHint(charSequence);
      }

   }

   public final void setStartIconOnClick(OnClickListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      textInputLayout.setStartIconOnClickListener(listener);
   }

   @Override
   public void setStartIconContentDescription(int resId) {
      textInputLayout.setStartIconContentDescription(resId);
   }

   @Override
   public void setStartIconContentDescription(CharSequence contentDescription) {
      textInputLayout.setStartIconContentDescription(contentDescription);
   }

   @Override
   public void setStartIconVisible(boolean visible) {
      textInputLayout.setStartIconVisible(visible);
   }
}
