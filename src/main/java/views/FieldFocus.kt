package views

import com.brarivex.maafuiandroid.forms.TextFieldMaaf

/**
 * Puts the cursor in the screen's first field, so typing can start at once.
 */
fun autoFocusInitialField(field: TextFieldMaaf) {
    field.editTextMaaf.requestFocus()
}
