/*
 * Builds one row of the statement list: the row shows a document's start and end dates and, when
 * tapped, names the document and starts its download. On Android versions below 13 the download
 * goes through a storage-permission check first. The year section creates one row per document and
 * calls bind once on each row.
 */
package app.refund.statements;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out.DocumentPDF;
import com.brarivex.maafetmoi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import api.DocumentDownloader;

import app.base.BaseActivity;
import app.refund.RefundMainFragment;

public class RelevePdfItem extends LinearLayout {

	private BaseActivity activity;
	private TextView dateView;
	private SimpleDateFormat dateFormat;
	private RelativeLayout layout;

	public RelevePdfItem(BaseActivity context) {
		super(context, null);
		this.activity = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.releves_pdf_list_item, this, true);
		// The date pattern comes from the format_date resource, and the French locale applies to
		// any localized fields in it.
		dateFormat = new SimpleDateFormat(activity.getString(R.string.format_date), Locale.FRANCE);
	}
	
	public void bind(final DocumentPDF document, boolean last) {
		layout = (RelativeLayout)findViewById(R.id.rlRelevePDFItem);
		dateView = (TextView)findViewById(R.id.tvRelevePDFItemDate);
		
		Calendar calDebut = Calendar.getInstance();
		calDebut.setTime(document.getDateDebut());
		Calendar calFin = Calendar.getInstance();
		calFin.setTime(document.getDateFin());
		
		dateView.setText(activity.getString(
				R.string.refund_releves_pdf_au, dateFormat.format(calDebut.getTime()), dateFormat.format(calFin.getTime())));
		
		
		layout.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View view) {
	        	MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::telecharger_releve", "2", null); //KPI
	        	
	        	// The file name is built from the displayed date label by removing every character
	        	// other than ASCII letters, digits, parentheses and square brackets, so a label
	        	// containing "01/02/2016 - 29/02/2016" contributes "0102201629022016".
	        	document.setName("releve_sante_"+dateView.getText().toString().replaceAll("[^A-Za-z0-9()\\[\\]]", "")+".pdf");

				//verification permission
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //Si android >= 13, pas besoin de perm
					new DocumentDownloader(activity).downloadDocument(document.getIdDocument(), document.getName());
				} else if (ContextCompat.checkSelfPermission(activity,
    					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					// On save le pdf pour l'utiliser plus tard
					RefundMainFragment.pendingDocument = document;

					// requestPermissions answers asynchronously, so the document is parked in the
					// static pendingDocument field just before this call, and nothing is
					// downloaded on this path.
					ActivityCompat.requestPermissions(activity,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							10);

				} else {
					new DocumentDownloader(activity).downloadDocument(document.getIdDocument(), document.getName());
				}
	        }
	    });

		// Only the final row of a year drops its bottom divider.
		if (last){
			View divider = findViewById(R.id.viewRelevePDFItemDivider);
			divider.setVisibility(View.GONE);
		}
	}

}
