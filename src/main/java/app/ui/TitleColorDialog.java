/*
 * An AppCompat AlertDialog that recolors its title text and title divider with a color given as a
 * resource id.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TitleColorDialog extends androidx.appcompat.app.AlertDialog {

	private int titleColor;

	public TitleColorDialog(Context context, int color) {
		super(context);
		titleColor = color;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources res = getContext().getResources();

		// titleColor is a color resource id. The lookups below come after super.onCreate, which
		// installs the dialog's views.
		int titleColorRes = res.getColor(titleColor);
		// Title
		int alertTitleId = res.getIdentifier("alertTitle", "id", getContext().getPackageName());
		View alertTitle = findViewById(alertTitleId);
		// The dialog layout may not provide these views, so each lookup is null-checked.
		if (alertTitle != null)
		{
			((TextView) alertTitle).setTextColor(titleColorRes);
		}
		// Title divider
		int titleDividerId = res.getIdentifier("titleDivider", "id", getContext().getPackageName());
		View titleDivider = findViewById(titleDividerId);
		if (titleDivider != null) {
			titleDivider.setBackgroundColor(titleColorRes);
		}
	}
}
