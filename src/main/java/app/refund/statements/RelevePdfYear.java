/*
 * Builds one collapsible year section that holds one row per statement document. bind fills the
 * header and creates the rows. On the first pre-draw pass, bind measures the row container, builds
 * the height animator used for opening, and then either opens the section or hides it. toggle
 * opens or collapses the section with an arrow rotation and records the result in expanded, which
 * the fragment reads so it can close other years. bind must run before toggle, because toggle
 * relies on the views and animator that bind sets up.
 */
package app.refund.statements;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out.DocumentPDF;
import com.brarivex.maafetmoi.R;

import java.util.List;

import app.base.BaseActivity;
import app.util.ViewAnimations;

public class RelevePdfYear extends LinearLayout {
	
	/**
	 * Identifier set by the fragment to the number of years back; the fragment compares it to tell
	 * sections apart when closing the others.
	 */
	private int releveId;
	private RelativeLayout rlRelevesPDFList;
	private TextView yearLabel;
	private ImageView arrowIcon;
	private LinearLayout detailsLayout;
	private BaseActivity activity;
	private ScrollView scrollView;
	private ValueAnimator animator;
	private boolean initiallyOpen;
	private boolean expanded; //True si ouvert une fois la vue measured
	private boolean hasDocuments;

	public RelevePdfYear(BaseActivity context, ScrollView scrollView, int releveId) {
		super(context, null);
		this.activity = context;
		this.releveId = releveId;
		this.scrollView = scrollView;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.releves_pdf_annee_layout, this,true);
	}

	public RelativeLayout getRlRelevesPDFList() {
		return rlRelevesPDFList;
	}

	public int getmIdReleve() {
		return releveId;
	}
	
	/**
	 * Does nothing for a section bound without documents. The choice to open or close comes from
	 * whether the container is currently shown, not from expanded.
	 */
	public void toggle() {
		if (hasDocuments){
			
			if (!detailsLayout.isShown()) {
				ViewAnimations.animateImage(activity, R.anim.arrow_rotate_open_2, arrowIcon);
				//scrollView, position, margin top fab, dep ou scroll bas dessous
				ViewAnimations.showThenScroll(detailsLayout, animator, scrollView, null, false);
				expanded = true;
	        } else {
	        	ViewAnimations.animateImage(activity, R.anim.arrow_rotate_close_2, arrowIcon);
	        	ViewAnimations.collapse(detailsLayout);
	        	expanded = false;
	        }
		}
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public void bind(String year, final List<DocumentPDF> documents, boolean open, boolean last) {
		//Layout qui contient le texte (+ nombre de docs) et le détail de chaque relevé
		rlRelevesPDFList = (RelativeLayout)findViewById(R.id.rlRelevesPDFList);
		yearLabel = (TextView)findViewById(R.id.tvRelevesPDFListAnnee);
		detailsLayout = (LinearLayout)findViewById(R.id.llRelevesPDFInfo);
		arrowIcon = (ImageView)findViewById(R.id.ivBtnMAAFRegularInfo);
		
		yearLabel.setText(year);
				
		//Register si doit être ouvert à l'initialisation
		if (open){
			// The flag is kept in a field because the decision to open is applied later, inside
			// the pre-draw listener.
			initiallyOpen = true;
		}
		
		if (documents != null) {
			hasDocuments = true;
			
			// Each document becomes a RelevePdfItem, and only the last index is bound with last
			// set to true so that row's divider is hidden.
			for (int i=0; i<documents.size(); i++){
				if (i == documents.size()-1){
					final RelevePdfItem test = new RelevePdfItem(activity);				
					test.bind(documents.get(i), true);
					detailsLayout.addView(test);
				} else {
					final RelevePdfItem test = new RelevePdfItem(activity);				
					test.bind(documents.get(i), false);
					detailsLayout.addView(test);
				}
			}
			
			detailsLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				    	    	
		    	@Override
		        public boolean onPreDraw() {

		            // The listener removes itself first, so measuring and the initial open or hide
		            // run only on the first draw.
		            detailsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
		            // Measuring at the current width with an unspecified height gives the full
		            // content height, which becomes the end value of the 0-to-height animator.
		            final int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		            final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		            //on mesure la taille une fois layout en memoire
					detailsLayout.measure(widthSpec, heightSpec);
					//animator défini pour ouvrir anim
					animator = ViewAnimations.heightAnimator(detailsLayout, 0, detailsLayout.getMeasuredHeight());
					
					if (initiallyOpen) {
						ViewAnimations.animateImage(activity, R.anim.arrow_rotate_open_2, arrowIcon);
						//scrollView, position, margin top fab, dep ou scroll bas dessous
						ViewAnimations.showThenScroll(detailsLayout, animator, scrollView, null, false);
						expanded = true;
					} else {
						detailsLayout.setVisibility(GONE);
						expanded = false;
					}
					
					return true;
		        }
    		});
			
		} else {
			// With no documents the arrow is hidden but keeps its space, and hasDocuments stays
			// false, so toggle ignores taps.
			arrowIcon.setVisibility(INVISIBLE);
		}
	}

}
