/*
 * Wraps an edit field inflated from a layout into a Material text input layout, sending the hint
 * and error to the inner layout. When a counter maximum is set, it caps the text length and shows
 * a remaining-characters helper text. The constructor inflates the layout, binds the inner edit
 * text and layout, copies the hint read by the super constructor, and turns on the counter path.
 * Both the constructor and setCounterMaxLength call setCounterMaxLengthLocal and then
 * addCounterWatcher. The watcher reads the inner layout's maximum on each change and updates the
 * helper text and its color.
 */
package com.brarivex.maafuiandroid.forms;

import com.brarivex.maafetmoi.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class TextAreaMaaf extends TextInputLayout {

   /**
    * This field and textInputLayout are assigned only after super returns, so they are null while
    * the super constructor runs; the null checks in setHint and setCounterMaxLengthLocal cover
    * that window.
    */
   private TextInputEditText editText;

   private TextInputLayout textInputLayout;

   public TextAreaMaaf(Context context, AttributeSet attributeSet, int defStyleAttr) {
      super(context, attributeSet, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      View view = LayoutInflater
              .from(context)
              .inflate(R.layout.text_area_maaf, this);
      View findViewById = view.findViewById(R.id.editText);
      Intrinsics.checkNotNullExpressionValue(
              findViewById,
              "view.findViewById(R.id.editText)"
      );
      this.editText = (TextInputEditText)findViewById;
      findViewById = view.findViewById(R.id.textInputLayout);
      Intrinsics.checkNotNullExpressionValue(
              findViewById,
              "view.findViewById(R.id.textInputLayout)"
      );
      this.textInputLayout = (TextInputLayout)findViewById;
      // The hint and counter maximum were read into the outer layout by the super constructor;
      // they are copied here so the inner layout shows them.
      this.textInputLayout.setHint(this.getHint());
      this.textInputLayout.setErrorIconDrawable(null);
      // A maximum of 0 or less means no counter, so no length filter, helper text or watcher is
      // set up.
      if (this.getCounterMaxLength() > 0) {
         this.setCounterMaxLengthLocal(this.getCounterMaxLength());
         this.addCounterWatcher();
      }


   }

   // Bits 2 and 4 of the mask select the default attribute set and default style attribute
   public TextAreaMaaf(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
      this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public TextAreaMaaf(Context context, AttributeSet attributeSet) {
      this(context, attributeSet, 0, 4, null);
   }

   private final void addCounterWatcher() {
      if (editText != null) {
         editText.addTextChangedListener(
                 new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                       // Example with a maximum of 10: at 10 characters, remain is 0 and the
                       // helper text turns counterFull; deleting one character gives 9 and
                       // switches it back to counterNormal.
                       int len = s != null ? s.length(): 0;
                       int remain = textInputLayout.getCounterMaxLength() - len;
                       if (remain == 0) {
                          TextAreaMaaf.applyHelperTextColor(TextAreaMaaf.this, R.color.counterFull);
                       }
                       else {
                          TextAreaMaaf.applyHelperTextColor(TextAreaMaaf.this, R.color.counterNormal);
                       }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(
                            CharSequence charSequence,
                            int start, int before, int count) {
                       int len = charSequence != null ? charSequence.length(): 0;
                       int remain = textInputLayout.getCounterMaxLength() - len;
                       // The plural form is used only above 1, so both 1 and 0 read as singular,
                       // for example "0 caractère restant".
                       if (remain > 1){
                          textInputLayout.setHelperText(
                                  remain + " caractères restants"
                          );
                       }
                       else {
                          textInputLayout.setHelperText(
                                  remain + " caractère restant"
                          );
                       }

                    }
                 }
         );
      }
   }

   private final void setCounterMaxLengthLocal(int value) {
      if (editText != null) {
         if (textInputLayout != null) {
            textInputLayout.setCounterMaxLength(value);
            // The filter length is read back from the inner layout, so typed or pasted input is
            // cut at the same maximum the counter shows.
            editText.setFilters(
                    new InputFilter.LengthFilter[] {
                            new InputFilter.LengthFilter(textInputLayout.getCounterMaxLength())
                    }
            );

            // This shows the full maximum as remaining whatever the current text is; the watcher
            // replaces it on the next text change.
            textInputLayout.setHelperText(
                    textInputLayout.getCounterMaxLength()
                    + " caractères restants"
            );
         }
      }
   }

   private final void setHelperTextColorLocal(int color) {
      textInputLayout.setHelperTextColor(
              ColorStateList.valueOf(ContextCompat.getColor(getContext(), color))
      );
   }

   public final void setErrorMessage(String errorText) {
      Intrinsics.checkNotNullParameter(errorText, "errorText");
      textInputLayout.setError(errorText);
   }

   public final String getEditTextResult() {
      // Returns the inner field's text with leading and trailing whitespace removed.
      return StringsKt.trim(String.valueOf(editText.getText())).toString();
   }

   @Override
   public void setCounterMaxLength(int value) {
      // Calls super first, so getCounterMaxLength on the outer view also reflects the new value.
      super.setCounterMaxLength(value);
      this.setCounterMaxLengthLocal(value);
      this.addCounterWatcher();
   }

   @Override
   public void setHint(CharSequence charSequence) {
      super.setHint(charSequence);
      if (textInputLayout != null) {
         textInputLayout.setHint(charSequence);
      }

   }

   public final void setText(String s) {
      // Null and empty strings are ignored, so this method cannot clear the field.
      if (s != null) {
         if (s.length() != 0) {
            editText.setText(s);
         }
      }

   }

   /**
    * A static entry point that lets the anonymous watcher reach the private color setter of its
    * enclosing instance.
    */
   public static final void applyHelperTextColor(TextAreaMaaf textAreaMaaf, int color) {
      textAreaMaaf.setHelperTextColorLocal(color);
   }

   public static final TextInputLayout getTextInputLayout(TextAreaMaaf textAreaMaaf) {
      return textAreaMaaf.textInputLayout;
   }
}
