/*
 * Keeps a single selection across row views that each contain a RadioButton with id radioButton.
 * Clicking a row unchecks every row's button, checks its own and then notifies the listener.
 * selectView and selectByCode change the check the same way, without notifying.
 */
package app.ui;

import android.view.View;
import android.widget.RadioButton;

import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupController {

	private List<View> radioViews = new ArrayList<>();

	private OnSelectListener listener;

	/**
	 * listener is null until setListener is called, so a click before that throws
	 * NullPointerException.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			checkView(v);
			listener.onSelected(v);
		}
	};

	public RadioGroupController(ArrayList<View> views){
		for(View v : views) {
			radioViews.add(v);
			v.setOnClickListener(clickListener);
		}
	}

	private void checkView(View view) {
		for(View v : radioViews) {
			((RadioButton)v.findViewById(R.id.radioButton)).setChecked(false);
		}
		((RadioButton)view.findViewById(R.id.radioButton)).setChecked(true);
	}

	public void disableAll() {
		// Only the RadioButtons are disabled; the rows keep their click listener.
		for(View view : radioViews) {
			((RadioButton)view.findViewById(R.id.radioButton)).setEnabled(false);
		}
	}

	public void selectView(View view) {
		checkView(view);
	}

	public void selectByCode(String code) {
		for(View view : radioViews) {
			// Every row's tag must be a ThemeContact. The first row whose code equals the argument
			// is selected, and no match changes nothing.
			if(((ThemeContact)view.getTag()).getCode().equals(code)) {
				selectView(view);
				break;
			}
		}
	}


	public void setListener(OnSelectListener onSelectListener) {
		listener = onSelectListener;
	}

	public interface OnSelectListener {
		void onSelected(View view);
	}

}
