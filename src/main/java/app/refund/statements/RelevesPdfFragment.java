/*
 * Shows the refund statements screen: documents from the current and two previous calendar years
 * are grouped into collapsible year sections, with optional paperless-subscription and chat
 * blocks. onCreateView builds the view once, runs setupDemat and then setupChat, and reads
 * documentsResult to show an error, an empty message with a start month, or the year sections.
 * Each section is a RelevePdfYear kept in yearViews, so a tap on one year can collapse any other
 * expanded year before opening itself. When chat is unavailable, an information panel slides open
 * and offers a contact form loaded through openContactForm.
 */
package app.refund.statements;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out.DocumentPDF;
import com.brarivex.maafetmoi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import api.ApiCallback;
import api.CallbackWrapper;

import app.chat.ChatMainFragment;
import app.contact.sendmail.SendMailSubjectFragment;
import app.refund.RefundAction;
import app.refund.RefundBaseFragment;
import app.ui.demat.AbonnementDematInfoFragment;
import app.util.ViewAnimations;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RelevesPdfFragment extends RefundBaseFragment implements RefundAction {
	
	private ScrollView scrollView;
	private LinearLayout listLayout;
	private LinearLayout emptyLayout;
	private TextView titleView;
	private TextView emptyView;
	private RelativeLayout dematLayout;
	/**
	 * Set to true for the SATURATION, CLOSED and ERROR chat states; it selects the information
	 * panel instead of direct navigation to chat.
	 */
	private boolean chatUnavailable;
	/**
	 * Holds every year section added by addYearSection, in display order; click handlers walk this
	 * list to collapse the other open years.
	 */
	private ArrayList<RelevePdfYear> yearViews = new ArrayList<RelevePdfYear>();
	private View rootView;
	/**
	 * Built on the first pre-draw pass of the chat information panel, so it stays null until that
	 * pass has run.
	 */
	public ValueAnimator chatAnimator;

	public static RelevesPdfFragment newInstance() {
		RelevesPdfFragment fragment = new RelevesPdfFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is built once per fragment instance and then reused from rootView. If it is
		// recreated from saved state with no cached view, the view is inflated again.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.releves_pdf_fragment_details, container, false);
			
			scrollView = (ScrollView)rootView.findViewById(R.id.svRelevesPDFMain);
			
			// setupDemat must run before setupChat, because setupChat reads dematLayout to decide
			// whether to show its divider.
			setupDemat();
			setupChat();
					
			emptyLayout = (LinearLayout)rootView.findViewById(R.id.llRelevesPDFEmpty);
			titleView = (TextView)rootView.findViewById(R.id.tvRelevesPDFTitle);
			emptyView = (TextView)rootView.findViewById(R.id.tvRelevesPDFEmpty);
			emptyView.setTypeface(null, Typeface.ITALIC);
			listLayout = (LinearLayout)rootView.findViewById(R.id.llRelevesPDFList);
			

			// A null documentsResult and a result that flags the document service as unavailable
			// both lead to the same error message.
			if (documentsResult != null){
				if (documentsResult.isServiceGEDIndispo()) {
					showError();
					
				} else {
					if (documentsResult.getListeDocuments() != null && !documentsResult.getListeDocuments().isEmpty()) {

						// These are calendar years computed from today, so in 2017 they are 2017,
						// 2016 and 2015. Documents are grouped by the year of their start date,
						// and any document starting outside these three years is not shown.
						int year0 = getYearAgo(0);
						int year1 = getYearAgo(1);
						int year2 = getYearAgo(2);
												
						ArrayList<DocumentPDF> listYear0 = new ArrayList<DocumentPDF>();
						ArrayList<DocumentPDF> listYear1 = new ArrayList<DocumentPDF>();
						ArrayList<DocumentPDF> listYear2 = new ArrayList<DocumentPDF>();
						
						for (DocumentPDF pdf : documentsResult.getListeDocuments()) {
							
							//En cours
							if (getYear(pdf.getDateDebut()) == year0) {
								listYear0.add(pdf);
								
							} else {
								//Année dernière
								if (getYear(pdf.getDateDebut()) == year1) {
									listYear1.add(pdf);
									
								} else {
									//Il y a 2 ans
									if (getYear(pdf.getDateDebut()) == year2) {
										listYear2.add(pdf);
										
									}
								}
							}
						}
						
						// Each year list is ordered by DocumentPDF's natural ordering.
						Collections.sort(listYear0);
						Collections.sort(listYear1);
						Collections.sort(listYear2);
					
						// Affichage en cours, année dernière puis il y a 2 ans (vides si aucun docs donc toujours affiché)
						if (!listYear0.isEmpty()) {
							addYearSection(listYear0, 0, true);
							addYearSection(listYear1, 1, false);
							addYearSection(listYear2, 2, false);
						} else {
							if (!listYear1.isEmpty()) {
								addYearSection(listYear0, 0, false);
								addYearSection(listYear1, 1, true);
								addYearSection(listYear2, 2, false);
							} else {
								if (!listYear2.isEmpty()) {
									addYearSection(listYear0, 0, false);
									addYearSection(listYear1, 1, false);
									addYearSection(listYear2, 2, true);
								}
							}	
						}
						listLayout.setVisibility(View.VISIBLE);
						
					} else {						
						//Si documentsResult.getListeDocuments() == null ou est vide			
						//Remplace Xxxx par : depuis Octobre 2015
						Calendar mCalendar = Calendar.getInstance();
						DateFormat df = new SimpleDateFormat("MMMM yyyy", Locale.FRANCE);
						// The start month shown is two years before today. If that date falls
						// before October 2015 (month index 9, since Calendar months start at 0), a
						// fixed resource string is used instead. For example, in March 2017 the
						// computed date is March 2015, which is earlier, so the fixed text is
						// used; in December 2018 the text is "décembre 2016".
						mCalendar.add(Calendar.YEAR,-2);						
						String xxxx = df.format(mCalendar.getTime());
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, 2015);
						cal.set(Calendar.MONTH, 9);						
						if (mCalendar.compareTo(cal) == -1) {
							xxxx = getString(R.string.refund_releves_pdf_depuis_octobre_2015);
						}
						
						titleView.setText(getString(R.string.refund_releves_pdf_depuis, xxxx));
						emptyView.setText(getString(R.string.refund_releves_pdf_no));
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				showError();
			}
		}
		
		return rootView;
	}
	
	/**
	 * Reuses the empty-state block for the error text and hides the title above it.
	 */
	private void showError(){
		emptyView.setText(getString(R.string.refund_releves_pdf_error));
		titleView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Adds one RelevePdfYear for the year that is yearsAgo years before today. The label is the
	 * year with the document count, such as "2016 (3)", or the year followed by the no-document
	 * string. yearsAgo also serves as the section's identifier, and 2, the oldest section, is
	 * passed as last.
	 */
	private void addYearSection(ArrayList<DocumentPDF> list, int yearsAgo, boolean open) {
		
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.YEAR, mCalendar.get(Calendar.YEAR)-yearsAgo);
		DateFormat df = new SimpleDateFormat("yyyy", Locale.FRANCE); 
		
		final RelevePdfYear yearView = new RelevePdfYear(getMainActivity(), scrollView, yearsAgo);
		
		// Only sections with documents get a click handler; empty sections are bound with a null
		// list, so their arrow is hidden.
		if (!list.isEmpty()) {
			if (yearsAgo == 2){
				yearView.bind(
							df.format(mCalendar.getTime())+" ("+list.size()+")",
							list,
							open,
							true
								);
			} else {
				yearView.bind(
							df.format(mCalendar.getTime())+" ("+list.size()+")",
							list,
							open,
							false
								);
			}
			
			yearView.getRlRelevesPDFList().setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		        	//On ferme les années qui sont ouvertes si on vient d'en ouvrir une
		        	for (RelevePdfYear otherYear : yearViews) {
		        		// Any other expanded section is collapsed first, and the tapped section is
		        		// toggled 150 ms later so its animation follows the collapse instead of
		        		// overlapping it.
		        		if (otherYear.isExpanded() && otherYear.getmIdReleve() != yearView.getmIdReleve())
		        			otherYear.toggle();
		        	}
		        	//Chaînage anims
		        	Handler mHandler = new Handler();
		        	mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							yearView.toggle();
						}
					}, 150);
	        	}
	    	});
			
		} else {
			if (yearsAgo == 2) {
				yearView.bind(df.format(mCalendar.getTime())+getString(R.string.refund_releves_pdf_aucun), null, open, true);
			} else {
				yearView.bind(df.format(mCalendar.getTime())+getString(R.string.refund_releves_pdf_aucun), null, open, false);
			}			
		}

		listLayout.addView(yearView);
		yearViews.add(yearView);
	}

	/**
	 * Returns the year of the given date in the device's default calendar and time zone.
	 */
	private int getYear(Date date) {
		Calendar cDate = Calendar.getInstance();
		cDate.setTime(date);
		int year = cDate.get(Calendar.YEAR);
		return year;
	}
	
	/**
	 * Subtracts yearsAgo from the current year field and reads it back, so getYearAgo(2) in 2017
	 * gives 2015.
	 */
	private int getYearAgo(int yearsAgo) {
		Calendar calendar = Calendar.getInstance();
	    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)-yearsAgo);
	    int year = calendar.get(Calendar.YEAR);
	    return year;
	}

	/**
	 * Shows the paperless-subscription block only when refundsResult holds an agreement state
	 * other than INDISPONIBLE. AUCUN, ACCORD and REFUS each select their own text; any other value
	 * keeps the layout's default text but still shows the block and its click handler. It also
	 * sets dematLayout, which setupChat reads.
	 */
	private void setupDemat() {
		RelativeLayout rlDemat = (RelativeLayout)rootView.findViewById(R.id.rlRefundDemat);
		TextView tvDemat = (TextView)rootView.findViewById(R.id.tvRefundDemat);
		View viewDividerDemat = rootView.findViewById(R.id.viewDividerDemat);
		dematLayout = rlDemat;
		
		if (refundsResult != null && refundsResult.getAccordDemat() != null
				&& !refundsResult.getAccordDemat().equals("INDISPONIBLE")){
			
			if (refundsResult.getAccordDemat().equals("AUCUN")){
				tvDemat.setText(getString(R.string.my_account_demat_choose_1));
				
			} else if (refundsResult.getAccordDemat().equals("ACCORD")){
				tvDemat.setText(getString(R.string.my_account_demat_choose_2));
			
			} else if (refundsResult.getAccordDemat().equals("REFUS")){
				tvDemat.setText(getString(R.string.my_account_demat_choose_3));
			}
								
			rlDemat.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		        	MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::souscrire_demat_sante", "2", null); //KPI
		        	// A tap records a tracking event and navigates to the paperless information
		        	// screen.
		        	getDashboardActivity().navigateTo(AbonnementDematInfoFragment.getFragmentTag(), "");
		        }
		    });
			
			viewDividerDemat.setVisibility(View.VISIBLE);
			rlDemat.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Shows the chat block only when refundsResult holds a chat state other than FORBIDDEN. READY
	 * keeps a direct link to the chat screen. SATURATION, CLOSED and ERROR show a closed icon with
	 * a state text, and a tap then opens or closes an information panel with an email button. Any
	 * other value leaves the icon and text as laid out and links to chat.
	 */
	private void setupChat() {
		View viewDividerChat = rootView.findViewById(R.id.viewDividerRelevePDF);
		ImageView ivChat = (ImageView)rootView.findViewById(R.id.ivChatWithUs);
		final LinearLayout llChat = (LinearLayout)rootView.findViewById(R.id.llChatWithUs);
		final RelativeLayout rlChat = (RelativeLayout)rootView.findViewById(R.id.rlChatWithUs);
		final ImageView ivChatInfo = (ImageView)rootView.findViewById(R.id.ivChatWithUsInfo);
		final LinearLayout llChatInfo = (LinearLayout)rootView.findViewById(R.id.llChatWithUsInfo);
		View btnChatEmail = (Button)rootView.findViewById(R.id.btnChatWithUsInfoEmail);
		TextView tvChatInfoState = (TextView) rootView.findViewById(R.id.tvChatWithUsInfoState);

		// slide up llChatInfo and open mail fragment when no dispo
		if (refundsResult!= null && refundsResult.getDispoChat()!= null 
    			&& !refundsResult.getDispoChat().equals("FORBIDDEN")) {
			
			if (refundsResult.getDispoChat().equals("READY")) {
				ivChat.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_red));
				tvChatInfoState.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.green_dark));
				tvChatInfoState.setText(getString(R.string.refund_chat_with_us_dispo));
			} else if (refundsResult.getDispoChat().equals("SATURATION")) {
				ivChat.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_close));
				tvChatInfoState.setText(getString(R.string.refund_chat_with_us_no_dispo_1));
				tvChatInfoState.setTextColor(getResources().getColor(R.color.pink_dark));
				chatUnavailable = true;
			} else if (refundsResult.getDispoChat().equals("CLOSED")) {
				ivChat.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_close));
				tvChatInfoState.setText(getString(R.string.refund_chat_with_us_no_dispo_2));
				tvChatInfoState.setTextColor(getResources().getColor(R.color.pink_dark));
				chatUnavailable = true;
			} else if (refundsResult.getDispoChat().equals("ERROR")) {
				ivChat.setImageDrawable(ContextCompat.getDrawable(getMainActivity(), R.drawable.ic_chat_close));
				tvChatInfoState.setText(getString(R.string.refund_chat_with_us_no_dispo_3));
				tvChatInfoState.setTextColor(getResources().getColor(R.color.pink_dark));
				chatUnavailable = true;
			}
			
			if (chatUnavailable) {
				//setup anim slide down/up
				llChatInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			    	
			    	@Override
			        public boolean onPreDraw() {
			    		
			    		// Runs once: the listener removes itself, hides the panel, and measures
			    		// both the panel and the chat header at the root width with an unspecified
			    		// height. The animator runs from 0 to the sum of both heights, so heights
			    		// of 120 and 60 px give 180 px.
			    		llChatInfo.getViewTreeObserver().removeOnPreDrawListener(this);
			            llChatInfo.setVisibility(View.GONE);
			            
			            int wspec = View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.EXACTLY);
						int hspec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						llChatInfo.measure(wspec, hspec);
						rlChat.measure(wspec, hspec);

						chatAnimator = ViewAnimations.heightAnimator(llChatInfo, 0, llChatInfo.getMeasuredHeight() + rlChat.getMeasuredHeight());
						
			            return true;
			        }
			    });
				
				rlChat.setOnClickListener(new View.OnClickListener() {
		        	@Override
		        	public void onClick(View arg0) {				
		        		// Whether to open or close depends on whether the panel is currently
		        		// shown. Opening rotates the arrow and grows the panel with chatAnimator,
		        		// and closing collapses it.
		        		if (!llChatInfo.isShown()){
		        			ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_open, ivChatInfo);
		        			//scrollView, position, margin top fab, dep ou scroll bas dessous
		        			ViewAnimations.showThenScroll(llChatInfo, chatAnimator, null, llChat, true);
		        	    } else {
		        	    	ViewAnimations.animateImage(getMainActivity(), R.anim.arrow_rotate_close, ivChatInfo);
		        	    	ViewAnimations.collapse(llChatInfo);
		        	    }
		        	}
		        });
				
				btnChatEmail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the contact form in CHAT mode for the refund chat category.
						openContactForm("CHAT", "REMBOURSEMENTS_SANTE_CHAT");		
					}
				});
				
			} else {
				rlChat.setOnClickListener(new View.OnClickListener() {
		        	@Override
		        	public void onClick(View arg0) {
		        		getDashboardActivity().navigateTo(ChatMainFragment.getFragmentTag(), "");
		        	}
		        });
			}
			
			llChat.setVisibility(View.VISIBLE);
			
			//Afficher separateur si dematLayout visible
			if (dematLayout.getVisibility() == View.VISIBLE){
				viewDividerChat.setVisibility(View.VISIBLE);
			}
		}
				
	}
	
    /**
     * Re-runs setupDemat to refresh the paperless block's text, click handler and visibility from
     * the current refundsResult.
     */
    @Override
	public void execute() {
		setupDemat();
	}
    
    /**
     * Without network, it only shows the network-unavailable message. Otherwise it shows a loading
     * indicator and requests contact form data for the category, using the client number and isASC
     * set to false. On success with data, it passes the mode, the form data and a progress value
     * of 0 to SendMailSubjectFragment through executeAction. On null data or failure it dismisses
     * the loading indicator, and a failure also shows a closable popup.
     */
    protected void openContactForm(final String mode, String category) {
		if (getMainActivity().isNetworkAvailable()) {
			getMainActivity().resetTimeout();
			getMainActivity().showLoading(getString(R.string.loading_request));
			
			final String MOBILE = MaafApp.getClientNumber();
	    	final boolean isASC = false;
			getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(category, MOBILE, isASC, 
				new CallbackWrapper<InfosFormulaireContact>(new ApiCallback<InfosFormulaireContact>() {
				
				@Override
				public void onFailure(RetrofitError arg0) {
					getMainActivity().dismissLoading();
					// la réponse est absente en cas d'erreur réseau
					getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
							"Mail_obtenirInfosFormulaireContactAuth - ErrorCode: "
							+ (arg0.getResponse() != null ? arg0.getResponse().getStatus() : "none")
							+ " - ErrorDescription: " + arg0.getMessage());
				}

				@Override
				public void onSuccess(InfosFormulaireContact formInfos, Response arg1) {
					if (formInfos != null) {
						Bundle args = new Bundle();
						args.putString("mode", mode);
						args.putSerializable("infosForm", formInfos);
						args.putInt("progressBar", 0);
						getDashboardActivity().executeAction(SendMailSubjectFragment.getFragmentTag(), args);
					} else {
						getMainActivity().dismissLoading();	
					}			
				}
			}));
		} else {
			getMainActivity().showNetworkUnavailable();
		}
	}

}
