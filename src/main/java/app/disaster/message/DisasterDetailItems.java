/*
 * Builds the timeline shown for one insurance claim. buildDisasterDetailItems walks a
 * SinistreDetailEntity and turns its payments, repairers, experts, their mission events,
 * proposals, document requests, back-office tasks and declaration into ExpandableItemView entries.
 * Each entry gets a click object that shares the same ArrayList. The method then sorts that list
 * by date in place and expands its last entry. Helper methods build tappable document rows, wrap
 * documents as entities and choose a claim icon from domain and motive codes. The helpers also
 * lend the current time to DateComparator.
 */
package app.disaster.message;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import app.disaster.document.DocumentEntity;
import app.ui.ExpandableItemView;

import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine;
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Conclusion;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Decision;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DemandeJustificatif;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentsJustificatif;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DommageExpert;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EstimationTravaux;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Expert;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Expertise;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.ExpertiseEnAttente;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Indeminisation;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.MISSION_TYPE;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Mission;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Reglement;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.RendezVous;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Reparateur;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.TYPE_EVENEMENT;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.TacheBO;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Travaux;
import com.brarivex.app.appmobile.ui.widget.TextViewRegularMaaf;
import com.brarivex.maafetmoi.R;

import disaster.detail.BackofficeActionItem;
import disaster.detail.ConclusionItem;
import disaster.detail.DeclarationItem;
import disaster.detail.DecisionItem;
import disaster.detail.ExpertView;
import disaster.detail.ExpertiseAttenteView;
import disaster.detail.ExpertiseItemView;
import disaster.detail.ExpertiseRdvView;
import disaster.detail.IndemnisationPropositionView;
import disaster.detail.IndemnisationView;
import disaster.detail.JustificatifView;
import disaster.detail.DisasterTerminateView;
import disaster.detail.PropositionItem;
import disaster.detail.RepairEstimateView;
import disaster.detail.RepairerDetailView;
import disaster.detail.StudyDocumentView;
import disaster.detail.TravauxView;

import kotlin.Unit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class DisasterDetailItems {
   /**
    * The singleton has no fields, so calls made through it carry nothing over from one build to
    * the next.
    */
   public static final DisasterDetailItems INSTANCE = new DisasterDetailItems();

   private DisasterDetailItems() {
   }

   /**
    * Gives DateComparator access to the private now(), which it uses as the date of items that
    * have none. It takes the instance because now() is an instance method.
    */
   public static final Date currentDate(DisasterDetailItems items) {
      return items.now();
   }

   /**
    * Listener for the whole document row. The View argument is ignored, and the row's Document is
    * forwarded to the download callback.
    */
   private static final void onLayoutClick(Function1<? super Document, Unit> downloadDocDarva, Document doc, View it) {
      downloadDocDarva.invoke(doc);
   }

   /**
    * The label gets its own listener because a view with a click listener consumes its own taps,
    * so a tap on the text never reaches the row's listener.
    */
   private static final void onDocumentClick(Function1<? super Document, Unit> downloadDocDarva, Document doc, View it) {
      downloadDocDarva.invoke(doc);
   }

   /**
    * Reads the clock on every call, so fallback dates inside one build can differ by a few
    * milliseconds. Items dated this way sort at the current moment.
    */
   private final Date now() {
      return Calendar.getInstance().getTime();
   }

   /**
    * Appends one horizontal row holding the document label and an eye icon, followed by a
    * separator. When isFirstDossierClient is true it adds a spacing, then a second separator. A
    * tap on the label or anywhere else in the row passes doc to the download callback.
    */
   public final void addDocumentRow(LinearLayoutCompat parentLinearLayout, Document doc, Function1<? super Document, Unit> downloadDocDarva, Context context, boolean isFirstDossierClient) {
      LinearLayout rowLayout = new LinearLayout(context);
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      TextViewRegularMaaf textView = new TextViewRegularMaaf(context);
      textView.setText(doc.getLibelle());
      textView.setTextSize(16.0F);
      textView.setTextColor(ContextCompat.getColor(context, R.color.disaster_normal_text));
      textView.setOnClickListener(it -> onDocumentClick(downloadDocDarva, doc, it));
      // Width 0 with weight 1 lets the label take whatever the icon leaves.
      LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
      textParams.gravity = Gravity.CENTER;
      textParams.setMargins(0, 0, 8, 0);
      textView.setLayoutParams(textParams);
      rowLayout.addView(textView);
      AppCompatImageView imageView = new AppCompatImageView(context);
      imageView.setImageResource(R.drawable.ic_eye_show_outline);
      imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.disaster_detail_detail_icon_check));
      LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Gravity.END puts the icon at the trailing edge in both layout directions.
      imageParams.gravity = Gravity.END;
      // The same 10 dp padding on each side, converted to pixels, widens the icon's tap area
      // inside the row.
      imageView.setPadding(AppHelpersKt.dpToPx(10), AppHelpersKt.dpToPx(10), AppHelpersKt.dpToPx(10), AppHelpersKt.dpToPx(10));
      imageView.setLayoutParams(imageParams);
      rowLayout.addView(imageView);
      rowLayout.setOnClickListener(it -> onLayoutClick(downloadDocDarva, doc, it));
      parentLinearLayout.addView(rowLayout);
      IntentLauncher.addSeparator(parentLinearLayout, context);
      // Without the spacing, the two separators are added back to back.
      if (isFirstDossierClient) {
         IntentLauncher.addSpacing(parentLinearLayout, context);
      }

      IntentLauncher.addSeparator(parentLinearLayout, context);
   }

   /**
    * Wraps each Document in a DocumentEntity and keeps the input order; an empty list yields an
    * empty result.
    */
   public final ArrayList<DocumentEntity> toDocumentItems(List<Document> documents) {
      Iterable<Document> iterable = documents;
      // The capacity is the input's size when it is a Collection, otherwise 10.
      Collection<DocumentEntity> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      for (Document document : iterable) {
         destination.add(new DocumentEntity(document));
      }

      // Copies into a new ArrayList so the return value has the concrete ArrayList type the
      // signature promises.
      return CollectionsKt.toCollection(destination, new ArrayList<DocumentEntity>());
   }

   /**
    * Returns the timeline entries for one claim, ordered by DateComparator with the last entry
    * expanded. onclickCallback receives the index of a clicked entry. refresh goes to the proposal
    * and document-request views, and downloadDocDarva reaches attachment views through the
    * per-block document click objects. Every item click object holds this same list, so indices
    * are read after the in-place sort.
    */
   public final List<ExpandableItemView> buildDisasterDetailItems(Context context, BaseActivity baseActivity, SinistreDetailEntity item, String contractNo, Function1<? super Integer, Unit> onclickCallback, Function0<Unit> refresh, Function1<? super Document, Unit> downloadDocDarva) {
      // new JSONObject and getString below throw the checked JSONException, which this method does
      // not declare. The catch passes any throwable on unchanged through rethrow.
      try {
         ArrayList<ExpandableItemView> list = new ArrayList<>();
         String domaine = item.getSinistreDetailNew().getDomaineSinistre();
         // A single Gson instance is reused to map every mission event element onto its model
         // class.
         Gson jsonMapper = new Gson();
         // Only a claim whose state string equals CLOS gets the closing entry. The final sort
         // decides where it appears.
         if (Intrinsics.areEqual(item.getSinistreDetailNew().getEtatSinistre(), "CLOS")) {
            DisasterTerminateView dossierTermineView = new DisasterTerminateView(baseActivity, item, context);
            DossierTermineClick dossierTermineClick = new DossierTermineClick(domaine, onclickCallback, list);
            list.add(new ExpandableItemView(context, "Exemplia reste à vos côtés", "", R.drawable.ic_fin, R.color.disaster_detail_detail_icon_check, dossierTermineView, false, dossierTermineClick, null, 64, null));
         }

         // One indemnisation item per payment date
         List<Reglement> reglements = item.getSinistreDetailNew().getReglements();
         if (reglements != null && !reglements.isEmpty()) {
            // LinkedHashMap keeps groups in first-seen order and accepts a null date as its own
            // key. For example, payments dated A, A, B give two entries, the first holding two
            // payments.
            Map<Date, List<Reglement>> reglementsByDate = new LinkedHashMap<>();
            for (Reglement reglement : reglements) {
               Date dateReglement = reglement.getDateReglement();
               List<Reglement> group = reglementsByDate.get(dateReglement);
               if (group == null) {
                  group = new ArrayList<>();
                  reglementsByDate.put(dateReglement, group);
               }

               group.add(reglement);
            }

            for (Map.Entry<Date, List<Reglement>> entry : reglementsByDate.entrySet()) {
               IndemnisationView indemnisationView = new IndemnisationView(entry.getValue(), context);
               IndemnisationClick indemnisationClick = new IndemnisationClick(domaine, onclickCallback, list);
               Date key = entry.getKey();
               // The group whose payments have no date is dated now, so it still has a sort key.
               if (key == null) {
                  key = now();
               }

               list.add(new ExpandableItemView(context, "Votre indemnisation", "", R.drawable.ic_indemnisation, 0, indemnisationView, false, indemnisationClick, key, 80, null));
            }
         }

         List<Reparateur> reparateurs = item.getSinistreDetailNew().getReparateurs();
         Log.d("reparateurs", "reparateurs = " + reparateurs);
         if (reparateurs != null && !reparateurs.isEmpty()) {
            for (Reparateur rep : reparateurs) {
               // For AUTO claims each repairer yields one entry whose message is built from its
               // name. continue skips the mission title and the events that the other domains
               // read.
               if (Intrinsics.areEqual(domaine, CodeDomaine.AUTO.toString())) {
                  String message = "Votre réparateur " + rep.getDenomination() + " a pris en charge votre véhicule";
                  RepairerDetailView repairerView = new RepairerDetailView(baseActivity, item, context, contractNo, message, rep);
                  ReparationsClick rc = new ReparationsClick(domaine, onclickCallback, list);
                  Date dateDebutMission = rep.getDateDebutMission();
                  if (dateDebutMission == null) {
                     dateDebutMission = now();
                  }

                  list.add(new ExpandableItemView(context, "Votre réparateur", "", R.drawable.ic_reparation, 0, repairerView, false, rc, dateDebutMission, 80, null));
                  continue;
               }

               Mission mission = rep.getMission();
               String repMissionType = null;
               // The partner title is used only when the mission type equals MISSION_TYPE.RDF. A
               // missing mission or any other type keeps Votre réparateur.
               String repairerTitle = Intrinsics.areEqual(mission != null ? mission.getType() : null, MISSION_TYPE.RDF.toString()) ? "Notre entreprise partenaire" : "Votre réparateur";
               DisasterMessages messages = DisasterMessages.INSTANCE;
               Mission missionForType = rep.getMission();
               if (missionForType != null) {
                  repMissionType = missionForType.getType();
               }

               // repMissionType stays null when the repairer has no mission. DisasterMessages then
               // chooses the text from that type and the repairer.
               String repairerMessage = messages.getMissionMessage(repMissionType, rep);
               RepairerDetailView repairerView = new RepairerDetailView(baseActivity, item, context, contractNo, repairerMessage, rep);
               ReparationsMissionClick rc = new ReparationsMissionClick(domaine, onclickCallback, list);
               Date dateDebutMission = rep.getDateDebutMission();
               if (dateDebutMission == null) {
                  dateDebutMission = now();
               }

               list.add(new ExpandableItemView(context, repairerTitle, "", R.drawable.ic_reparation, 0, repairerView, false, rc, dateDebutMission, 80, null));
               // For non-AUTO repairers, each non-null event of the mission becomes its own dated
               // entry after the repairer entry.
               Mission repMission = rep.getMission();
               if (repMission != null) {
                  List<JsonElement> evenements = repMission.getEvenements();
                  if (evenements != null && !evenements.isEmpty()) {
                     for (JsonElement eve : evenements) {
                        if (eve != null) {
                           // The event is serialized and parsed again only to read its type field.
                           // A missing type throws JSONException, which ends the whole build
                           // through the catch below.
                           String eventType = new JSONObject(eve.toString()).getString("type");
                           Log.d("TYPE_EVENEMENT", eventType + " eve = " + eve);
                           // Only five event types are handled here. An event of any other type
                           // adds nothing.
                           if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.RENDEZ_VOUS.toString())) {
                              // Gson maps the whole event onto RendezVous. Its new flag chooses
                              // both the title and the icon, and the mission type and deductible
                              // amount are passed to the view.
                              RendezVous rdv = jsonMapper.fromJson(eve, RendezVous.class);
                              String missionType = repMission.getType();
                              String rdvTitle = rdv.getNouveau() ? DisasterMessages.INSTANCE.getNewAppointmentTitle(missionType) : DisasterMessages.INSTANCE.getAppointmentTitle(missionType);
                              int iconRes = rdv.getNouveau() ? R.drawable.ic_rdv_expertise_new : R.drawable.ic_rdv_expertise;
                              Intrinsics.checkNotNull(rdv);
                              Double montantFranchise = repMission.getMontantFranchise();
                              ExpertiseRdvView rdvView = new ExpertiseRdvView(context, rdv, missionType, montantFranchise);
                              RendezVousClick rdvClick = new RendezVousClick(rdv, domaine, onclickCallback, list);
                              // The event's date value becomes the entry date through new
                              // Date(long), read as milliseconds since the epoch.
                              list.add(new ExpandableItemView(context, rdvTitle, "", iconRes, 0, rdvView, false, rdvClick, new Date(rdv.getDate()), 80, null));
                           } else if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.CONCLUSION_RDF.toString())) {
                              Conclusion conclusion = jsonMapper.fromJson(eve, Conclusion.class);
                              Intrinsics.checkNotNull(conclusion);
                              // Attachment taps inside the conclusion view are logged under their
                              // own label before reaching the download callback.
                              ConclusionRdfDocumentClick conclusionDocumentClick = new ConclusionRdfDocumentClick(domaine, downloadDocDarva);
                              ConclusionItem conclusionView = new ConclusionItem(context, conclusion, conclusionDocumentClick);
                              ConclusionRdfClick conclusionClick = new ConclusionRdfClick(domaine, onclickCallback, list);
                              list.add(new ExpandableItemView(context, "Les conclusions de la recherche de fuite", "", R.drawable.ic_conclusion_fuite, 0, conclusionView, false, conclusionClick, new Date(conclusion.getDate()), 80, null));
                           } else if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.DECISION.toString())) {
                              Decision decision = jsonMapper.fromJson(eve, Decision.class);
                              Intrinsics.checkNotNull(decision);
                              DecisionDocumentClick decisionDocumentClick = new DecisionDocumentClick(domaine, downloadDocDarva);
                              DecisionItem decisionView = new DecisionItem(context, decision, decisionDocumentClick);
                              DecisionClick decisionClick = new DecisionClick(domaine, onclickCallback, list);
                              list.add(new ExpandableItemView(context, "Notre décision", "", R.drawable.ic_decision_marque, 0, decisionView, false, decisionClick, new Date(decision.getDate()), 80, null));
                           } else if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.ESTIMATION_TRAVAUX.toString())) {
                              EstimationTravaux estimationTravaux = jsonMapper.fromJson(eve, EstimationTravaux.class);
                              Intrinsics.checkNotNull(estimationTravaux);
                              // The estimate view receives no document handler, unlike the
                              // conclusion, decision and works views.
                              RepairEstimateView estimateView = new RepairEstimateView(context, estimationTravaux);
                              EstimationTravauxClick estimationClick = new EstimationTravauxClick(domaine, onclickCallback, list);
                              list.add(new ExpandableItemView(context, "L'estimation des travaux", "", R.drawable.ic_estimation_travaux, 0, estimateView, false, estimationClick, new Date(estimationTravaux.getDate()), 80, null));
                           } else if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.TRAVAUX.toString())) {
                              Travaux travaux = jsonMapper.fromJson(eve, Travaux.class);
                              Intrinsics.checkNotNull(travaux);
                              TravauxDocumentClick travauxDocumentClick = new TravauxDocumentClick(domaine, downloadDocDarva);
                              TravauxView travauxView = new TravauxView(context, travaux, travauxDocumentClick);
                              TravauxClick travauxClick = new TravauxClick(domaine, onclickCallback, list);
                              list.add(new ExpandableItemView(context, "Vos travaux", "", R.drawable.ic_reparation, 0, travauxView, false, travauxClick, new Date(travaux.getDate()), 80, null));
                           }
                        }
                     }
                  }
               }
            }
         }

         // Experts are handled in two passes: an optional AUTO summary pass, then a pass over
         // every expert.
         List<Expert> experts = item.getSinistreDetailNew().getExperts();
         if (experts != null && !experts.isEmpty()) {
            // For AUTO claims, each expert with a non-empty expertise state label gets a summary
            // entry. That entry has no expertise event, no text and a document handler that
            // ignores taps. An expert with no date is dated now.
            if (Intrinsics.areEqual(domaine, CodeDomaine.AUTO.toString())) {
               for (Expert exp : experts) {
                  CharSequence libelleEtatExpertise = exp.getLibelleEtatExpertise();
                  if (libelleEtatExpertise != null && libelleEtatExpertise.length() != 0) {
                     ExpertiseItemView expertiseView = new ExpertiseItemView(baseActivity, item, context, exp, (Expertise)null, (String)null, NoOpDocumentClick.INSTANCE, 48, null);
                     ExpertiseClick rc = new ExpertiseClick(domaine, onclickCallback, list);
                     Date dateExpertise = exp.getDateExpertise();
                     if (dateExpertise == null) {
                        dateExpertise = now();
                     }

                     list.add(new ExpandableItemView(context, "L'expertise", "", R.drawable.ic_expertise, 0, expertiseView, false, rc, dateExpertise, 80, null));
                  }
               }
            }

            // Every expert, whatever the domain, then adds its mission events and afterwards its
            // own expert entry. An expert without a mission adds only that entry.
            for (Expert expert : experts) {
               Mission mission = expert.getMission();
               if (mission != null) {
                  List<JsonElement> evenements = mission.getEvenements();
                  if (evenements != null && !evenements.isEmpty()) {
                     for (JsonElement eve : evenements) {
                        if (eve != null) {
                           String eventType = new JSONObject(eve.toString()).getString("type");
                           Log.d("TYPE_EVENEMENT", eventType + " eve = " + eve);
                           if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.RENDEZ_VOUS.toString())) {
                              RendezVous rdv = jsonMapper.fromJson(eve, RendezVous.class);
                              String missionType = mission.getType();
                              String rdvTitle = rdv.getNouveau() ? DisasterMessages.INSTANCE.getNewAppointmentTitle(missionType) : DisasterMessages.INSTANCE.getAppointmentTitle(missionType);
                              int iconRes = rdv.getNouveau() ? R.drawable.ic_rdv_expertise_new : R.drawable.ic_rdv_expertise;
                              Intrinsics.checkNotNull(rdv);
                              Double montantFranchise = mission.getMontantFranchise();
                              ExpertiseRdvView expertiseRdvView = new ExpertiseRdvView(context, rdv, missionType, montantFranchise);
                              RendezVousExpertiseClick rdvClick = new RendezVousExpertiseClick(rdv, domaine, onclickCallback, list);
                              list.add(new ExpandableItemView(context, rdvTitle, "", iconRes, 0, expertiseRdvView, false, rdvClick, new Date(rdv.getDate()), 80, null));
                           } else if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.EXPERTISE_EN_ATTENTE.toString())) {
                              // Only the planned resume date is read. It is formatted into the
                              // message, while the entry itself is dated now.
                              long dateExpertiseEnAttente = jsonMapper.fromJson(eve, ExpertiseEnAttente.class).getDatePrevisionnelleReprise();
                              String attenteMessage = "L’expert vous recontactera à partir du " + AppHelpersKt.formatDate(new Date(dateExpertiseEnAttente)) + ".";
                              ExpertiseAttenteView expertiseAttenteView = new ExpertiseAttenteView(context, attenteMessage);
                              ExpertiseEnAttenteClick attenteClick = new ExpertiseEnAttenteClick(domaine, onclickCallback, list);
                              Date date = INSTANCE.now();
                              list.add(new ExpandableItemView(context, "Votre expertise est en attente", "", R.drawable.ic_expertise, 0, expertiseAttenteView, false, attenteClick, date, 80, null));
                           } else if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.EXPERTISE.toString())) {
                              Expertise expertise = jsonMapper.fromJson(eve, Expertise.class);
                              String expertiseText = DisasterMessages.INSTANCE.getExpertiseMessage(expertise);
                              Log.d("Expertise", "expertise = " + expertise);
                              ExpertiseDocumentClick expertiseDocumentClick = new ExpertiseDocumentClick(domaine, downloadDocDarva);
                              ExpertiseItemView expertiseItemView = new ExpertiseItemView(baseActivity, item, context, expert, expertise, expertiseText, expertiseDocumentClick);
                              // The boolean handed to the entry is true only when
                              // getExpertiseMessage returned a non-empty string.
                              boolean hasExpertiseText = !Intrinsics.areEqual(expertiseText, "");
                              ExpertiseEvenementClick expertiseClick = new ExpertiseEvenementClick(domaine, onclickCallback, list);
                              // Expertise entries from events carry the expert, the parsed
                              // expertise and a document handler that logs lien_pj_bloc_expertise.
                              list.add(new ExpandableItemView(context, "L'expertise", "", R.drawable.ic_expertise, 0, expertiseItemView, hasExpertiseText, expertiseClick, new Date(expertise.getDate()), 16, null));
                           } else if (Intrinsics.areEqual(eventType, TYPE_EVENEMENT.INDEMNISATION.toString())) {
                              Indeminisation indemnisation = jsonMapper.fromJson(eve, Indeminisation.class);
                              Log.d("INDEMNISATION", "INDEMNISATION = " + indemnisation);
                              Intrinsics.checkNotNull(indemnisation);
                              IndemnisationPropositionView indemnisationPropositionView = new IndemnisationPropositionView(context, indemnisation);
                              PropositionIndemnisationExpertiseClick indemnisationClick = new PropositionIndemnisationExpertiseClick(domaine, onclickCallback, list);
                              // Proposals coming from expert missions use
                              // PropositionIndemnisationExpertiseClick, which logs a different
                              // label from the IRD proposals built further down.
                              list.add(new ExpandableItemView(context, "Notre proposition d'indemnisation", "", R.drawable.ic_icon_suivi_indemnisation, 0, indemnisationPropositionView, false, indemnisationClick, new Date(indemnisation.getDate()), 80, null));
                           }
                        }
                     }
                  }
               }

               // The expert's name goes into the entry subtitle. The entry is dated by the mission
               // start, or now when that is missing.
               String expertMessage = expert.getDenomination() + " est désigné pour l'estimation de vos dommages";
               String refSinistre = item.getRefSinistre();
               ExpertView expertView = new ExpertView(baseActivity, domaine, context, expert, refSinistre);
               ExpertClick expertClick = new ExpertClick(domaine, onclickCallback, list);
               Date dateDebutMission = expert.getDateDebutMission();
               if (dateDebutMission == null) {
                  dateDebutMission = now();
               }

               list.add(new ExpandableItemView(context, "Votre expert", expertMessage, R.drawable.ic_expert, 0, expertView, false, expertClick, dateDebutMission, 80, null));
            }
         }

         // Standalone proposals are listed only for IRD claims. A proposal whose state code equals
         // 001 starts expanded, and any other code starts closed.
         if (Intrinsics.areEqual(domaine, CodeDomaine.IRD.toString())) {
            Collection<PropositionIndemnisation> propositionsIndemnisation = item.getSinistreDetailNew().getPropositionsIndemnisation();
            if (propositionsIndemnisation != null && !propositionsIndemnisation.isEmpty()) {
               for (PropositionIndemnisation prIrd : item.getSinistreDetailNew().getPropositionsIndemnisation()) {
                  PropositionItem indemnisationValidation = new PropositionItem(baseActivity, item, prIrd, context, refresh);
                  PropositionIndemnisationClick propositionClick = new PropositionIndemnisationClick(domaine, onclickCallback, list);
                  Date dateEtatProposition = prIrd.getDateEtatProposition();
                  if (dateEtatProposition == null) {
                     dateEtatProposition = now();
                  }

                  ExpandableItemView propositionItem = new ExpandableItemView(context, "Notre proposition d’indemnisation", "", R.drawable.ic_icon_suivi_indemnisation, 0, indemnisationValidation, false, propositionClick, dateEtatProposition, 80, null);
                  if (Intrinsics.areEqual(prIrd.getCodeEtatProposition(), "001")) {
                     propositionItem.expand();
                  }

                  list.add(propositionItem);
               }
            }
         }

         Collection<DemandeJustificatif> demandeDeJustificatifs = item.getSinistreDetailNew().getDemandeDeJustificatifs();
         if (demandeDeJustificatifs != null && !demandeDeJustificatifs.isEmpty()) {
            // Documents currently under review ("G" state)
            ArrayList<DocumentsJustificatif> demandeJustificatifs = new ArrayList<>();
            // Every document of every request is scanned, so documents in state G from several
            // requests feed one shared summary entry.
            Iterator<DemandeJustificatif> demandeIterator = item.getSinistreDetailNew().getDemandeDeJustificatifs().iterator();

            while (demandeIterator.hasNext()) {
               for (DocumentsJustificatif doc : demandeIterator.next().getDocumentsJustificatifs()) {
                  if (Intrinsics.areEqual(doc.getDernierEtat(), "G")) {
                     demandeJustificatifs.add(doc);
                  }
               }
            }

            // The summary entry appears only when at least one such document was found, and it is
            // dated now.
            if (!demandeJustificatifs.isEmpty()) {
               String docTitleEnCours = DisasterMessages.INSTANCE.getAdvisorMessage(demandeJustificatifs);
               StudyDocumentView view = new StudyDocumentView(context, docTitleEnCours);
               JustificatifEnCoursClick rc = new JustificatifEnCoursClick(domaine, onclickCallback, list);
               Date date = now();
               list.add(new ExpandableItemView(context, "En cours d'étude par votre conseiller", "", R.drawable.ic_suivi_document2, 0, view, false, rc, date, 80, null));
            }

            // Each request then gets its own entry, titled from its documents and dated by the
            // request's state date. When that date is null, DateComparator treats it as now.
            for (DemandeJustificatif demandeJustificatif : item.getSinistreDetailNew().getDemandeDeJustificatifs()) {
               String justificatifTitle = DisasterMessages.INSTANCE.getDocumentsTitle(demandeJustificatif.getDocumentsJustificatifs());
               List<DocumentsJustificatif> documentsJustificatifs = demandeJustificatif.getDocumentsJustificatifs();
               Date dateSurvenanceSinistre = item.getSinistreDetailNew().getDateSurvenanceSinistre();
               String refSinistre = item.getRefSinistre();
               JustificatifView justificatifView = new JustificatifView(baseActivity, documentsJustificatifs, dateSurvenanceSinistre, refSinistre, context, refresh);
               JustificatifClick justificatifClick = new JustificatifClick(domaine, onclickCallback, list);
               Date datePositionnementEtatDemande = demandeJustificatif.getDatePositionnementEtatDemande();
               ExpandableItemView itemDate = new ExpandableItemView(context, justificatifTitle, "", R.drawable.ic_suivi_document2, 0, justificatifView, false, justificatifClick, datePositionnementEtatDemande, 80, null);
               // Expand when a requested document ("D" state) has not been sent yet
               for (DocumentsJustificatif doc : demandeJustificatif.getDocumentsJustificatifs()) {
                  // expand() is called once for each matching document, so several matches leave
                  // the entry expanded exactly as one does.
                  if (Intrinsics.areEqual(doc.getDernierEtat(), "D") && doc.getDateEnvoi() == null) {
                     itemDate.expand();
                  }
               }

               list.add(itemDate);
            }
         }

         // Tasks with a null or empty title are skipped. A missing body becomes the empty string,
         // and ItemIndexClick reports clicks without logging a tracking event.
         Collection<TacheBO> actionsTaches = item.getSinistreDetailNew().getActionsTaches();
         if (actionsTaches != null && !actionsTaches.isEmpty()) {
            for (TacheBO bo : item.getSinistreDetailNew().getActionsTaches()) {
               Log.d("actionsTaches", "bo = " + bo);
               CharSequence libelleTitreActionTache = bo.getLibelleTitreActionTache();
               if (libelleTitreActionTache != null && libelleTitreActionTache.length() != 0) {
                  String titre = bo.getLibelleTitreActionTache();
                  String libelleActionTache = bo.getLibelleActionTache();
                  if (libelleActionTache == null) {
                     libelleActionTache = "";
                  }

                  BackofficeActionItem backofficeView = new BackofficeActionItem(context, libelleActionTache);
                  ItemIndexClick rc = new ItemIndexClick(onclickCallback, list);
                  // The task date is passed unchanged, so a null date is ordered as the current
                  // moment by DateComparator.
                  Date dateActionTache = bo.getDateActionTache();
                  list.add(new ExpandableItemView(context, titre, "", R.drawable.ic_backoffice, 0, backofficeView, false, rc, dateActionTache, 80, null));
               }
            }
         }

         // The declaration item has no detail for RC contracts, or for AUTO claims without declared damages
         boolean declarationWithoutDetail;
         // The comparison with Boolean.TRUE treats a null indicator as not RC. Example: an AUTO
         // claim that is not RC, with both damage collections null or empty, gives true, so the
         // declaration is built without detail.
         if (!Intrinsics.areEqual(item.getSinistreDetailNew().getIndicateurContratRC(), Boolean.TRUE)) {
            if (Intrinsics.areEqual(domaine, CodeDomaine.AUTO.toString())) {
               Collection<DommageExpert> dommagesDeclares = item.getSinistreDetailNew().getDommagesDeclares();
               if (dommagesDeclares == null || dommagesDeclares.isEmpty()) {
                  Collection<DommageExpert> dommagesDeclaresNonRepresentes = item.getSinistreDetailNew().getDommagesDeclaresNonRepresentes();
                  if (dommagesDeclaresNonRepresentes == null || dommagesDeclaresNonRepresentes.isEmpty()) {
                     declarationWithoutDetail = true;
                  } else {
                     declarationWithoutDetail = false;
                  }
               } else {
                  declarationWithoutDetail = false;
               }
            } else {
               declarationWithoutDetail = false;
            }
         } else {
            declarationWithoutDetail = true;
         }

         // The occurrence date is formatted into the subtitle and also serves as the entry's sort
         // key.
         String declarationText = "Nous avons bien pris en compte votre déclaration pour " + item.getSinistreDetailNew().getLibelleEvenementCirconstanceClient() + " du " + AppHelpersKt.formatDate(item.getSinistreDetailNew().getDateSurvenanceSinistre());
         DeclarationItem declarationView = new DeclarationItem(baseActivity, item, context);
         DeclarationClick declarationClick = new DeclarationClick(domaine, onclickCallback, list);
         Date key = item.getSinistreDetailNew().getDateSurvenanceSinistre();
         // This entry is added in every case, so the list is never empty when last() runs below.
         list.add(new ExpandableItemView(context, "Votre sinistre", declarationText, R.drawable.ic_declaration, 0, declarationView, !declarationWithoutDetail, declarationClick, key, 16, null));
         // Sorting happens in place. Click objects look up indices at click time, so the positions
         // they report follow this order.
         CollectionsKt.sortWith(list, new DateComparator());
         // With the newest first, the last entry is the one with the oldest date, and it is the
         // one opened.
         ExpandableItemView last = (ExpandableItemView)CollectionsKt.last(list);
         last.expand();
         return list;
      } catch (Throwable throwable) {
         // rethrow itself throws the original throwable, so this outer throw is never reached; it
         // only ends the catch block.
         throw rethrow(throwable);
      }
   }

   /**
    * Chooses the claim icon. For AUTO the motive code decides, for IRD the motive label decides,
    * and any other domain keeps the plain auto icon.
    */
   public final int getDisasterIcon(String codeDomaine, String codeMotif, String libelleMotif) {
      boolean isAuto = Intrinsics.areEqual(codeDomaine, CodeDomaine.AUTO.toString());
      int iconRes = R.drawable.ic_disaster_auto;
      if (isAuto) {
         // A null motive code leaves the plain auto icon.
         if (codeMotif != null) {
            // DDD and FFF return the quad icon, and the other listed codes break out to the moto
            // icon. Any unlisted code returns the plain auto icon, so 700 gives moto and 123 gives
            // auto.
            switch (codeMotif) {
               case "300":
                  break;
               case "700":
                  break;
               case "800":
                  break;
               case "900":
                  break;
               case "CCC":
                  break;
               case "DDD":
                  return R.drawable.ic_disaster_auto_quad;
               case "EEE":
                  break;
               case "FFF":
                  return R.drawable.ic_disaster_auto_quad;
               default:
                  return iconRes;
            }

            iconRes = R.drawable.ic_disaster_moto;
         }
      } else if (Intrinsics.areEqual(codeDomaine, CodeDomaine.IRD.toString())) {
         // ENF, IAC, JEU, MHO and TRF return their own icons, with TRF sharing IAC's icon. A null
         // label or any other label falls through to the house icon.
         if (libelleMotif != null) {
            switch (libelleMotif) {
               case "ENF":
                  return R.drawable.ic_disaster_enf;
               case "IAC":
                  return R.drawable.ic_disaster_iac;
               case "JEU":
                  return R.drawable.ic_disaster_jeu;
               case "MHO":
                  return R.drawable.ic_disaster_mho;
               case "TRF":
                  return R.drawable.ic_disaster_iac;
               default:
                  break;
            }
         }

         iconRes = R.drawable.ic_disaster_house;
      }

      return iconRes;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable leaves unchanged, with its
      // own type and stack trace.
      throw (T) thrown;
   }
}
