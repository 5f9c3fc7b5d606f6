/*
 * Ties one edit text and its error label to an ordered list of rules. validate runs the rules in
 * order and shows the message of the first one that fails. Losing focus triggers validate and
 * gaining focus hides the error.
 */
package app.myaccount;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.brarivex.app.appmobile.util.validator.ValidatorException;

import db.FieldValidatorBase;
import db.FieldValidator;

import java.util.ArrayList;
import java.util.List;

public class ValidatedTextField extends FieldValidatorBase {
	private AppCompatEditText field;
	private TextView errorView;
	private List<FieldValidator> validators;
	
	public ValidatedTextField(AppCompatEditText field, TextView errorView, final boolean withVibration) {
		validators = new ArrayList<FieldValidator>();
		
		this.field = field;
		this.errorView = errorView;
	
		// Validate when the field loses focus, hide the error while editing
		this.field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					validate(withVibration);
				} else {
					errorView.setVisibility(View.GONE);
				}
				
			}
		});
	}

	
	public void addValidator (FieldValidator validator) {
		validators.add(validator);
	}

	/**
	 * With no rules left, validate always succeeds.
	 */
	public void clearRules() {
		validators.clear();
	}

	/**
	 * Stops at the first failing rule. A ValidatorException counts as a failure and shows its own
	 * message. An empty rule list passes and hides the label.
	 */
	@Override
	public boolean validate(boolean vibrate) {
		
		for (FieldValidator validator: validators) {
			try {
				if (!validator.isValid(field.getText().toString(), vibrate)) {
					errorView.setText(validator.getErrorMessage());
					errorView.setVisibility(View.VISIBLE);
					return false;
				}
			} catch (ValidatorException e) {
				e.printStackTrace();
				errorView.setText(e.getMessage());
				errorView.setVisibility(View.VISIBLE);
				return false;
			}
		}
		
		errorView.setVisibility(View.GONE);
		
		return true;
	}
}
