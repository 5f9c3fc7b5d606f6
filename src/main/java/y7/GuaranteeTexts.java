/*
 * Chooses French, HTML-formatted explanatory texts for one home insurance guarantee by switching
 * on its identifier, then narrowing by contract formula, occupant status or subscription state.
 * The four lookup methods keep separate tables with different inputs: getGuaranteeNotice reads
 * formula and occupant, getGuaranteeDescription reads formula and a flag, getGuaranteeSummary
 * reads formula plus the guarantee's own flag and sometimes the whole guarantee list, and
 * getGuaranteeOffer reads occupant and a flag. Each returns null for a null or unhandled
 * identifier or an unmatched combination, so callers treat null as no text. Apart from the
 * singleton and three constant code lists nothing is shared, and no call order matters.
 */
package y7;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.Garantie;

import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Descriptive texts of home insurance guarantees, chosen from the guarantee identifier,
 * the contract formula and the occupant status.
 */
public final class GuaranteeTexts {
   /**
    * The one shared instance through which callers reach every method; the constructor is private,
    * so no other instance can be made from outside. None of the methods reads or writes instance
    * fields, so every call depends only on its arguments, the static lists and the static
    * getSinistreCode() value used in the formatted texts.
    */
   public static final GuaranteeTexts INSTANCE = new GuaranteeTexts();
   /**
    * Twelve consecutive three-character codes, 050 through 061, kept as strings so the leading
    * zero survives; any lookup against this list must use the zero-padded form, for example "050"
    * rather than "50", because String equality compares characters exactly. getPrimaryCodes hands
    * out this very list object.
    */
   private static final List<String> primaryCodes = CollectionsKt.listOf(new String[]{"050", "051", "052", "053", "054", "055", "056", "057", "058", "059", "060", "061"});
   /**
    * Three further codes, 062 to 064, starting right after the last primary code; the two ranges
    * do not overlap, so a code can be in at most one of the two lists. Exposed unchanged through
    * getSecondaryCodes.
    */
   private static final List<String> secondaryCodes = CollectionsKt.listOf(new String[]{"062", "063", "064"});
   /**
    * Four occupant-status values in the same upper-case underscore style as the PROPRIETAIRE and
    * LOCATAIRE statuses compared below. None of the four equals either of those two, so
    * getGuaranteeNotice treats such an occupant as neither owner nor tenant, and getGuaranteeOffer
    * gives it the non-owner wording of its legal-protection texts.
    */
   private static final List<String> nonOccupiedStatuses = CollectionsKt.listOf(new String[]{"BATIMENT_DIVERS", "HABITATION_INOCCUPEE", "PROPRIETAIRE_NON_OCCUPANT", "IMM_EN_CONSTRUCTION"});

   /**
    * Private so that INSTANCE stays the only object of this class; together with the final class
    * declaration it keeps the singleton shape.
    */
   private GuaranteeTexts() {
   }

   /**
    * Returns the static list itself rather than a copy, so every caller receives the same object
    * on every call and sees the same twelve codes.
    */
   public final List<String> getPrimaryCodes() {
      return primaryCodes;
   }

   /**
    * Like getPrimaryCodes, hands out the shared static list object; treat it as read-only, because
    * any change made through one caller would be seen by every other caller.
    */
   public final List<String> getSecondaryCodes() {
      return secondaryCodes;
   }

   /**
    * Builds the notice text from the identifier, the formula name (Essentielle, Confort, Confort +
    * and Eco are tested here) and the occupant status (PROPRIETAIRE or LOCATAIRE). All formula and
    * status tests use Intrinsics.areEqual, which compares with equals but tolerates null on either
    * side, so a null formula or status simply matches nothing and never throws; only garantie
    * itself must be non-null. Some identifiers return a fixed text for everyone, others only for
    * particular formula and status pairs, and the rest of the pairs get null.
    */
   public final String getGuaranteeNotice(Garantie garantie, String formuleContrat, String qualiteOccupant) {
      // The identifier is read once and reused. The null check before the switch is needed because
      // a Java switch on a null String throws NullPointerException instead of reaching default.
      String identifiant = garantie.getIdentifiant();
      if (identifiant == null) {
         return null;
      }
      // Cases match the identifier exactly and case-sensitively. Close variants such as
      // REEQUIPEMENT_A_NEUF and REEQUIPEMENT_A_NEUF_ETENDU have separate cases with separate
      // rules, and any identifier not listed falls to default and returns null.
      switch (identifiant) {
         case "REEQUIPEMENT_A_NEUF":
            // Owners and tenants qualify only on the Confort formula. Example: PROPRIETAIRE with
            // Confort returns this text; PROPRIETAIRE with Confort + returns null here, although
            // that pair does match the extended re-equipment case further down.
            if ((Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") || Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE")) && Intrinsics.areEqual(formuleContrat, "Confort")) {
               return "Vous \u00eates indemnis\u00e9 en valeur \u00e0 neuf pour : *vos meubles et objets usuels quel que soit l\u2019\u00e2ge des biens,<br>*vos appareils \u00e9lectroniques et \u00e9lectriques de moins de 7 ans. Au-del\u00e0, une v\u00e9tust\u00e9 sera appliqu\u00e9e.";
            }
            return null;
         case "DEGATS_EAUX_INCENDIE":
            // This case never returns null: an owner gets the first text, while every other
            // status, including LOCATAIRE, the non-occupied statuses and null, gets the second
            // text, whose water-damage paragraph is worded differently. The formula is not
            // consulted at all.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE")) {
               return "D\u00e9g\u00e2ts des eaux :<br>Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels accidentels \u00e0 l\u2019int\u00e9rieur de vos b\u00e2timents assur\u00e9s, caus\u00e9s directement \u00e0 vos biens assur\u00e9s par :<br>- l\u2019eau provenant de fuites, ruptures, d\u00e9bordements ou refoulement de conduite et canalisation, d\u2019appareils sanitaires (baignoires, lavabos, machine \u00e0 laver\u2026), d\u2019infiltrations (toitures, balcon),<br>- l\u2019eau provenant d\u2019un logement voisin.<br>Vous \u00eates \u00e9galement assur\u00e9 pour les frais de recherche de fuite si celle-ci se produit sur une canalisation encastr\u00e9e ou enterr\u00e9e ou vos d\u00e9pendances assur\u00e9es.<br><br>Incendie :<br>Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels directement caus\u00e9s \u00e0 votre habitation, vos d\u00e9pendances et vos biens assur\u00e9s par le feu, la fum\u00e9e sans incendie, la chute de la foudre, l\u2019action de la chaleur, l\u2019explosion et l\u2019implosion.";
            }
            return "D\u00e9g\u00e2ts des eaux :<br>Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels accidentels directement caus\u00e9s \u00e0 vos biens assur\u00e9s situ\u00e9s \u00e0 l\u2019int\u00e9rieur de vos b\u00e2timents assur\u00e9s :<br>- par l\u2019eau provenant de fuites, ruptures, d\u00e9bordements ou refoulement de conduite et canalisation, d\u2019appareils sanitaires (baignoires, lavabos, machine \u00e0 laver\u2026), d\u2019infiltrations (toitures, balcon).<br>- par l\u2019eau provenant d\u2019un logement voisin.<br>Vous \u00eates \u00e9galement assur\u00e9 pour les frais de recherche de fuite si celle-ci se produit sur une canalisation encastr\u00e9e ou enterr\u00e9e dans ou sous l\u2019habitation ou vos d\u00e9pendances assur\u00e9es.<br><br>Incendie :<br>Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels directement caus\u00e9s \u00e0 votre habitation, vos d\u00e9pendances et vos biens assur\u00e9s par le feu, la fum\u00e9e sans incendie, la chute de la foudre, l\u2019action de la char, l\u2019explosion et l\u2019implosion.";
         case "SURCONSOMMATION_FUITE_REPARATIONS":
            // Because && binds tighter than ||, the test reads as (owner on Confort or Confort +)
            // or (tenant on Confort). Example: LOCATAIRE with Confort + fails both halves and gets
            // null, while PROPRIETAIRE with Confort + passes the first half and gets the text.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && (Intrinsics.areEqual(formuleContrat, "Confort") || Intrinsics.areEqual(formuleContrat, "Confort +")) || Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") && Intrinsics.areEqual(formuleContrat, "Confort")) {
               return "En cas de fuite sur une canalisation int\u00e9rieure encastr\u00e9e, dans votre habitation et / ou dans votre d\u00e9pendance assur\u00e9es, la surconsommation d'eau et les frais de r\u00e9paration de la canalisation seront pris en charge.";
            }
            return null;
         case "CATASTROPHES_NAT_TECH":
            // Unconditional: every status and formula, including null values, receives this same
            // text.
            return "Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels directement caus\u00e9s \u00e0 votre habitation, vos d\u00e9pendances et vos biens assur\u00e9s lorsque l\u2019\u00e9tat de catastrophe naturelle (exemples : s\u00e9cheresse, s\u00e9isme\u2026) ou technologique est d\u00e9cr\u00e9t\u00e9 par l\u2019\u00c9tat.";
         case "VOL_VANDALISME":
            // Grouping again follows && before ||: an owner qualifies on any formula, even a null
            // or unknown one, whereas a tenant qualifies only on Essentielle or Confort. Example:
            // LOCATAIRE with Eco returns null, PROPRIETAIRE with Eco returns the text.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") || Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") && (Intrinsics.areEqual(formuleContrat, "Essentielle") || Intrinsics.areEqual(formuleContrat, "Confort"))) {
               return "Vous \u00eates assur\u00e9 en cas d\u2019effraction, d\u2019agression, d\u2019introduction \u00e0 votre insu ou d\u2019usage de fausse identit\u00e9 commis \u00e0 l'int\u00e9rieur de votre habitation et de vos d\u00e9pendances (situ\u00e9es \u00e0 la m\u00eame adresse) pour :<br>- le vol de vos biens et les d\u00e9t\u00e9riorations caus\u00e9es par le cambrioleur,<br>- les actes de vandalisme,<br>- les d\u00e9gradations et inscriptions sur les murs ext\u00e9rieurs de votre habitation et de vos d\u00e9pendances.";
            }
            return null;
         case "ASSISTANCE_24H24_7J7":
            // This condition is the negation of "owner or tenant, on Essentielle, Confort or
            // Confort +"; when that pair holds, control skips this block and returns the longer
            // text after it, which ends with the psychological-support line. Otherwise only a
            // tenant on Eco gets the shorter text, and everyone else gets null. Examples:
            // LOCATAIRE with Confort gives the long text, LOCATAIRE with Eco the short one,
            // PROPRIETAIRE with Eco null.
            if (!Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && !Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") || !Intrinsics.areEqual(formuleContrat, "Essentielle") && !Intrinsics.areEqual(formuleContrat, "Confort") && !Intrinsics.areEqual(formuleContrat, "Confort +")) {
               if (Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") && Intrinsics.areEqual(formuleContrat, "Eco")) {
                  // String.format fills the single %s placeholder with the value of the static
                  // getSinistreCode() call, read afresh on each call rather than cached; a null
                  // value would print as the word null. Arrays.copyOf with length 1 only wraps
                  // that one value in the varargs array. The format uses the default locale, which
                  // does not affect a %s argument.
                  return String.format("Vous b\u00e9n\u00e9ficiez d'une assistance imm\u00e9diate sur simple appel t\u00e9l\u00e9phonique \u00e0 Assurix Assistance au %s 24h/24 et 7j/7, y compris les week-ends et les jours f\u00e9ri\u00e9s<br>Vous b\u00e9n\u00e9ficiez :<br>- de votre rapatriement en cas d'accident corporel ou de maladie, au cours de vos d\u00e9placements en France \u00e0 plus de 50 km de votre domicile et \u00e0 l\u2019\u00e9tranger,                                                                                                                                                                     -  d'une aide imm\u00e9diate en cas de sinistre, avec l'organisation et la prise en charge de votre relogement d'urgence et le versement d'une indemnit\u00e9 pour vos d\u00e9penses de premi\u00e8re n\u00e9cessit\u00e9,                                                                                                                                                                       - de l\u2019intervention d\u2019un prestataire en urgence en cas de probl\u00e8me domestique (panne de chaudi\u00e8re, perte de cl\u00e9s...) avec la prise en charge de son d\u00e9placement et de sa premi\u00e8re heure de main d'\u0153uvre.",
                          Arrays.copyOf(new Object[]{MaafApp.getSinistreCode()}, 1));
               }
               return null;
            }
            // Reached when the status is owner or tenant and the formula is Essentielle, Confort
            // or Confort +. It shares the format string and placeholder with the Eco text apart
            // from its final line, so any edit to the common paragraphs has to be made in both
            // strings.
            return String.format("Vous b\u00e9n\u00e9ficiez d'une assistance imm\u00e9diate sur simple appel t\u00e9l\u00e9phonique \u00e0 Assurix Assistance au %s 24h/24 et 7j/7, y compris les week-ends et les jours f\u00e9ri\u00e9s<br>Vous b\u00e9n\u00e9ficiez :<br>- de votre rapatriement en cas d'accident corporel ou de maladie, au cours de vos d\u00e9placements en France \u00e0 plus de 50 km de votre domicile et \u00e0 l\u2019\u00e9tranger,                                                                                                                                                                     -  d'une aide imm\u00e9diate en cas de sinistre, avec l'organisation et la prise en charge de votre relogement d'urgence et le versement d'une indemnit\u00e9 pour vos d\u00e9penses de premi\u00e8re n\u00e9cessit\u00e9,                                                                                                                                                                       - de l\u2019intervention d\u2019un prestataire en urgence en cas de probl\u00e8me domestique (panne de chaudi\u00e8re, perte de cl\u00e9s...) avec la prise en charge de son d\u00e9placement et de sa premi\u00e8re heure de main d'\u0153uvre,<br>- d'un service d'\u00e9coute et de soutien psychologique en cas de traumatisme psychologique.",
                    Arrays.copyOf(new Object[]{MaafApp.getSinistreCode()}, 1));
         case "REEQUIPEMENT_A_NEUF_ETENDU":
            // Owners on Confort + only; a tenant never gets this text whatever the formula, and an
            // owner on Confort falls back to the plain re-equipment case instead.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && Intrinsics.areEqual(formuleContrat, "Confort +")) {
               return "Vous \u00eates indemnis\u00e9 en valeur \u00e0 neuf pour vos meubles, objets usuels, appareils \u00e9lectroniques et \u00e9lectriques quel que soit leur \u00e2ge.";
            }
            return null;
         case "DEFENSE_PENALE_SUITE_ACCIDENT":
            // Unconditional, like the private-life liability, terrorism, legal-information,
            // recourse, building liability, climate and vehicle-impact cases below; formula and
            // status are ignored for all of them.
            return "A la suite d\u2019un accident garanti en responsabilit\u00e9 civile, nous assurons votre d\u00e9fense \u00e0 nos frais si vous \u00eates poursuivi pour homicide ou blessures par imprudence devant les juridictions p\u00e9nales.";
         case "VELO_MATERIEL_SPORT_LOISIRS":
            // Same gate as the extended re-equipment case: PROPRIETAIRE with exactly "Confort +",
            // including the space before the plus sign, so a formula spelled "Confort+" does not
            // match and returns null.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && Intrinsics.areEqual(formuleContrat, "Confort +")) {
               return "Vous \u00eates assur\u00e9 en tous lieux :<br>-\tpour les dommages accidentels \u00e0 vos v\u00e9los y compris \u00e0 assistance \u00e9lectrique, \u00e9quipements et mat\u00e9riels de sport ou de loisirs, et vos instruments de musique.<br>Vous \u00eates assur\u00e9 hors de votre domicile :<br>-\tpour le vol de vos v\u00e9los si un antivol les relie au sol ou \u00e0 un b\u00e2timent (exemple : v\u00e9lo accroch\u00e9 \u00e0 un r\u00e9verb\u00e8re)<br>-\tpour le vol de tous vos biens par agression.<br><br>Limit\u00e9 \u00e0 2 \u00e9v\u00e9nements vol par an.";
            }
            return null;
         case "RESPONSABILITE_CIVILE_VIE_PRIVEE":
            return "Vous \u00eates assur\u00e9, ainsi que les personnes vivant dans votre habitation, pour les dommages corporels et mat\u00e9riels, que vous pouvez causer \u00e0 un tiers dans votre vie priv\u00e9e.<br>Un tiers est une personne autre que vous-m\u00eame, votre conjoint(e), vos colocataires et les ascendants / descendants de tous les assur\u00e9s.<br>Exemples : lorsque vous utilisez un v\u00e9lo, un skateboard, des skis et que vous percutez une autre personne ou si vous cassez un objet appartenant \u00e0 quelqu\u2019un d\u2019autre.";
         case "ACTES_TERRORISME_ATTENTATS":
            return "Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels directement caus\u00e9s \u00e0 votre habitation, vos d\u00e9pendances et vos biens assur\u00e9s, par un attentat ou un acte de terrorisme.";
         case "EXTENSION_VOL":
            // Tested in order, owner first and tenant second. Owners on Confort or Confort + get
            // the list that includes theft in another dwelling and outbuilding damage at another
            // address; a tenant qualifies only on Confort and gets a different list; every other
            // pair falls through to null.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && (Intrinsics.areEqual(formuleContrat, "Confort") || Intrinsics.areEqual(formuleContrat, "Confort +"))) {
               return "Vous \u00eates assur\u00e9 pour :<br>-\tles actes de vandalisme sur les \u00e9l\u00e9ments de cl\u00f4ture de votre terrain,<br>-\tle remplacement des serrures en cas de vol des cl\u00e9s dans l'habitation,<br>-\tle vol commis par un employ\u00e9 de maison ou un invit\u00e9,<br>-\tle vol de vos biens dans une habitation autre que celle assur\u00e9e y compris dans votre location de vacances,<br>-\tle vol des pompes \u00e0 chaleur et panneaux solaires fix\u00e9s aux b\u00e2timents,<br>-\tles d\u00e9gradations et inscriptions sur les murs ext\u00e9rieurs des d\u00e9pendances situ\u00e9es \u00e0 une autre adresse.";
            }
            // Reached only when the owner test failed. Example: LOCATAIRE with Confort + does not
            // match, so it returns null, although an owner on Confort + gets the first list.
            if (Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") && Intrinsics.areEqual(formuleContrat, "Confort")) {
               return "Vous \u00eates assur\u00e9 pour :<br>-\tles actes de vandalisme sur les \u00e9l\u00e9ments de cl\u00f4ture de votre terrain<br>-\tle remplacement des serrures en cas de vol des cl\u00e9s dans l'habitation<br>-\tle vol commis par un employ\u00e9 de maison ou un invit\u00e9,<br>-\tle vol des pompes \u00e0 chaleur et panneaux solaires fix\u00e9s aux b\u00e2timents<br>-\tle vol du contenu assur\u00e9 et les actes de vandalisme commis \u00e0 l\u2019int\u00e9rieur des d\u00e9pendances situ\u00e9es \u00e0 une autre adresse<br>-\tles d\u00e9gradations et inscriptions sur les murs ext\u00e9rieurs des d\u00e9pendances situ\u00e9es \u00e0 une autre adresse.";
            }
            return null;
         case "RENSEIGNEMENTS_JURIDIQUES":
            // Fixed text with the contact number written into the string rather than formatted
            // like the assistance texts; the same wording appears again in getGuaranteeSummary, so
            // changes must be made in both places.
            return "Vous pouvez joindre nos juristes par t\u00e9l\u00e9phone si vous \u00eates confront\u00e9s \u00e0 un litige dans le cadre de votre vie priv\u00e9e :<br>Contactez notre \u00e9quipe de juriste au 01 99 00 00 01 du lundi au samedi de 8h \u00e0 20h afin d'expliquer votre litige.<br>Vous obtiendrez des informations juridiques et pratiques utiles \u00e0 la d\u00e9fense de vos int\u00e9r\u00eats.";
         case "RECOURS_SUITE_ACCIDENT":
            return "Si vous avez subi des dommages mat\u00e9riels et corporels suite \u00e0 un accident caus\u00e9 par un tiers dans votre vie priv\u00e9e, nous lui r\u00e9clamons r\u00e9paration, \u00e0 l\u2019amiable ou devant toute juridiction.";
         case "PERTE_LOYER_REMB_MENSUALITE_PRET_IMMO":
            // Owners only, on any of Essentielle, Confort or Confort +. A tenant, a non-occupied
            // status, or an owner on Eco or a null formula gets null.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && (Intrinsics.areEqual(formuleContrat, "Essentielle") || Intrinsics.areEqual(formuleContrat, "Confort") || Intrinsics.areEqual(formuleContrat, "Confort +"))) {
               return "Votre habitation est inhabitable du fait d\u2019un \u00e9v\u00e9nement garanti, nous vous remboursons les mensualit\u00e9s de pr\u00eats destin\u00e9s \u00e0 son financement pendant le temps n\u00e9cessaire \u00e0 sa remise en \u00e9tat (2 ans maximum). Cette garantie ne se cumule pas avec la garantie Perte d\u2019usage.";
            }
            return null;
         case "MOBILIER_HORS_DOMICILE":
            // Two grouped alternatives: owner on Essentielle, Confort or Confort +, or tenant on
            // Essentielle or Confort. Example: LOCATAIRE with Confort + matches neither half and
            // returns null, while PROPRIETAIRE with Confort + matches the first.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && (Intrinsics.areEqual(formuleContrat, "Essentielle") || Intrinsics.areEqual(formuleContrat, "Confort") || Intrinsics.areEqual(formuleContrat, "Confort +")) || Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") && (Intrinsics.areEqual(formuleContrat, "Essentielle") || Intrinsics.areEqual(formuleContrat, "Confort"))) {
               return "Vous \u00eates assur\u00e9 pour les dommages subis au contenu assur\u00e9 lorsqu\u2019il est endommag\u00e9 par un \u00e9v\u00e9nement garanti dans un autre b\u00e2timent que le b\u00e2timent assur\u00e9, y compris dans une location de vacances, pour une dur\u00e9e maximale de 3 mois.";
            }
            return null;
         case "RESPONSABILITE_CIVILE_HABITATION":
            return "Vous \u00eates assur\u00e9, pour les dommages caus\u00e9s accidentellement aux voisins et aux tiers par votre habitation ou vos d\u00e9pendances assur\u00e9es.<br>Un tiers est une personne autre que vous-m\u00eame, votre conjoint(e), vos colocataires et les ascendants / descendants de tous les assur\u00e9s.";
         case "EVENEMENTS_CLIMATIQUES":
            return "Vous \u00eates assur\u00e9 pour les dommages caus\u00e9s \u00e0 votre habitation, vos d\u00e9pendances et vos biens assur\u00e9s :<br>- par la temp\u00eate, la gr\u00eale, le poids de la neige, l\u2019avalanche, l\u2019inondation et la coul\u00e9e de boue,<br>- par le choc d\u2019un bien renvers\u00e9 ou projet\u00e9 par le vent (un arbre par exemple).";
         case "BRIS_DE_VITRES":
            // Same gate as theft and vandalism above: any owner regardless of formula, or a tenant
            // on Essentielle or Confort only.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") || Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") && (Intrinsics.areEqual(formuleContrat, "Essentielle") || Intrinsics.areEqual(formuleContrat, "Confort"))) {
               return "Vous \u00eates assur\u00e9 pour le bris accidentel des vitres et parties vitr\u00e9es :<br>- des portes, des fen\u00eatres et fen\u00eatres de toit,<br>- des capteurs solaires et panneaux photovolta\u00efques,<br>- des insert, four et plaque chauffante,<br>- des parois de balcon,<br>- de la v\u00e9randa d\u00e9clar\u00e9e,<br>- des \u00e9quipements sanitaires (Exemple : paroi de douche ...).";
            }
            return null;
         case "DOMMAGES_ELECTRIQUES":
            // An owner gets the two-part text covering the building installation and the
            // appliances, whatever the formula; the tenant check below is reached only for
            // non-owners.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE")) {
               return "\u00c0 vos b\u00e2timents :<br>Vous \u00eates assur\u00e9 pour les dommages caus\u00e9s par un court-circuit ou une surtension :<br>-\t\u00e0 l\u2019installation \u00e9lectrique de votre habitation et vos d\u00e9pendances assur\u00e9es,<br>-\taux appareils int\u00e9gr\u00e9s (chauffage, VMC, alarme\u2026).<br><br>Aux appareils \u00e9lectriques :<br>Vous \u00eates assur\u00e9 pour les dommages caus\u00e9s par un court-circuit ou une surtension :<br>-\taux appareils \u00e9lectriques, \u00e9lectroniques et \u00e9lectrom\u00e9nagers,<br>-\taux contenus des cong\u00e9lateurs et r\u00e9frig\u00e9rateurs.";
            }
            // Tenants on Essentielle or Confort get only the appliance part of the owner text; any
            // other status, or a tenant on another formula, returns null.
            if (Intrinsics.areEqual(qualiteOccupant, "LOCATAIRE") && (Intrinsics.areEqual(formuleContrat, "Essentielle") || Intrinsics.areEqual(formuleContrat, "Confort"))) {
               return "Vous \u00eates assur\u00e9 pour les dommages caus\u00e9s par un court-circuit ou une surtension :<br>-\taux appareils \u00e9lectriques, \u00e9lectroniques et \u00e9lectrom\u00e9nagers,<br>-\taux contenus des cong\u00e9lateurs et r\u00e9frig\u00e9rateurs.";
            }
            return null;
         case "DEPANNAGE":
            // Owner with Confort + only, the same gate used by the extended re-equipment, sports
            // equipment and digital devices cases.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && Intrinsics.areEqual(formuleContrat, "Confort +")) {
               return "Vous \u00eates d\u00e9pann\u00e9 \u00e0 votre domicile en cas de panne de vos appareils \u00e9lectrom\u00e9nagers de moins de 7 ans (t\u00e9l\u00e9vision, home cin\u00e9ma, r\u00e9frig\u00e9rateur, cong\u00e9lateur, plaque de cuisson, four, cave \u00e0 vin, lave-vaisselle, lave-linge, s\u00e8che-linge).";
            }
            return null;
         case "CHOC_VEHICULES":
            // Fixed text for every status and formula.
            return "Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels caus\u00e9s directement par le choc d\u2019un v\u00e9hicule terrestre identifi\u00e9 ou non, \u00e0 votre habitation et ses d\u00e9pendances assur\u00e9es.";
         case "PROTECTION_APPAREILS_NUMERIQUES":
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && Intrinsics.areEqual(formuleContrat, "Confort +")) {
               // The euro amounts and the two-events limit are part of the fixed text; changing
               // the offered cover means editing this string and the matching one in
               // getGuaranteeOffer.
               return "Vous \u00eates assur\u00e9 pour la casse en tous lieux et pour le vol par agression hors de votre domicile de vos appareils num\u00e9riques dont t\u00e9l\u00e9phone, ordinateur portable, montre connect\u00e9e, casque audio, \u00e9couteurs.<br>Indemnisation maximum de 500 \u20ac pour les t\u00e9l\u00e9phones et 2 000 \u20ac pour les autres appareils.<br>Limit\u00e9 \u00e0 2 \u00e9v\u00e9nements par an.";
            }
            return null;
         case "RECONSTRUCTION_NEUF":
            // Owners on Confort or Confort +; no tenant branch exists, so every tenant gets null
            // for this identifier.
            if (Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE") && (Intrinsics.areEqual(formuleContrat, "Confort") || Intrinsics.areEqual(formuleContrat, "Confort +"))) {
               return "Votre habitation et vos d\u00e9pendances situ\u00e9es \u00e0 la m\u00eame adresse sont d\u00e9truites partiellement ou totalement suite \u00e0 un sinistre : vous \u00eates indemnis\u00e9 sur la base du co\u00fbt de la reconstruction \u00e0 neuf au jour du sinistre, sans aucune v\u00e9tust\u00e9.";
            }
            return null;
         // Unknown identifiers, including ones handled only by the other lookups such as
         // PISCINE_ET_SPA_EXTERIEURS, return null here.
         default:
            return null;
      }
   }

   /**
    * Describes a guarantee for the formula family Initiale, Classique and Intégrale. The flag
    * changes only two cases, where a non-subscribed option gets contact details. formuleContrat is
    * compared null-tolerantly in some cases but used directly as a switch selector for
    * PERTE_USAGE_HABITATION, RECONSTRUCTION_A_NEUF, VOL_VANDALISME and
    * INCENDIE_DEGATS_EAUX_BRIS_VITRE, so those cases need a non-null formula: a null one throws
    * NullPointerException instead of returning null.
    */
   public final String getGuaranteeDescription(Garantie garantie, String formuleContrat, boolean estOptionSouscrite) {
      // As in the other lookups, this null check keeps the string switch from throwing on a null
      // identifier.
      String identifiant = garantie.getIdentifiant();
      if (identifiant == null) {
         return null;
      }
      switch (identifiant) {
         case "CADRE_DE_VIE_AMENAGEMENTS_EXTERIEURS":
            // The Classique text covers enclosures, trees, pool, garden furniture and buried-pipe
            // leaks; the Intégrale text repeats it word for word and appends frost, pipe repair
            // and flood clean-up items. Any other formula, Initiale included, gets null.
            if (Intrinsics.areEqual(formuleContrat, "Classique")) {
               return "Cette option vous permet d'\u00eatre indemnis\u00e9 suite \u00e0 un sinistre sur votre portail, vos murs de cl\u00f4ture, les am\u00e9nagements construits de votre terrain, vos arbres, votre piscine, sont garantis en cas d'\u00e9v\u00e8nement climatique (temp\u00eate, inondation, foudre, catastrophe naturelle), d'incendie, de choc de v\u00e9hicule\u2026 votre mobilier de jardin est \u00e9galement assur\u00e9 (en dehors du vol).<br>Vous \u00eates aussi couvert pour les frais de recherche de fuite sur une canalisation enterr\u00e9e et pour la surconsommation d'eau li\u00e9e (hormis celles de piscines).";
            }
            // The escape is an accented e, so only the accented spelling of Intégrale matches; a
            // caller passing an unaccented spelling falls through to null here and in every other
            // Intégrale test.
            if (Intrinsics.areEqual(formuleContrat, "Int\u00e9grale")) {
               return "Cette option vous permet d'\u00eatre indemnis\u00e9 suite \u00e0 un sinistre sur votre portail, vos murs de cl\u00f4ture, les am\u00e9nagements construits de votre terrain, vos arbres, votre piscine, sont garantis en cas d'\u00e9v\u00e8nement climatique (temp\u00eate, inondation, foudre, catastrophe naturelle), d'incendie, de choc de v\u00e9hicule\u2026 votre mobilier de jardin est \u00e9galement assur\u00e9 (en dehors du vol).<br>Vous \u00eates aussi couvert pour les frais de recherche de fuite sur une canalisation enterr\u00e9e et pour la surconsommation d'eau li\u00e9e (hormis celles de piscines).<br>Cette option vous permet \u00e9galement d'\u00eatre assur\u00e9 pour :<br>- les dommages caus\u00e9s par le gel, le poids de la neige ou une avalanche,<br>- les frais de r\u00e9paration d'une canalisation d'eau fuyarde (hormis celles de piscines),<br>- les frais de d\u00e9blais et de remise en \u00e9tat de votre terrain d\u00e9vast\u00e9 par une inondation.";
            }
            return null;
         case "DEFENSE_RECOURS":
            // Fixed text that uses <b> tags for its two headings, so the screen showing it must
            // render HTML rather than plain text, as with the <br> breaks used throughout.
            return "<b>Garantie d\u00e9fense</b> : nous nous engageons \u00e0 pourvoir, \u00e0 nos frais, \u00e0 votre d\u00e9fense devant toutes juridictions, si vous faites l\u2019objet d\u2019une action en r\u00e9paration p\u00e9cuniaire de dommages caus\u00e9s \u00e0 des tiers et devant les juridictions p\u00e9nales, si vous \u00eates poursuivi pour homicide ou blessures par imprudence.</br><b>Garantie recours</b> : \u00e0 la suite d\u2019un accident caus\u00e9 par un tiers, nous nous engageons \u00e0 r\u00e9clamer \u00e0 l\u2019amiable la r\u00e9paration p\u00e9cuniaire des dommages mat\u00e9riels et corporels qui vous ont \u00e9t\u00e9 caus\u00e9s dans le cadre de votre vie priv\u00e9e.";
         case "PERTE_LOYERS_OU_DES_REVENUS":
            return "Cette garantie est accord\u00e9e pour les logements donn\u00e9s en location \u00e0 l'ann\u00e9e, occup\u00e9s au moment du sinistre. \u00c0 la suite d\u2019un sinistre garanti, vos locataires ont d\u00fb quitter les b\u00e2timents endommag\u00e9s. Vous toucherez le montant des loyers jusqu'\u00e0 2 ans si n\u00e9cessaire.";
         case "ASSISTANCE_24_7":
            return "Vous b\u00e9n\u00e9ficiez, 24h/24 et 7j/7 :<br>- en cas d'accident corporel grave ou de maladie soudaine au cours de vos d\u00e9placements \u00e0 plus de 50 kms de votre domicile, de votre rapatriement,<br>- en cas de sinistre, d'une aide imm\u00e9diate, avec l'organisation et la prise en charge de votre relogement d'urgence et le versement d'une indemnit\u00e9 pour vos d\u00e9penses de premi\u00e8re n\u00e9cessit\u00e9,<br>- en cas de probl\u00e8me domestique, de l'envoi d'un prestataire en urgence (panne de chaudi\u00e8re, perte de clefs...), avec la prise en charge de son d\u00e9placement et de la premi\u00e8re heure de main d'\u0153uvre,<br>- en cas de traumatisme (agression, sinistre important...), de la mise \u00e0 disposition d'un service d'\u00e9coute et de soutien psychologique.";
         case "DEFENSE_JURIDIQUE_LITIGES_LIES_CONSOMMATON_SANTE":
            return "<b>Consommation</b> : Il s'agit des litiges vous opposant personnellement en tant que consommateur \u00e0 un professionnel \u00e0 propos :<br>- de l'achat, la vente, la location, l'emprunt, du pr\u00eat d'objets mobiliers que vous n'avez ni fabriqu\u00e9s, ni transform\u00e9s<br>- prestations de services (t\u00e9l\u00e9phonie, internet, r\u00e9parateur) ou de loisirs<br>- de la livraison de fournitures (eau, gaz, \u00e9lectricit\u00e9)<br><b>Sant\u00e9</b> : Il s'agit des litiges relatifs \u00e0 des actes ou examens chirurgicaux, m\u00e9dicaux ou param\u00e9dicaux vous ayant caus\u00e9 un pr\u00e9judice personnel (erreurs m\u00e9dicales, maladie nosocomiale...).";
         case "RESPONSABILITE_CIVILE_DEFENSE_RECOURS":
            return "Les dommages caus\u00e9s accidentellement \u00e0 un tiers dans le cadre de votre vie priv\u00e9e (si vous assurez votre r\u00e9sidence principale), ou par l'habitation assur\u00e9e, sont garantis, et nous vous assistons pour vous d\u00e9fendre si vous faites l'objet d'une action en r\u00e9paration devant toute juridiction pour ces dommages.<br>Suite \u00e0 un accident caus\u00e9 par un tiers, vous pouvez \u00eatre assist\u00e9 pour r\u00e9clamer la r\u00e9paration p\u00e9cuniaire des dommages mat\u00e9riels ou corporels qui vous sont caus\u00e9s dans votre vie priv\u00e9e.";
         case "TOUS_RISQUES":
            return "Cette option prot\u00e8ge totalement votre habitation et votre mobilier, notamment en cas de casse ou d\u00e9t\u00e9rioration accidentelles, m\u00eame si vous en \u00eates \u00e0 l'origine.";
         case "DEFENSE_JURIDIQUE_FAMILIALE":
            // Classique lists four dispute areas ending with the insured main dwelling; Intégrale
            // widens that item to the second home and adds five more areas. Initiale and any other
            // formula get null.
            if (Intrinsics.areEqual(formuleContrat, "Classique")) {
               return "Cette option vous permet d'\u00eatre assist\u00e9 dans la recherche d'une solution amiable, et, le cas \u00e9ch\u00e9ant, par un avocat lors d'une proc\u00e9dure judiciaire, pour les litiges relatifs :<br>- \u00e0 la consommation<br>- \u00e0 la sant\u00e9<br>- \u00e0 la protection sociale<br>- \u00e0 l'habitation principale assur\u00e9e Assurix";
            }
            if (Intrinsics.areEqual(formuleContrat, "Int\u00e9grale")) {
               return "Cette option vous permet d'\u00eatre assist\u00e9 dans la recherche d'une solution amiable, et, le cas \u00e9ch\u00e9ant, par un avocat lors d'une proc\u00e9dure judiciaire, pour les litiges relatifs :<br>- \u00e0 la consommation<br>- \u00e0 la sant\u00e9<br>- \u00e0 la protection sociale<br>- \u00e0 l'habitation principale et secondaire assur\u00e9es Assurix<br>- \u00e0 la fiscalit\u00e9<br>- aux conflits du travail<br>- avec les employ\u00e9s de maison<br>- \u00e0 la famille<br>- aux successions et donations";
            }
            return null;
         case "PROTECTION_JURIDIQUE_PROPRIETAIRE_BAILLEUR":
            // The subscription flag comes from the caller, not from garantie. When it is true the
            // bare description is returned; otherwise the same sentence comes back with a contact
            // line appended.
            if (estOptionSouscrite) {
               return "Cette garantie vous permet d'\u00eatre prot\u00e9g\u00e9 en cas de litige vous opposant \u00e0 un tiers pour un bien que vous louez (Baux d'habitation, copropri\u00e9t\u00e9, trouble de voisinage, expropriation.";
            }
            return "Cette garantie vous permet d'\u00eatre prot\u00e9g\u00e9 en cas de litige vous opposant \u00e0 un tiers pour un bien que vous louez (Baux d'habitation, copropri\u00e9t\u00e9, trouble de voisinage, expropriation.<br>En cas de besoin, contactez-nous au 01 99 00 00 01 du lundi au samedi de 8h \u00e0 20h.";
         case "PERTE_USAGE_HABITATION":
            // Switching on formuleContrat directly requires a non-null formula. Initiale promises
            // rent cover up to one year, while Intégrale and Classique share one text by falling
            // through, covering rent or loan payments up to two years; other values reach default
            // and return null.
            switch (formuleContrat) {
               case "Initiale":
                  return "Si un sinistre rend votre logement inhabitable, vos loyers peuvent \u00eatre pris en charge jusqu'\u00e0 1 an.";
               case "Int\u00e9grale":
               case "Classique":
                  return "Si un sinistre rend votre logement inhabitable, vos loyers ou vos mensualit\u00e9s de pr\u00eat peuvent \u00eatre pris en charge jusqu'\u00e0 2 ans.";
               default:
                  return null;
            }
         case "FUMEE_SANS_INCENDIE":
            return "Cette garantie permet de prendre en charge financi\u00e8rement les dommages caus\u00e9s directement aux b\u00e2timents assur\u00e9s et \u00e0 leur contenu assur\u00e9 par la fum\u00e9e sans incendie.";
         case "RECONSTRUCTION_A_NEUF":
            // Three distinct texts by formula: Initiale deducts wear, Classique refunds wear up to
            // the quoted 25% and excludes wear on the electrical installation, and Intégrale
            // applies none. The same non-null formula requirement applies as in the case above.
            switch (formuleContrat) {
               case "Initiale":
                  return "Vous \u00eates indemnis\u00e9 pour votre logement en valeur de reconstruction v\u00e9tust\u00e9 d\u00e9duite.";
               case "Int\u00e9grale":
                  return "Vous \u00eates indemnis\u00e9 pour votre logement en valeur de reconstruction sans aucune v\u00e9tust\u00e9.";
               case "Classique":
                  return "Vous \u00eates indemnis\u00e9 pour votre logement en valeur de reconstruction avec remboursement de la v\u00e9tust\u00e9 dans la limite de 25% et pas de v\u00e9tust\u00e9 sur l'installation \u00e9lectrique.";
               default:
                  return null;
            }
         case "DEFENSE_RECOURS_BATIMENT":
            return "<b>Garantie d\u00e9fense</b> : nous nous engageons \u00e0 pourvoir, \u00e0 nos frais, \u00e0 votre d\u00e9fense si vous faites l'objet d\u2019une action en r\u00e9paration p\u00e9cuniaire de dommages caus\u00e9s \u00e0 des tiers ou si vous \u00eates poursuivi pour homicide ou blessures par imprudence.<br><b>Garantie recours</b> : \u00e0 la suite d\u2019un accident caus\u00e9 par un tiers, nous nous engageons \u00e0 r\u00e9clamer \u00e0 l'amiable la r\u00e9paration p\u00e9cuniaire des dommages mat\u00e9riels caus\u00e9s au b\u00e2timent.";
         case "FRAIS_ANNEXES":
            return "Cette garantie couvre, suite \u00e0 un sinistre, des frais de d\u00e9placement et de replacement de votre mobilier lorsque vous louez en meubl\u00e9, des honoraires de ma\u00eetrise d'\u0153uvre et/ou de l'expert li\u00e9s \u00e0 la reconstruction des b\u00e2timents, des frais de cl\u00f4ture provisoire ou du temps de travail perdu dans les d\u00e9marches.";
         case "DOMMAGES_ELECTRIQUES_APPAREILS":
            return "Vos appareils \u00e9lectriques et \u00e9lectroniques, y compris votre \u00e9lectrom\u00e9nager, endommag\u00e9s par un court-circuit ou une surtension, sont garantis.";
         // This description ignores both formula and flag, unlike the same identifier in
         // getGuaranteeNotice, which depends on status and formula, and in getGuaranteeOffer,
         // which depends on the flag.
         case "REEQUIPEMENT_A_NEUF":
            return "Vous \u00eates indemnis\u00e9 en valeur de remplacement \u00e0 neuf au jour du sinistre, sans d\u00e9duction de v\u00e9tust\u00e9, pour votre mobilier et vos objets usuels. Il en est de m\u00eame pour vos appareils \u00e9lectriques et \u00e9lectroniques de moins de 7 ans.<br>Les dommages immobiliers \u00e0 votre habitation sont \u00e9galement r\u00e9gl\u00e9s en valeur de reconstruction \u00e0 neuf au jour du sinistre, sans v\u00e9tust\u00e9.";
         case "CATASTROPHES_NATURELLES_TECHNOLOGIS_ATTENTATS":
            return "Les dommages caus\u00e9s \u00e0 votre habitation et \u00e0 son contenu par une catastrophe naturelle ou technologique publi\u00e9es au Journal Officiel, ou par un attentat ou acte de terrorisme tels que d\u00e9finis par le code p\u00e9nal, sont garantis.";
         case "VOL_VANDALISME":
            // Initiale ends with the 50% reimbursement limit; Intégrale repeats the Classique text
            // and adds further theft circumstances; any other non-null formula returns null, and a
            // null formula throws.
            switch (formuleContrat) {
               case "Initiale":
                  return "Le vol de vos biens, ainsi que les actes de vandalisme, \u00e0 l'int\u00e9rieur de votre habitation, sont garantis, ainsi que les d\u00e9t\u00e9riorations caus\u00e9es par le cambrioleur, par effraction ou agression.<br> En formule initiale, le montant de remboursement correspond \u00e0 50 % du capital d\u00e9clar\u00e9.";
               case "Int\u00e9grale":
                  return "Le vol de vos biens, ainsi que les actes de vandalisme, \u00e0 l'int\u00e9rieur de votre habitation, sont garantis, ainsi que les d\u00e9t\u00e9riorations caus\u00e9es par le cambrioleur, par effraction, agression, introduction \u00e0 votre insu sur les lieux en votre pr\u00e9sence, ou par ruse ou fausse identit\u00e9, ainsi que le remplacement des serrures en cas de vol des clefs dans l'habitation. Le vol par escalade, le vol avec usage de fausses clefs, le vol commis par un employ\u00e9 de maison ou un invit\u00e9, le vol des \u00e9l\u00e9ments ext\u00e9rieurs fix\u00e9s au b\u00e2timent (volets, portes, fen\u00eatres, antenne...).";
               case "Classique":
                  return "Le vol de vos biens, ainsi que les actes de vandalisme, \u00e0 l'int\u00e9rieur de votre habitation, sont garantis, ainsi que les d\u00e9t\u00e9riorations caus\u00e9es par le cambrioleur, par effraction, agression, introduction \u00e0 votre insu sur les lieux en votre pr\u00e9sence, ou par ruse ou fausse identit\u00e9, ainsi que le remplacement des serrures en cas de vol des clefs dans l'habitation.";
               default:
                  return null;
            }
         case "AVALANCHE_POID_NEIGE_GEL":
            return "Vos biens sont garantis s'ils sont endommag\u00e9s par le gel, le poids de la neige ou une avalanche.";
         case "INCENDIE_EXPLOSION_CHUTE_FOUDRE":
            return "Cette garantie permet de prendre en charge financi\u00e8rement les dommages caus\u00e9s directement aux b\u00e2timents assur\u00e9s et \u00e0 leur contenu assur\u00e9 par l'incendie, l'explosion et l'implosion ou la chute directe de la foudre.";
         case "SURCONSOMMATION_EAU_SUITE_FUITE":
            return "Vous \u00eates indemnis\u00e9 en cas de surconsommation d'eau li\u00e9e \u00e0 une fuite sur une canalisation int\u00e9rieure encastr\u00e9e.";
         case "PERTE_CONTENU_CONGELATEURS":
            return "Les dommages caus\u00e9s au contenu de vos r\u00e9frig\u00e9rateurs, cong\u00e9lateurs et caves \u00e0 vins rendus impropres \u00e0 la consommation \u00e0 la suite d'une coupure de courant ou d'une panne de l'appareil, sont garantis, ainsi que le remplacement de l'appareil rendu inutilisable par la d\u00e9composition des denr\u00e9es.";
         case "VOL_HORS_DOMICILE":
            return "Le vol de votre mobilier et objets usuels, ainsi que de vos bijoux assur\u00e9s, est garanti hors de votre domicile s'il est commis par agression en tout lieu ouvert au public, ou par effraction d'une habitation ou d'un garde-meuble dans lequel vous les avez entrepos\u00e9s pour moins de 3 mois.<br>Vous \u00eates \u00e9galement garanti pour le remplacement des serrures de l'habitation en cas de vol ou de perte de vos clefs hors de votre domicile, ainsi que les frais de reconstitution des documents administratifs d\u00e9rob\u00e9s.";
         case "RESPONSABILITE_CIVILE_VIE_PRIVEE":
            return "Cette garantie permet de compenser financi\u00e8rement les dommages mat\u00e9riels et corporels subis par les autres (les tiers) lorsque votre responsabilit\u00e9 (ou celle des personnes assur\u00e9es) est engag\u00e9e dans le cadre de votre vie priv\u00e9e.";
         case "INONDATION_GEL":
            return "Cette garantie couvre les dommages caus\u00e9s directement par une inondation, \u00e0 vos b\u00e2timents ou \u00e0 leur contenu sont garantis, ainsi que ceux caus\u00e9s par le gel sur vos conduites d\u2019eau et appareils int\u00e9gr\u00e9s \u00e0 l\u2019int\u00e9rieur de votre habitation.";
         case "ACTES_TERRORISME_ATTENTATS":
            return "Cette garantie couvre les dommages mat\u00e9riels directs caus\u00e9s aux biens assur\u00e9s par un attentat ou un acte de terrorisme.";
         case "CATASTROPHES_NATURELLES":
            // The escaped quotes are part of the text, so the displayed sentence contains literal
            // double quotation marks around the quoted phrase.
            return "Cette garantie couvre les dommages caus\u00e9s \u00e0 vos biens par \"l'intensit\u00e9 anormale d\u2019un agent naturel\". Cette garantie est mise en jeu apr\u00e8s publication au journal officiel de la r\u00e9publique fran\u00e7aise d\u2019un arr\u00eat\u00e9 interminist\u00e9riel ayant constat\u00e9 l'\u00e9tat de Catastrophe Naturelle.";
         case "LOISIRS_VACANCES_VOYAGES":
            return "Vous profitez d'une assurance annulation voyage permanente : votre voyage ou votre location de vacances est rembours\u00e9 si, \u00e0 la suite d'un \u00e9v\u00e9nement grave, vous \u00eates contraint de l'annuler.";
         case "CHOC_VEHICULE_TERRESTRE_OU_AVION":
            return "Les dommages mat\u00e9riels caus\u00e9s aux b\u00e2timents assur\u00e9s et \u00e0 leur contenu par le choc d\u2019un v\u00e9hicule terrestre dont le propri\u00e9taire est identifi\u00e9 ou par un appareil a\u00e9rien ou spatial sont couverts.";
         case "DOMMAGES_ELECTRIQUES_BATIMENTS":
            return "Les dommages caus\u00e9s par un court-circuit ou une surtension \u00e0 votre habitation, \u00e0 son installation \u00e9lectrique, ou aux appareils int\u00e9gr\u00e9s (chauffage, VMC, alarme\u2026) sont garantis.";
         case "BRIS_DE_VITRE":
            return "Cette garantie couvre les bris accidentel des vitres des portes, fen\u00eatres, de la v\u00e9randa ,des parois de balcon et garde-corps, des marquises...";
         case "RENSEIGNEMENTS_JURIDIQUES":
            return "Vous pouvez joindre nos juristes par t\u00e9l\u00e9phone si vous \u00eates confront\u00e9 \u00e0 un litige dans le cadre de votre vie priv\u00e9e : Contactez nos experts au 01 99 00 00 01 du lundi au samedi de 8h \u00e0 20h afin d\u2019expliquer votre litige.Vous obtiendrez des informations juridiques et pratiques ,utiles \u00e0 la d\u00e9fense de vos int\u00e9r\u00eats.";
         case "DEMENAGEMENT":
            return "Cette option vous permet d'\u00eatre indemnis\u00e9, en cas de casse ou de vol pendant votre d\u00e9m\u00e9nagement (d\u00e9montage, emballage, transport, ...).";
         case "ASSISTANCE_AUX_PERSONNES":
            return "Cette garantie vous permet de b\u00e9n\u00e9ficier d'une assistance \u00e0 l'occasion d'un d\u00e9placement priv\u00e9 ou professionnel, d'un accompagnement psychologique lorsque vous avez subi un traumatisme psychologique.";
         case "POIDS_NEIGE_GLACE_GRELE_AVALANCHE":
            return "Cette garantie couvre les dommages caus\u00e9s directement par le poids de la neige ou de la glace \u00e0 vos b\u00e2timents ou \u00e0 leur contenu assur\u00e9 sont garantis.";
         case "PROTECTION_MOBILITE_RC":
            return "Cette option vous permet de profiter d'une protection contre le vol et les dommages mat\u00e9riels subis pour votre mat\u00e9riel de sport (hors comp\u00e9tition) et de loisir, \u00e0 l'int\u00e9rieur comme \u00e0 l'ext\u00e9rieur de votre domicile, m\u00eame sur votre lieu de vacances. Vous profitez d'une assurance annulation / interruption de voyage. Votre s\u00e9jour, voyage ou location de vacances sont rembours\u00e9s si, \u00e0 la suite d'une maladie grave ou d'un sinistre grave dans votre habitation, vous \u00eates contraint de l'annuler ou de l'interrompre. Vous \u00eates assur\u00e9 en cas de dommages caus\u00e9s au mobilier et am\u00e9nagements immobiliers d'une location de vacances.";
         case "INDEMNISATION_PERTES_LOCATIVES":
            return "Cette garantie vous permet une prise en charge en cas de non paiement d\u2019un terme de loyer ou de d\u00e9t\u00e9rioration immobili\u00e8re de votre locataire.";
         case "ACCIDENT_ELECTRIQUE_BATIMENT":
            return "Cette garantie couvre les accidents \u00e9lectriques (court-circuit, surtension...) subis par l'installation et par les b\u00e2timents eux-m\u00eames.";
         case "VOYAGES":
            // No description for this guarantee
            return null;
         case "RESPONSABILITE_CIVILE_HABITATION":
            return "Cette garantie permet de couvrir les dommages caus\u00e9s accidentellement aux voisins et autres tiers par les b\u00e2timents assur\u00e9s, les am\u00e9nagements et \u00e9quipements \u00e0 caract\u00e8re immobilier situ\u00e9s sur votre terrain (cl\u00f4tures, plantations...) et le terrain lui-m\u00eame (parc, cour, jardin...) ainsi que de b\u00e9n\u00e9ficier d'un recours que vous pourriez subir de votre propri\u00e9taire ou de votre locataire suite \u00e0 un sinistre garanti.";
         case "LOISIRS_VACANCES":
            return "Vous b\u00e9n\u00e9ficiez d'une protection tous risques pour votre mat\u00e9riel de sport et de loisir, \u00e0 l'int\u00e9rieur comme \u00e0 l'ext\u00e9rieur de votre domicile, y compris sur votre lieu de vacances : du v\u00e9lo \u00e0 l'ordinateur portable, sans oublier les appareils photo/vid\u00e9o num\u00e9riques, instruments de musique, mat\u00e9riel de golf, ...";
         case "DEGATS_DES_EAUX":
            return "Cette garantie couvre les dommages mat\u00e9riels accidentels \u00e0 l'int\u00e9rieur des b\u00e2timents assur\u00e9s caus\u00e9s directement aux biens assur\u00e9s par l\u2019eau provenant de fuites, ruptures, ou d\u00e9bordements de conduites , de refoulement ou d'infiltrations d'eau.";
         case "PROTECTION_MOBILITE":
            // Same Classique and Intégrale split as the outdoor-amenities and family-legal cases,
            // tested with the null-tolerant comparison, so a null or Initiale formula yields null
            // rather than an exception.
            if (Intrinsics.areEqual(formuleContrat, "Classique")) {
               return "Cette option garantit en Tous Risques pour vos appareils nomades et votre mat\u00e9riel de sport et de loisirs, et d'une protection pour vos vacances (dommages \u00e0 une location, annulation...).";
            }
            if (Intrinsics.areEqual(formuleContrat, "Int\u00e9grale")) {
               return "Cette option d\u00e9di\u00e9e \u00e0 la mobilit\u00e9 garantit :<br>- vos appareils nomades et votre mat\u00e9riel de sport et de loisirs contre les dommages accidentels et le vol par agression, en tous lieux,<br>- l'annulation/interruption de voyage, notamment si vous \u00eates victime d'un sinistre grave dans votre habitation ou d'une maladie grave, et que vous devez annuler ou interrompre votre s\u00e9jour,<br>- les dommages accidentels que vous pourriez causer dans une location de vacances.";
            }
            return null;
         case "DEPANNAGE":
            // When subscribed, a plain text is returned; otherwise a call-in text is formatted
            // with its single %s filled by the value of getSinistreCode(), read at the time of the
            // call.
            if (estOptionSouscrite) {
               return "Assistance en cas de panne d'un appareil \u00e9lectrom\u00e9nager ou d'un t\u00e9l\u00e9viseur : prise en charge totale du d\u00e9placement d'un technicien, de sa main d'oeuvre et si besoin, pr\u00eat d'un appareil de remplacement.";
            }
            return String.format("En cas de panne d'un appareil \u00e9lectrom\u00e9nager ou d'un t\u00e9l\u00e9viseur, appelez Assurix Assistance au %s (Service et appel gratuits) 7J/7, 24H/24, y compris les week-ends et jours f\u00e9ri\u00e9s. Une prise en charge totale du d\u00e9placement d'un technicien, de sa main d'oeuvre sera effectu\u00e9e et si besoin, d'un appareil de remplacement vous sera pr\u00eat\u00e9.",
                    Arrays.copyOf(new Object[]{MaafApp.getSinistreCode()}, 1));
         case "DOMMAGES_CAUSES_PAR_LES_SECOURS":
            return "Cette garantie couvre les dommages mat\u00e9riels caus\u00e9s par les secours (pompiers...) \u00e0 l'ensemble des biens assur\u00e9s lors d'un sinistre, survenu \u00e0 votre domicile assur\u00e9 ou dans son voisinage.";
         case "TEMPETE_DOMMAGES_MOUILLE":
            return "Cette garantie permet de couvrir les dommages caus\u00e9s par le vent aux b\u00e2timents et contenu assur\u00e9s. Nous garantissons \u00e9galement les dommages mat\u00e9riels caus\u00e9s aux biens assur\u00e9s par le choc d\u2019un corps renvers\u00e9 ou projet\u00e9 par le vent (un arbre par exemple).";
         case "TEMPETE_GRELE":
            return "Vos biens sont garantis s'ils sont endommag\u00e9s par une temp\u00eate ou une chute de gr\u00eale.";
         case "ASSISTANCE":
            // Formatted with the same placeholder as the repair fallback, but for every formula
            // and flag value; the value is looked up again on each call.
            return String.format("Assurix Assistance, des services \u00ab cl\u00e9s en main \u00bb sur simple appel au %s (Service et appel gratuits) 7J/7, 24H/24, y compris les week-ends et jours f\u00e9ri\u00e9s.<br>Une intervention en cas d'urgence d'un prestataire: panne de chaudi\u00e8re, perte de cl\u00e9s... Vous avez besoin d'une intervention d'urgence et n'avez pas de professionnel pour vous aider rapidement ? Assurix Assistance met \u00e0 votre disposition un r\u00e9parateur, et prend en charge son d\u00e9placement et la 1\u00e8re heure de main d\u2019oeuvre.<br>Une aide imm\u00e9diate en cas de sinistre : Assurix organise et prend en charge votre relogement d'urgence et vous verse une indemnit\u00e9 pour vos d\u00e9penses de premi\u00e8re n\u00e9cessit\u00e9.<br>Un accompagnement psychologique : suite \u00e0 un traumatisme (agression, sinistre important...) Assurix organise et vous assure un soutien th\u00e9rapeutique adapt\u00e9.",
                    Arrays.copyOf(new Object[]{MaafApp.getSinistreCode()}, 1));
         case "CATASTROPHES_TECHNOLOGIQUES":
            return "Cette garantie couvre les cons\u00e9quences p\u00e9cuniaires des dommages \u00e0 vos biens \u00e0 usage d\u2019habitation ou plac\u00e9s dans des locaux \u00e0 usage d\u2019habitation r\u00e9sultant de l\u2019\u00e9tat de Catastrophe Technologique. La garantie est mise en jeu apr\u00e8s publication au journal officiel de la R\u00e9publique Fran\u00e7aise de la d\u00e9cision de l\u2019autorit\u00e9 administrative ayant constat\u00e9 l\u2019\u00e9tat de Catastrophe Technologique.";
         case "DOMMAGES_CAMBRIOLAGE":
            return "Cette garantie couvre les dommages caus\u00e9s par le cambrioleur : portes entr\u00e9e, fen\u00eatres, du vol d'\u00e9quipements fix\u00e9s \u00e0 l'int\u00e9rieur ainsi que, pour les locations meubl\u00e9es, des dommages occasionn\u00e9s au mobilier.";
         case "INONDATION":
            return "Vos biens sont garantis s'ils sont endommag\u00e9s par le d\u00e9bordement d'un cours d'eau, des eaux de ruissellement, une coul\u00e9e de boue ou le refoulement de canalisations souterraines.";
         case "INCENDIE_DEGATS_EAUX_BRIS_VITRE":
            // Per-formula texts where Intégrale and Classique each add items beyond Initiale but
            // differ from each other, so neither extends the other. A null formula throws here
            // too, and unknown values reach default.
            switch (formuleContrat) {
               case "Initiale":
                  return "Vos biens sont garantis en cas d'incendie, de d\u00e9g\u00e2t des eaux, de bris de vitres des portes et fen\u00eatres ext\u00e9rieures, de choc de v\u00e9hicule.";
               case "Int\u00e9grale":
                  return "Vos biens sont garantis en cas d'incendie, de d\u00e9g\u00e2t des eaux, de bris de vitres, de choc de v\u00e9hicule identifi\u00e9. Nous prenons \u00e9galement en charge les frais de recherche de fuites d'eau, le d\u00e9bordement d'un aquarium, la fuite d'un r\u00e9frig\u00e9rateur ou autre appareil \u00e0 effet d'eau, les frais de r\u00e9paration de canalisation fuyarde encastr\u00e9e, les dommages provoqu\u00e9s par les entr\u00e9es d'eau par les fen\u00eatres, les dommages caus\u00e9s par l'action de la chaleur sans flammes, le choc d'un v\u00e9hicule non identifi\u00e9.";
               case "Classique":
                  return "Vos biens sont garantis en cas d'incendie, de d\u00e9g\u00e2t des eaux, de bris accidentel des vitres et miroirs de portes int\u00e9rieures, des meubles et placards, du mobilier en verre, des \u00e9quipements sanitaires, de choc de v\u00e9hicule identifi\u00e9. Nous prenons \u00e9galement en charge les frais de recherche de fuites d'eau, le d\u00e9bordement d'un aquarium, la fuite d'un r\u00e9frig\u00e9rateur ou autre appareil \u00e0 effet d'eau.";
               default:
                  return null;
            }
         // Identifiers handled only by the other lookups, such as ASSISTANCE_24H24_7J7, fall here
         // and return null.
         default:
            return null;
      }
   }

   /**
    * Summarises a guarantee for a let property. Subscription state comes from
    * garantie.isEstOptionSouscrite() rather than a parameter, and garanties is consulted only by
    * FRAIS_ANNEXES, where it may be null. Many cases return null just for the Essentielle formula;
    * all formula tests are null-tolerant, so no formula value makes this method throw.
    */
   public final String getGuaranteeSummary(Garantie garantie, String formuleContrat, List<? extends Garantie> garanties) {
      String identifiant = garantie.getIdentifiant();
      if (identifiant == null) {
         return null;
      }
      switch (identifiant) {
         case "ASSISTANCE_AU_LOGEMENT":
            // Only Essentielle suppresses the text; every other formula, including null and
            // unknown values, gets it, because the check is a single equality test rather than a
            // list of allowed formulas.
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            return "En cas de sinistre, vous b\u00e9n\u00e9ficiez d'une aide imm\u00e9diate de Assurix Assistance qui organise et prend en charge : <br>- l\u2019envoi de prestataire (plombier, chauffagiste, serrurier, \u00e9lectricien, menuisier, vitrier, ma\u00e7on, couvreur), <br>- le gardiennage pendant 48h si le logement mis en location est expos\u00e9 au vol du fait des dommages,  <br>- votre d\u00e9placement si votre pr\u00e9sence est obligatoire sur les lieux du sinistre rapatriement en cas d'accident corporel ou de maladie, au cours de vos d\u00e9placements en France \u00e0 plus de 50 km de votre domicile et \u00e0 l\u2019\u00e9tranger.";
         case "PROTECTION_JURIDIQUE_DU_BAILLEUR":
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            // After the Essentielle filter, the guarantee's own flag chooses between the "you are
            // covered" wording and the "by choosing this guarantee you would be" wording.
            if (garantie.isEstOptionSouscrite()) {
               return "Vous \u00eates accompagn\u00e9 juridiquement et financi\u00e8rement pour trouver une solution amiable ou judiciaire en cas de litiges vous opposant \u00e0 des tiers concernant votre logement mis en location, en mati\u00e8re de : <br>- Baux d\u2019habitation <br>- Copropri\u00e9t\u00e9 <br>- Troubles de voisinage <br>- Expropriation ";
            }
            return "En choisissant cette garantie, vous seriez accompagn\u00e9 juridiquement et financi\u00e8rement pour trouver une solution amiable ou judiciaire en cas de litiges vous opposant \u00e0 des tiers concernant votre logement mis en location, en mati\u00e8re de : <br>- Baux d\u2019habitation <br>- Copropri\u00e9t\u00e9 <br>- Troubles de voisinage <br>- Expropriation";
         case "FRAIS_ANNEXES":
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            // A null list skips the search and yields the short text below; an empty list gives
            // the same result after zero iterations of the loop.
            if (garanties != null) {
               // The longer text applies when the furniture content option is subscribed
               Garantie contenuMobilier = null;
               // Linear scan that stops at the first CONTENU_MOBILIER entry, so later duplicates
               // are ignored even when their flag differs. Every element must be non-null, because
               // getIdentifiant() is called on it. Example: an unsubscribed CONTENU_MOBILIER
               // followed by a subscribed one yields the short text.
               for (Garantie item : garanties) {
                  if (Intrinsics.areEqual(item.getIdentifiant(), "CONTENU_MOBILIER")) {
                     contenuMobilier = item;
                     break;
                  }
               }
               // A match and a set flag are both required; a matching entry that is not subscribed
               // falls through to the short text, which is the long text without its final
               // furniture-moving item.
               if (contenuMobilier != null && contenuMobilier.isEstOptionSouscrite()) {
                  return "Vous \u00eates assur\u00e9 pour :<br>- les honoraires de ma\u00eetrise d\u2019oeuvre li\u00e9s \u00e0 la reconstruction du logement mis en location,<br>- les frais de cl\u00f4ture provisoire n\u00e9cessaire \u00e0 la mise en s\u00e9curit\u00e9 des lieux,<br>- la perte de r\u00e9mun\u00e9ration r\u00e9sultant de la n\u00e9cessit\u00e9 de r\u00e9aliser des d\u00e9marches cons\u00e9cutives au sinistre sur le temps de travail.<br>- les frais de d\u00e9placement et de replacement du mobilier rendus n\u00e9cessaires par les travaux \u00e0 effectuer.";
               }
            }
            return "Vous \u00eates assur\u00e9 pour :<br>- les honoraires de ma\u00eetrise d\u2019oeuvre li\u00e9s \u00e0 la reconstruction du logement mis en location,<br>- les frais de cl\u00f4ture provisoire n\u00e9cessaire \u00e0 la mise en s\u00e9curit\u00e9 des lieux,<br>- la perte de r\u00e9mun\u00e9ration r\u00e9sultant de la n\u00e9cessit\u00e9 de r\u00e9aliser des d\u00e9marches cons\u00e9cutives au sinistre sur le temps de travail.";
         case "PISCINE_ET_SPA_EXTERIEURS":
            // No formula filter in this case: the flag alone picks the wording, so even an
            // Essentielle contract gets a text.
            if (garantie.isEstOptionSouscrite()) {
               return "Vous \u00eates assur\u00e9 pour : <br>- vos piscine, spa et bain nordique uniquement situ\u00e9s \u00e0 l\u2019ext\u00e9rieur, enterr\u00e9s, semi enterr\u00e9s ou hors sol, <br>- les accessoires d\u2019entretien et protection (en vol uniquement s\u2019ils sont fix\u00e9s), <br>- les douches scell\u00e9es, les margelles et plage de piscine ou de spa, <br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et en vol.";
            }
            return "En choisissant cette garantie, vous seriez assur\u00e9 pour : <br>- vos piscine, spa et bain nordique uniquement situ\u00e9s \u00e0 l\u2019ext\u00e9rieur, enterr\u00e9s, semi enterr\u00e9s ou hors sol, <br>- les accessoires d\u2019entretien et protection (en vol uniquement s\u2019ils sont fix\u00e9s),<br>- les douches scell\u00e9es, les margelles et plage de piscine ou de spa, <br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et en vol.";
         case "DEGATS_EAUX_INCENDIE":
            // Fixed text for all formulas and flag values, unlike the notice version of the same
            // identifier, which splits on occupant status.
            return "D\u00e9g\u00e2ts des eaux et incendie : <br>D\u00e9g\u00e2ts des eaux :<br>Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels accidentels directement caus\u00e9s \u00e0 vos biens assur\u00e9s situ\u00e9s \u00e0 l\u2019int\u00e9rieur de vos b\u00e2timents assur\u00e9s :<br>- par l\u2019eau provenant de fuites, ruptures, d\u00e9bordements ou refoulement de conduite et canalisation, d\u2019appareils sanitaires (baignoires, lavabos, machine \u00e0 laver\u2026), d\u2019infiltrations (toitures, balcon),<br>- par l\u2019eau provenant d\u2019un logement voisin.<br>Vous \u00eates \u00e9galement assur\u00e9 pour les frais de recherche de fuite si celle-ci se produit sur une canalisation encastr\u00e9e ou enterr\u00e9e dans ou sous l\u2019habitation ou vos d\u00e9pendances assur\u00e9es.<br> <br>Incendie :<br>Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels directement caus\u00e9s \u00e0 votre logement mis en location, vos d\u00e9pendances assur\u00e9es et vos biens mobiliers (s\u2019ils sont d\u00e9clar\u00e9s en garantie optionnelle) par le feu, la fum\u00e9e sans incendie, la chute de la foudre, l\u2019action de la chaleur, l\u2019explosion et l\u2019implosion.";
         case "DETERIORATION_IMMOBILIERE_VOL_VANDALISME":
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            return "Vous \u00eates assur\u00e9 pour :<br>- le vol des biens d\u00e9clar\u00e9s, les d\u00e9t\u00e9riorations caus\u00e9es par le cambrioleur, et les actes de vandalisme \u00e0 l\u2019int\u00e9rieur du logement,<br>- les actes de vandalisme sur les \u00e9l\u00e9ments de cl\u00f4ture, les d\u00e9gradations et inscriptions sur les murs ext\u00e9rieurs,<br>- le vol des pompes \u00e0 chaleur et panneaux solaires fix\u00e9s.";
         case "SURCONSOMMATION_FUITE_REPARATIONS":
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            return "En cas de fuite sur une canalisation int\u00e9rieure encastr\u00e9e, dans votre logement mis en location, vos d\u00e9pendances assur\u00e9es et vos biens mobiliers (s\u2019ils sont d\u00e9clar\u00e9s en garantie compl\u00e9mentaire), la surconsommation d'eau et les frais de r\u00e9paration de la canalisation seront pris en charge.";
         case "CATASTROPHES_NAT_TECH":
            return "Vous \u00eates assur\u00e9 pour les dommages caus\u00e9s \u00e0 votre logement mis en location, vos d\u00e9pendances assur\u00e9es et vos biens mobiliers (s\u2019ils sont d\u00e9clar\u00e9s en garantie optionnelle) lorsque l\u2019\u00e9tat de catastrophe naturelle (exemples : s\u00e9cheresse, s\u00e9isme\u2026) ou technologique est d\u00e9cr\u00e9t\u00e9 par l\u2019\u00c9tat.";
         case "SERENITE_BAILLEUR":
            // Stricter than the neighbouring cases: both Essentielle and Confort return null, so
            // only other formula values, including null, get the text.
            if (Intrinsics.areEqual(formuleContrat, "Essentielle") || Intrinsics.areEqual(formuleContrat, "Confort")) {
               return null;
            }
            return "Vous \u00eates assur\u00e9 pour :<br>- les dommages mat\u00e9riels caus\u00e9s par le locataire et constat\u00e9s en fin de bail,<br>- le remboursement de la facture du traitement par un professionnel de l\u2019extermination des nuisibles (rats, souris, puces, puces de parquet, nids de gu\u00eapes, d\u2019abeilles, de frelons asiatiques ou europ\u00e9ens, cafards, blattes, chenilles processionnaires) dont la pr\u00e9sence est constat\u00e9e \u00e0 la fin du bail,<br>- le remboursement des honoraires de constat et de mise en demeure d\u2019un commissaire de justice mandat\u00e9 par vos soins, lorsque le locataire refuse de quitter le logement en fin de bail.";
         case "ASSISTANCE_24H24_7J7":
            // Fixed text with the number written into the string; unlike the assistance texts of
            // getGuaranteeNotice it is not passed through String.format and does not follow
            // getSinistreCode().
            return "Vous b\u00e9n\u00e9ficiez d'une assistance imm\u00e9diate sur simple appel t\u00e9l\u00e9phonique \u00e0 Assurix Assistance au<br>01 99 00 00 02 24h/24 et 7j/7, y compris les week-ends et les jours f\u00e9ri\u00e9s <br>Vous b\u00e9n\u00e9ficiez : <br>- de votre rapatriement en cas d'accident corporel ou de maladie, au cours de vos d\u00e9placements en France \u00e0 plus de 50 km de votre domicile et \u00e0 l\u2019\u00e9tranger, <br>- d'un service d'\u00e9coute et d'accompagnement psychologique en cas de traumatisme psychologique.";
         case "DEFENSE_PENALE_SUITE_ACCIDENT":
            return "\u00c0 la suite d\u2019un accident garanti en responsabilit\u00e9 civile habitation, nous assurons votre d\u00e9fense \u00e0 nos frais si vous \u00eates poursuivi pour homicide ou blessures par imprudence devant les juridictions p\u00e9nales.";
         case "AMENAGEMENT_MOBILIER_EXTERIEURS":
            // Flag only; the two texts differ in their opening phrase and in minor spacing, and
            // both end with the same ceiling amounts, which must be kept in step with the matching
            // case in getGuaranteeOffer.
            if (garantie.isEstOptionSouscrite()) {
               return "Vous \u00eates assur\u00e9 pour : <br>- votre terrasse, barbecue ma\u00e7onn\u00e9, serre, arbres (sauf pour les arbres en Guadeloupe, Martinique, Guyane, R\u00e9union),  <br>- votre mobilier de jardin,  <br>- vos jeux pour enfants fix\u00e9s au sol (exemple : balan\u00e7oire, toboggan),  <br>- vos frais de recherche de fuite et r\u00e9parations sur les canalisations ext\u00e9rieures enterr\u00e9es, <br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et le vol. <br>\u00c0 noter : votre portail et vos murs de cl\u00f4ture sont assur\u00e9s automatiquement dans votre contrat. <br>Ev\u00e9nement garanti jusqu\u2019\u00e0 20 000 \u20ac (vol mobilier maximum 3 000 \u20ac).";
            }
            return "En choisissant cette garantie, vous seriez assur\u00e9 pour : <br>- votre terrasse, barbecue ma\u00e7onn\u00e9, serre, arbres, (sauf pour les arbres en Guadeloupe, Martinique, Guyane, R\u00e9union), <br>- votre mobilier de jardin, <br>- vos jeux pour enfants fix\u00e9s au sol (exemple : balan\u00e7oire, toboggan), <br>- vos frais de recherche de fuite et r\u00e9parations sur les canalisations ext\u00e9rieures enterr\u00e9es, <br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et le vol. <br>\u00c0 noter : votre portail et vos murs de cl\u00f4ture sont assur\u00e9s automatiquement dans votre contrat. <br>Ev\u00e9nement garanti jusqu\u2019\u00e0 20 000 \u20ac (vol mobilier maximum 3 000 \u20ac).";
         case "ACTES_TERRORISME_ATTENTATS":
            return "Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels directement caus\u00e9s \u00e0 votre logement mis en location, vos d\u00e9pendances assur\u00e9es et vos biens mobiliers (s\u2019ils sont d\u00e9clar\u00e9s en garantie optionnelle), par un attentat ou un acte de terrorisme.";
         case "RENSEIGNEMENTS_JURIDIQUES":
            return "Vous pouvez joindre nos juristes par t\u00e9l\u00e9phone si vous \u00eates confront\u00e9s \u00e0 un litige dans le cadre de votre vie priv\u00e9e :<br>Contactez notre \u00e9quipe de juriste au 01 99 00 00 01 du lundi au samedi de 8h \u00e0 20h afin d'expliquer votre litige.<br>Vous obtiendrez des informations juridiques et pratiques utiles \u00e0 la d\u00e9fense de vos int\u00e9r\u00eats.";
         case "RECOURS_SUITE_ACCIDENT":
            return "\u00c0 la suite d\u2019un accident caus\u00e9 par un tiers, nous lui r\u00e9clamons \u00e0 l\u2019amiable ou devant toute juridiction la r\u00e9paration des dommages mat\u00e9riels caus\u00e9s \u00e0 votre logement mis en location et vos d\u00e9pendances assur\u00e9es.";
         // Unconditional, like the recourse, building liability, climate, vehicle-impact,
         // catastrophe and terrorism cases of this method.
         case "PERTE_LOYER_REMB_MENSUALITE_PRET_IMMO":
            return "Votre logement mis en location est endommag\u00e9 par un sinistre garanti. Votre locataire est contraint de le quitter temporairement pour se reloger, nous vous indemnisons :<br>- du montant des loyers non per\u00e7us ou des mensualit\u00e9s de pr\u00eat destin\u00e9es au financement du logement assur\u00e9, si vous avez un bail sign\u00e9,<br>- de la moiti\u00e9 des loyers non per\u00e7us ou des mensualit\u00e9s de pr\u00eat destin\u00e9es au financement du logement assur\u00e9, au prorata de la dur\u00e9e de la location lorsqu\u2019il s\u2019agit d\u2019une location saisonni\u00e8re avec r\u00e9servation ferme.";
         case "RESPONSABILITE_CIVILE_HABITATION":
            return "Vous \u00eates assur\u00e9, pour les dommages caus\u00e9s accidentellement aux voisins et aux tiers par votre logement mis en location et vos d\u00e9pendances assur\u00e9es.<br>Un tiers est une personne autre que vous-m\u00eame, votre conjoint(e) et les ascendants / descendants.";
         case "EVENEMENTS_CLIMATIQUES":
            return "Vous \u00eates assur\u00e9 pour les dommages caus\u00e9s \u00e0 votre logement mis en location, vos d\u00e9pendances assur\u00e9es et vos biens mobiliers (s\u2019ils sont d\u00e9clar\u00e9s en garantie compl\u00e9mentaire)<br>- par la temp\u00eate, la gr\u00eale, le poids de la neige, l\u2019avalanche, l\u2019inondation et la coul\u00e9e de boue,<br>- par le choc d\u2019un bien renvers\u00e9 ou projet\u00e9 par le vent (un arbre par exemple).";
         case "BRIS_DE_VITRES":
            // The glass, electrical, rebuild and solar-production cases all follow the same rule:
            // null for Essentielle, text for any other formula.
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            return "Vous \u00eates assur\u00e9 pour le bris accidentel des vitres et parties vitr\u00e9es :<br>- des portes, des fen\u00eatres et fen\u00eatres de toit,<br>- des capteurs solaires et panneaux photovolta\u00efques, <br>- des insert, four et plaque chauffante int\u00e9gr\u00e9s,<br>- des parois de balcon,<br>- de la v\u00e9randa d\u00e9clar\u00e9e,<br>- des \u00e9quipements sanitaires (Exemple : paroi de douche ...).";
         case "DOMMAGES_ELECTRIQUES":
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            return "Vous \u00eates assur\u00e9 pour les dommages caus\u00e9s par un court-circuit ou une surtension :<br>- \u00e0 l\u2019installation \u00e9lectrique de votre logement mis en location et vos d\u00e9pendances assur\u00e9es, <br>- aux appareils int\u00e9gr\u00e9s (chauffage, VMC, alarme\u2026).";
         case "CHOC_VEHICULES":
            return "Vous \u00eates assur\u00e9 pour les dommages mat\u00e9riels caus\u00e9s directement par le choc d\u2019un v\u00e9hicule terrestre identifi\u00e9 ou non, au logement mis en location et ses d\u00e9pendances assur\u00e9es.";
         case "RECONSTRUCTION_NEUF":
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            return "Votre logement mis en location et vos d\u00e9pendances situ\u00e9s \u00e0 la m\u00eame adresse  sont d\u00e9truits partiellement ou totalement suite \u00e0 un sinistre : vous \u00eates indemnis\u00e9 sur la base du co\u00fbt de la reconstruction \u00e0 neuf au jour du sinistre, sans aucune v\u00e9tust\u00e9.";
         case "INTERRUPTION_PRODUCTION_ELECTRICITE":
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            return "Vous \u00eates assur\u00e9 pour la perte financi\u00e8re cons\u00e9cutive \u00e0 l\u2019interruption de la production d\u2019\u00e9lectricit\u00e9 suite \u00e0 un sinistre garanti endommageant l\u2019installation photovolta\u00efque fix\u00e9e au logement mis en location, pour une dur\u00e9e maximale de 6 mois ( plafond 1 000 \u20ac).";
         case "CONTENU_MOBILIER":
            // Formula is checked before the flag. FRAIS_ANNEXES reads this same identifier's flag
            // from the guarantee list to decide its own wording, so a subscribed CONTENU_MOBILIER
            // affects two summaries.
            if (Intrinsics.areEqual(formuleContrat, "Essentielle")) {
               return null;
            }
            if (garantie.isEstOptionSouscrite()) {
               return "Vous \u00eates assur\u00e9, en cas d\u2019\u00e9v\u00e8nement garanti, pour les dommages mat\u00e9riels aux biens mobiliers vous appartenant et se trouvant \u00e0 l\u2019int\u00e9rieur du logement mis en location et des d\u00e9pendances assur\u00e9es.";
            }
            return "En choisissant cette garantie, vous seriez assur\u00e9, en cas d\u2019\u00e9v\u00e8nement garanti, pour les dommages mat\u00e9riels aux biens mobiliers vous appartenant et se trouvant \u00e0 l\u2019int\u00e9rieur du logement mis en location et des d\u00e9pendances assur\u00e9es.";
         // Identifiers not handled here, including ones known only to the other lookups, return
         // null.
         default:
            return null;
      }
   }

   /**
    * Returns the shared four-status list directly, in the same way as the two code-list getters.
    */
   public final List<String> getNonOccupiedStatuses() {
      return nonOccupiedStatuses;
   }

   /**
    * Offer text for optional guarantees. Every handled case branches on estOptionSouscrite between
    * the "you are covered" and the "by choosing this guarantee you would be" wording; the two
    * legal-protection cases also branch on whether qualiteOccupant is exactly PROPRIETAIRE. The
    * formula plays no part here, and a null occupant is tolerated by the comparison.
    */
   public final String getGuaranteeOffer(Garantie garantie, String qualiteOccupant, boolean estOptionSouscrite) {
      String identifiant = garantie.getIdentifiant();
      // A null identifier skips the switch entirely, and an unmatched one breaks out of it, so
      // both reach the single return null at the end.
      if (identifiant != null) {
         switch (identifiant) {
            case "PISCINE_ET_SPA_EXTERIEURS":
               // Flag-only choice between two texts that are otherwise the same list of covered
               // pool and spa items.
               return estOptionSouscrite ? "Vous \u00eates assur\u00e9 pour :<br>- vos piscine, spa et bain nordique uniquement situ\u00e9s \u00e0 l\u2019ext\u00e9rieur, enterr\u00e9s, semi enterr\u00e9s ou hors sol,<br>- les accessoires d\u2019entretien et protection (en vol uniquement s\u2019ils sont fix\u00e9s),<br>- les douches scell\u00e9es,<br>- les margelles et plage de piscine ou de spa,<br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et en vol."
                       : "En choisissant cette garantie, vous seriez assur\u00e9 pour :<br>- vos piscine, spa et bain nordique uniquement situ\u00e9s \u00e0 l\u2019ext\u00e9rieur, enterr\u00e9s, semi enterr\u00e9s ou hors sol,<br>- les accessoires d\u2019entretien et protection (en vol uniquement s\u2019ils sont fix\u00e9s),<br>- les douches scell\u00e9es,<br>- les margelles et plage de piscine ou de spa,<br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et en vol.";
            // Here the flag alone decides; compare getGuaranteeNotice, where this identifier
            // depends on status and Confort formula and has no "would be" wording.
            case "REEQUIPEMENT_A_NEUF":
               return estOptionSouscrite ? "Vous \u00eates indemnis\u00e9 en valeur \u00e0 neuf pour :<br>- vos meubles et objets usuels quel que soit l\u2019\u00e2ge des biens,<br>- vos appareils \u00e9lectroniques et \u00e9lectriques de moins de 7 ans. Au-del\u00e0 une v\u00e9tust\u00e9 sera appliqu\u00e9e."
                       : "En choisissant cette garantie, vous seriez indemnis\u00e9 en valeur \u00e0 neuf pour :<br>- vos meubles et objets usuels quel que soit l\u2019\u00e2ge des biens,<br>- vos appareils \u00e9lectroniques et \u00e9lectriques de moins de 7 ans. Au-del\u00e0 une v\u00e9tust\u00e9 sera appliqu\u00e9e.";
            case "TOUS_RISQUES_HABITATION":
               return estOptionSouscrite ? "Vous \u00eates assur\u00e9 pour tous dommages mat\u00e9riels accidentels caus\u00e9s dans votre habitation et vos d\u00e9pendances assur\u00e9es ainsi qu\u2019\u00e0 leur contenu, m\u00eame en cas de maladresse. Exemples : la chute accidentelle de votre t\u00e9l\u00e9vision en faisant votre m\u00e9nage, une fausse man\u0153uvre avec votre voiture et vous emboutissez votre mur."
                       : "En choisissant cette garantie, vous seriez assur\u00e9 pour tous dommages mat\u00e9riels accidentels caus\u00e9s dans votre habitation et vos d\u00e9pendances assur\u00e9es ainsi qu\u2019\u00e0 leur contenu, m\u00eame en cas de maladresse. Exemples : la chute accidentelle de votre t\u00e9l\u00e9vision en faisant votre m\u00e9nage, une fausse man\u0153uvre avec votre voiture et vous emboutissez votre mur.";
            case "PROTECTION_JURIDIQUE_RENFORCEE":
               // Nested ternary with the occupant test outside and the flag inside, giving four
               // texts. Only the exact PROPRIETAIRE value counts as owner; LOCATAIRE, the
               // non-occupied statuses and null all get the non-owner texts, whose neighbourhood
               // item adds disputes with the landlord. Example: LOCATAIRE, not subscribed, gives
               // the fourth text.
               return Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE")
                       ? estOptionSouscrite
                       ? "Pou vous d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>- aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic,<br>- aux organismes fiscaux,<br>- aux conflits du travail (licenciement ou application de votre contrat de travail),<br>- aux employ\u00e9s \u00e0 domicile, assistante maternelle, baby-sitter\u2026,<br>- \u00e0 votre famille (filiation, adoption, succession, violence familiale),<br>- \u00e0 la vente et \u00e0 l\u2019achat de votre r\u00e9sidence principale et secondaire assur\u00e9es Assurix. "
                       : "En choisissant cette garantie, vous pourriez vous faire d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>- aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic,<br>- aux organismes fiscaux,<br>- aux conflits du travail (licenciement ou application de votre contrat de travail),<br>- aux employ\u00e9s \u00e0 domicile, assistante maternelle, baby-sitter\u2026,<br>- \u00e0 votre famille (filiation, adoption, succession, violence familiale),<br>- \u00e0 la vente et \u00e0 l\u2019achat de votre r\u00e9sidence principale et secondaire assur\u00e9es Assurix."
                       : estOptionSouscrite
                       ? "Pour vous d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>- aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic, avec votre propri\u00e9taire,<br>- aux organismes fiscaux,<br>- aux conflits du travail (licenciement ou application de votre contrat de travail),<br>- aux employ\u00e9s \u00e0 domicile, assistante maternelle, baby-sitter\u2026,<br>- \u00e0 votre famille (filiation, adoption, succession, violence familiale),<br>- \u00e0 la vente et \u00e0 l\u2019achat de votre r\u00e9sidence principale et secondaire assur\u00e9es Assurix. "
                       : "En choisissant cette garantie, vous pourriez vous faire d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>- aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic, avec votre propri\u00e9taire,<br>- aux organismes fiscaux,<br>- aux conflits du travail (licenciement ou application de votre contrat de travail),<br>- aux employ\u00e9s \u00e0 domicile, assistante maternelle, baby-sitter\u2026,<br>- \u00e0 votre famille (filiation, adoption, succession, violence familiale),<br>- \u00e0 la vente et \u00e0 l\u2019achat de votre r\u00e9sidence principale et secondaire assur\u00e9es Assurix.";
            // Flag-only choice; both texts list moving breakage, theft in transit and the
            // rental-vehicle excess, and end with the legal assistance sentence.
            case "DEMENAGEMENT_15_JOURS_APRES_SOUSCRIPTION":
               return estOptionSouscrite ? "Vous \u00eates assur\u00e9 pour :<br>- la casse du mobilier d\u00e9m\u00e9nag\u00e9 (y compris pendant le transport)<br>- le vol par effraction lors du transport des biens dans un v\u00e9hicule utilis\u00e9 pour le d\u00e9m\u00e9nagement<br>- le remboursement de la franchise d\u2019un v\u00e9hicule de location en cas d\u2019accident responsable<br>Vous b\u00e9n\u00e9ficiez \u00e9galement d\u2019une assistance juridique en cas de litige avec le propri\u00e9taire de l\u2019ancien logement, le d\u00e9m\u00e9nageur professionnel, le loueur de v\u00e9hicule"
                       : "En choisissant cette garantie, vous seriez assur\u00e9 pour :<br>- la casse du mobilier d\u00e9m\u00e9nag\u00e9 (y compris pendant le transport)<br>- le vol par effraction lors du transport des biens dans un v\u00e9hicule utilis\u00e9 pour le d\u00e9m\u00e9nagement<br>- le remboursement de la franchise d\u2019un v\u00e9hicule de location en cas d\u2019accident responsable<br>Vous b\u00e9n\u00e9ficiez \u00e9galement d\u2019une assistance juridique en cas de litige avec le propri\u00e9taire de l\u2019ancien logement, le d\u00e9m\u00e9nageur professionnel, le loueur de v\u00e9hicule.";
            // Flag-only choice; neither status nor formula is checked, unlike the notice version,
            // which requires an owner on Confort +.
            case "REEQUIPEMENT_A_NEUF_ETENDU":
               return estOptionSouscrite ? "Vous \u00eates indemnis\u00e9 en valeur \u00e0 neuf pour vos meubles, objets usuels, appareils \u00e9lectroniques et \u00e9lectriques quel que soit leur \u00e2ge."
                       : "En choisissant cette garantie, vous seriez indemnis\u00e9 en valeur \u00e0 neuf pour vos meubles, objets usuels, appareils \u00e9lectroniques et \u00e9lectriques quel que soit leur \u00e2ge.";
            case "PROTECTION_JURIDIQUE":
               // Same occupant-outside, flag-inside nesting as the reinforced variant, with a
               // shorter list of four dispute areas; again only PROPRIETAIRE counts as owner.
               return Intrinsics.areEqual(qualiteOccupant, "PROPRIETAIRE")
                       ? estOptionSouscrite
                       ? "Pour vous d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>- aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic."
                       : "En choisissant cette garantie, vous pourriez vous faire d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic."
                       : estOptionSouscrite
                       ? "Pour vous d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>- aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic, avec votre propri\u00e9taire."
                       : "En choisissant cette garantie, vous pourriez vous faire d\u00e9fendre et faire valoir vos droits en cas de litige li\u00e9 :<br>- \u00e0 la consommation (achat d\u2019objets mobiliers, prestations de services tels que t\u00e9l\u00e9phonie, internet, loisirs, fourniture d\u2019eau, de gaz ou d\u2019\u00e9lectricit\u00e9\u2026),<br>- \u00e0 la sant\u00e9 (actes ou examens m\u00e9dicaux),<br>- \u00e0 la protection sociale (\u00e0 l\u2019encontre d\u2019un organisme social de pr\u00e9voyance, de compl\u00e9mentaire, de retraite\u2026),<br>- aux conflits de voisinage, d\u2019urbanisme, avec le syndicat de copropri\u00e9taires ou le syndic, avec votre propri\u00e9taire.";
            case "VELO_MATERIEL_SPORT_LOISIRS":
               // Flag-only choice for the sports and leisure equipment texts; the two-events theft
               // limit is written into both strings.
               return estOptionSouscrite ? "Vous \u00eates assur\u00e9 en tous lieux :<br>- pour les dommages accidentels \u00e0 vos v\u00e9los y compris \u00e0 assistance \u00e9lectrique, \u00e9quipements et mat\u00e9riels de sport ou de loisirs, et vos instruments de musique.<br>Vous \u00eates assur\u00e9 hors de votre domicile :<br>- pour le vol de vos v\u00e9los si un antivol les relie au sol ou \u00e0 un b\u00e2timent (exemple : v\u00e9lo accroch\u00e9 \u00e0 un r\u00e9verb\u00e8re)<br>- pour le vol de tous vos biens par agression.<br>Limit\u00e9 \u00e0 2 \u00e9v\u00e9nements vol par an."
                       : "En choisissant cette garantie, vous seriez assur\u00e9 en tous lieux :<br>- pour les dommages accidentels \u00e0 vos v\u00e9los y compris \u00e0 assistance \u00e9lectrique, \u00e9quipements et mat\u00e9riels de sport ou de loisirs, et vos instruments de musique.<br>Vous \u00eates assur\u00e9 hors de votre domicile :<br>- pour le vol de vos v\u00e9los si un antivol les relie au sol ou \u00e0 un b\u00e2timent (exemple : v\u00e9lo accroch\u00e9 \u00e0 un r\u00e9verb\u00e8re)<br>- pour le vol de tous vos biens par agression.<br>Limit\u00e9 \u00e0 2 \u00e9v\u00e9nements vol par an.";
            case "AMENAGEMENT_MOBILIER_EXTERIEURS":
               // Flag-only choice; both texts carry the same ceiling amounts as the
               // AMENAGEMENT_MOBILIER_EXTERIEURS summary, so a change to those figures affects
               // both methods.
               return estOptionSouscrite ? "Vous \u00eates assur\u00e9 pour :<br>- votre terrasse, barbecue ma\u00e7onn\u00e9, serre, arbres (sauf pour les arbres en Guadeloupe, Martinique, Guyane, R\u00e9union),<br>- votre mobilier de jardin,<br>- vos jeux pour enfants fix\u00e9s au sol (exemple : balan\u00e7oire, toboggan),<br>- vos frais de recherche de fuite et r\u00e9parations sur les canalisations ext\u00e9rieures enterr\u00e9es,<br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et le vol.<br>\u00c0 noter : votre portail et vos murs de cl\u00f4ture sont assur\u00e9s automatiquement dans votre contrat.<br>Ev\u00e9nement garanti jusqu\u2019\u00e0 20 000 \u20ac (vol mobilier maximum 3 000 \u20ac)."
                       : "En choisissant cette garantie, vous seriez assur\u00e9 pour :<br>- votre terrasse, barbecue ma\u00e7onn\u00e9, serre, arbres, (sauf pour les arbres en Guadeloupe, Martinique, Guyane, R\u00e9union),<br>- votre mobilier de jardin,<br>- vos jeux pour enfants fix\u00e9s au sol (exemple : balan\u00e7oire, toboggan),<br>- vos frais de recherche de fuite et r\u00e9parations sur les canalisations ext\u00e9rieures enterr\u00e9es,<br>en cas de dommages mat\u00e9riels caus\u00e9s par la temp\u00eate, la neige, le gel, la gr\u00eale, la foudre, l\u2019inondation, le court-circuit, l\u2019incendie, le choc de v\u00e9hicule, la catastrophe naturelle et le vol.<br>\u00c0 noter : votre portail et vos murs de cl\u00f4ture sont assur\u00e9s automatiquement dans votre contrat.<br>Ev\u00e9nement garanti jusqu\u2019\u00e0 20 000 \u20ac (vol mobilier maximum 3 000 \u20ac).";
            case "PROTECTION_APPAREILS_NUMERIQUES":
               // Flag-only choice; the amounts and event limit match the notice text for the same
               // identifier.
               return estOptionSouscrite ? "Vous \u00eates assur\u00e9 pour la casse en tous lieux et pour le vol par agression hors de votre domicile de vos appareils num\u00e9riques dont t\u00e9l\u00e9phone, ordinateur portable, montre connect\u00e9e, casque audio, \u00e9couteurs.<br>Indemnisation maximum de 500 \u20ac pour les t\u00e9l\u00e9phones et 2 000 \u20ac pour les autres appareils.<br>Limit\u00e9 \u00e0 2 \u00e9v\u00e9nements par an."
                       : "En choisissant cette garantie, vous seriez assur\u00e9 pour la casse en tous lieux et pour le vol par agression hors de votre domicile de vos appareils num\u00e9riques dont t\u00e9l\u00e9phone, ordinateur portable, montre connect\u00e9e, casque audio, \u00e9couteurs.<br>Indemnisation maximum de 500 \u20ac pour les t\u00e9l\u00e9phones et 2 000 \u20ac pour les autres appareils.<br>Limit\u00e9 \u00e0 2 \u00e9v\u00e9nements par an.";
            default:
               // Unknown identifiers leave the switch without returning, so control falls to the
               // final null.
               break;
         }
      }
      // Reached for a null identifier or for any identifier without a case in this method.
      return null;
   }
}
