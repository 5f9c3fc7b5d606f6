/*
 * Displays a member's family situation from a Societaire passed in the fragment arguments.
 * onCreate reads that Societaire and a flag; onCreateView inflates the layout once, binds its
 * views and calls refreshViews, which fills the member, spouse and children sections in that
 * order. Each section builds its text from optional fields, shows or hides views depending on what
 * is present, and wires click handlers. A click replaces this fragment in R.id.container with an
 * edit screen and pushes this fragment onto the back stack under getFragmentTag(). onResume logs a
 * page-view event and sets the toolbar title each time the fragment returns to the foreground.
 */
package app.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.attestation.AttestationFragment;
import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Enfant;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.PersonnePhysique;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

/**
 * Shows the member's family situation: own details, spouse and children.
 */
public class MyAccountSituationDetailsFragment extends AttestationFragment {
    /**
     * Cached inflated layout. onCreateView builds and fills it only while it is null, so when the
     * fragment comes back from the back stack the same views are returned without being filled
     * again.
     */
    private View rootView;
    /**
     * Set in onCreate from the arguments. The populate methods read it without a null check, so
     * the arguments must carry KEY_BUNDLE_SOCIETAIRE before onCreateView runs.
     */
    private Societaire societaire;
    /**
     * Only picks the navigation bar title; it stays false when getArguments() is null.
     */
    private boolean situationPerso;
    private LinearLayout meLayout;
    private RelativeLayout meContainer;
    private TextView meName;
    private TextView meInfo;
    private RelativeLayout conjointLayout;
    private Button addConjointButton;
    private TextView conjointName;
    private TextView conjointInfo;
    private TextView childrenTitle;
    private LinearLayout childrenList;
    private Button addChildrenButton;

    /**
     * Used both as the back-stack entry name for every navigation started here and as this
     * fragment's own tag string.
     */
    public static String getFragmentTag() {
        return "MyAccountSituationDetailsFragment";
    }

    /**
     * Returns an instance with no arguments attached. The caller has to call setArguments with at
     * least KEY_BUNDLE_SOCIETAIRE before the fragment is created, or populating the views will
     * fail.
     */
    public static MyAccountSituationDetailsFragment newInstance() {
        MyAccountSituationDetailsFragment createInstanceMyAccountSituationDetailsFragment = new MyAccountSituationDetailsFragment();
        return createInstanceMyAccountSituationDetailsFragment;
    }

    /**
     * Fills the spouse section, or shows the button to add a spouse.
     */
    private void populateConjoint() {
        // When there is no spouse, the spouse row keeps the visibility set in the layout and only
        // the add button is shown.
        if(societaire.getConjoint() != null) {
            final PersonnePhysique conjoint = societaire.getConjoint();
            StringBuilder builder = new StringBuilder();
            // The display name is the trimmed first name passed through UiUtils.titleCase plus a
            // space, then the trimmed last name in upper case. With a first name alone, the text
            // ends in a trailing space; with neither name, it is empty.
            if(UiUtils.isNotBlank(conjoint.getPrenomPersonnePhysique())) { builder.append(UiUtils.titleCase(conjoint.getPrenomPersonnePhysique().trim())).append(" ");}
            if(UiUtils.isNotBlank(conjoint.getNomPersonnePhysique())) { builder.append(conjoint.getNomPersonnePhysique().trim().toUpperCase());}
            conjointName.setText(builder.toString());

            StringBuilder infos = new StringBuilder();
            // The birth line is chosen by civility. A case-insensitive "monsieur" picks the ne_le
            // string, any other non-blank civility picks nee_le, and a blank civility picks
            // ne_le_bis. A blank birth date skips the line completely.
            if (UiUtils.isNotBlank(conjoint.getDateNaissancePersonnePhysique())) {
                if (UiUtils.isNotBlank(conjoint.getCivilitePersonne())) {
                    if (conjoint.getCivilitePersonne().equalsIgnoreCase("monsieur"))
                        infos.append(getString(R.string.my_account_situation_details_ne_le, conjoint.getDateNaissancePersonnePhysique()));
                    else
                        infos.append(getString(R.string.my_account_situation_details_nee_le, conjoint.getDateNaissancePersonnePhysique()));
                } else {
                    infos.append(getString(R.string.my_account_situation_details_ne_le_bis, conjoint.getDateNaissancePersonnePhysique()));
                }
            }
            // The profession goes on its own line, and the newline is added only when a birth line
            // came before it. The result is either "birth\nProfession", just one of the two, or
            // empty.
            if (UiUtils.isNotBlank(conjoint.getProfession())) {
                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }
                infos.append(UiUtils.capitalizeFirst(conjoint.getProfession()));
            }
            // An empty info text hides the TextView with GONE, so it takes up no space under the
            // name.
            if (!infos.toString().isEmpty()) {
                conjointInfo.setText(infos.toString());
            } else {
                conjointInfo.setVisibility(View.GONE);
            }
            // The anonymous listener captures the final conjoint reference, so the edit screen
            // receives this same object through the Bundle as a Serializable.
            conjointLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle manageConjoint = new Bundle();
                    manageConjoint.putSerializable("KEY_BUNDLE_PERSONNE_PHYSIQUE", conjoint);
                    manageConjoint.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.CONJOINT);
                    Fragment updateSituationFragment = UpdateSituationFragment.newInstance();
                    updateSituationFragment.setArguments(manageConjoint);
                    // replace followed by addToBackStack(getFragmentTag()) means that pressing
                    // back pops the edit screen and restores this fragment with its cached
                    // rootView.
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, updateSituationFragment, UpdateSituationFragment.getFragmentTag()).addToBackStack(getFragmentTag()).commit();
                }
            });
            conjointLayout.setVisibility(View.VISIBLE);
        } else {
            // Adding a spouse passes only TypeUpdate.ADD_CONJOINT and no person, unlike the
            // CONJOINT edit path above, which also passes the existing spouse.
            addConjointButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "infos_perso::ajout_conjoint", "2", null);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ADD_CONJOINT);
                    Fragment fragment = UpdateSituationFragment.newInstance();
                    fragment.setArguments(bundle);
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, UpdateSituationFragment.getFragmentTag()).addToBackStack(getFragmentTag()).commit();
                }
            });
            addConjointButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the children list and sets up the button to add a child.
     */
    private void populateChildren() {
        // Manage enfant list
        if (societaire.getEnfant() != null && societaire.getEnfant().size() != 0) {
            childrenTitle.setText(getString(R.string.my_account_situation_details_enfants));
            for (Enfant enfant : societaire.getEnfant()) {
                // Each row is inflated with a null parent, so the layout_* attributes on the
                // item's root are not applied until addView attaches it with default parameters
                // for the LinearLayout.
                View enfantView = getMainActivity().getLayoutInflater().inflate(R.layout.my_account_fragment_enfant_item, null);
                RelativeLayout enfantLayout = (RelativeLayout) enfantView.findViewById(R.id.rlMyAccountSituationDetailsEnfants);
                TextView enfantName = (TextView) enfantView.findViewById(R.id.tvMyAccountSituationDetailsEnfantsName);
                TextView enfantInfo = (TextView) enfantView.findViewById(R.id.tvMyAccountSituationDetailsEnfantsInfo);

                StringBuilder builder = new StringBuilder();
                // The child name follows the same rule as the member and spouse names: title-cased
                // first name, a space, then the last name in upper case.
                if (UiUtils.isNotBlank(enfant.getPrenomEnfant())) { builder.append(UiUtils.titleCase(enfant.getPrenomEnfant().trim())).append(" ");}
                if (UiUtils.isNotBlank(enfant.getNomEnfant())) { builder.append(enfant.getNomEnfant().trim().toUpperCase());}
                enfantName.setText(builder.toString());

                StringBuilder infos = new StringBuilder();
                if (UiUtils.isNotBlank(enfant.getDateNaissanceEnfant())) {
                    // The birth line is chosen by the sex code, matched case-insensitively.
                    // FEMININ picks nee_le, MASCULIN picks ne_le, and any other value or a blank
                    // code picks ne_le_bis.
                    if (UiUtils.isNotBlank(enfant.getSexe())) {
                        if (enfant.getSexe().equalsIgnoreCase("FEMININ")) {
                            infos.append(getString(R.string.my_account_situation_details_nee_le, enfant.getDateNaissanceEnfant()));
                        } else if (enfant.getSexe().equalsIgnoreCase("MASCULIN")) {
                            infos.append(getString(R.string.my_account_situation_details_ne_le, enfant.getDateNaissanceEnfant()));
                        } else {
                            infos.append(getString(R.string.my_account_situation_details_ne_le_bis, enfant.getDateNaissanceEnfant()));
                        }
                    } else {
                        infos.append(getString(R.string.my_account_situation_details_ne_le_bis, enfant.getDateNaissanceEnfant()));
                    }
                }
                // Unlike the spouse section, the child info is never empty: the dependant line and
                // the household line are always appended. For example, a child with a birth date,
                // attached to the tax household and not living at home gives
                // "birth\na_charge\npas_present_foyer".
                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }
                if (enfant.isRattachementFoyerFiscal()) {
                    infos.append(getString(R.string.my_account_situation_details_a_charge));
                } else {
                    infos.append(getString(R.string.my_account_situation_details_pas_a_charge));
                }
                infos.append("\n");
                if (enfant.isPresenceFoyer()) {
                    infos.append(getString(R.string.my_account_situation_details_present_foyer));
                } else {
                    infos.append(getString(R.string.my_account_situation_details_pas_present_foyer));
                }
                enfantInfo.setText(infos.toString());

                // The enhanced-for variable is effectively final, so each row's listener captures
                // its own Enfant. Clicking a row opens ChildSituationFragment for that child.
                enfantLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle manageChild = new Bundle();
                        manageChild.putSerializable("KEY_BUNDLE_CHILDREN", enfant);
                        manageChild.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.CHILDREN);
                        Fragment childSituationFragment = ChildSituationFragment.newInstance();
                        childSituationFragment.setArguments(manageChild);
                        // Child screens are tagged with ChildSituationFragment.getTagName(), while
                        // the back-stack entry still uses this fragment's tag.
                        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, childSituationFragment, ChildSituationFragment.getTagName()).addToBackStack(getFragmentTag()).commit();
                    }
                });
                childrenList.addView(enfantView);
            }
            childrenList.setVisibility(View.VISIBLE);
        }

        // This listener is set whether or not there are children, but the button's visibility is
        // left as the layout defines it, unlike addConjointButton.
        addChildrenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "infos_perso::ajout_enfant", "2", null);
                Bundle bundle = new Bundle();
                Fragment fragment = ChildSituationFragment.newInstance();
                // Only TypeUpdate.ADD_CHILDREN is passed, with no Enfant, which tells the child
                // screen to create a new entry rather than edit one.
                bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ADD_CHILDREN);
                fragment.setArguments(bundle);
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, ChildSituationFragment.getTagName()).addToBackStack(getFragmentTag()).commit();
            }
        });
    }

    /**
     * Fills the member's own section: name, birth date, family situation and profession.
     */
    private void populateMe() {
        // Without personal info, the whole section keeps its layout visibility and no click
        // handler is set on meContainer.
        if (societaire.getInfosPersonnelles() != null) {
            final PersonnePhysique me = societaire.getInfosPersonnelles();

            StringBuilder builder = new StringBuilder();
            if(UiUtils.isNotBlank(me.getPrenomPersonnePhysique())) { builder.append(UiUtils.titleCase(me.getPrenomPersonnePhysique().trim())).append(" ");}
            if(UiUtils.isNotBlank(me.getNomPersonnePhysique())) { builder.append(me.getNomPersonnePhysique().trim().toUpperCase());}
            meName.setText(builder.toString());

            StringBuilder infos = new StringBuilder();
            // The birth line uses the same civility rule as the spouse section: "monsieur" gives
            // ne_le, another non-blank civility gives nee_le, and a blank one gives ne_le_bis.
            if (UiUtils.isNotBlank(me.getDateNaissancePersonnePhysique())) {
                if (UiUtils.isNotBlank(me.getCivilitePersonne())) {
                    if (me.getCivilitePersonne().equalsIgnoreCase("monsieur"))
                        infos.append(getString(R.string.my_account_situation_details_ne_le, me.getDateNaissancePersonnePhysique()));
                    else
                        infos.append(getString(R.string.my_account_situation_details_nee_le, me.getDateNaissancePersonnePhysique()));
                } else {
                    infos.append(getString(R.string.my_account_situation_details_ne_le_bis, me.getDateNaissancePersonnePhysique()));
                }
            }
            // The family situation is joined to the birth line with ", " and not a newline, so
            // both share the first line of the text.
            if (UiUtils.isNotBlank(me.getSituationFamille())) {
                if (!infos.toString().isEmpty()) {
                    infos.append(", ");
                }
                // This holds the raw trimmed code as a fallback. A code that matches no case,
                // including one in lower case, since the switch is case-sensitive, is displayed
                // as-is.
                String situationFamille = me.getSituationFamille().trim();
                String civiliteStr = me.getCivilitePersonne();
                // Each case picks a string by civility: MONSIEUR gets the first form, MADAME the
                // second, and anything else, including a null civility, the _bis form. For
                // example, VEUF with MADAME gives my_account_situation_veuve.
                switch (me.getSituationFamille().trim()) {
                    case "CELIBATAIRE":
                        situationFamille = getString(R.string.my_account_situation_celib);
                        break;
                    case "SEPARE":
                        if ("MONSIEUR".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_separe);
                        else if ("MADAME".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_separee);
                        else
                            situationFamille = getString(R.string.my_account_situation_separe_bis);
                        break;
                    case "MARIE":
                        if ("MONSIEUR".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_marie);
                        else if ("MADAME".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_mariee);
                        else
                            situationFamille = getString(R.string.my_account_situation_marie_bis);
                        break;
                    // PACSE also accepts MADEMOISELLE for the second form. In the other cases
                    // MADEMOISELLE falls through to the _bis string.
                    case "PACSE":
                        if ("MONSIEUR".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_pacse);
                        else if ("MADAME".equalsIgnoreCase(civiliteStr) || "MADEMOISELLE".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_pacsee);
                        else
                            situationFamille = getString(R.string.my_account_situation_pacse_bis);
                        break;
                    case "DIVORCE":
                        if ("MONSIEUR".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_divorce);
                        else if ("MADAME".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_divorcee);
                        else
                            situationFamille = getString(R.string.my_account_situation_divorce_bis);
                        break;
                    case "VEUF":
                        if ("MONSIEUR".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_veuf);
                        else if ("MADAME".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_veuve);
                        else
                            situationFamille = getString(R.string.my_account_situation_veuf_bis);
                        break;
                    // Both codes share one branch. Its fallback uses the same concubin string as
                    // MONSIEUR rather than a _bis string.
                    case "CONJOINT_DE_FAIT":
                    case "UNION_LIBRE_CONCUBIN":
                        if ("MONSIEUR".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_union_libre_concubin);
                        else if ("MADAME".equalsIgnoreCase(civiliteStr) || "MADEMOISELLE".equalsIgnoreCase(civiliteStr))
                            situationFamille = getString(R.string.my_account_situation_union_libre_concubine);
                        else
                            situationFamille = getString(R.string.my_account_situation_union_libre_concubin);
                        break;
                }
                infos.append(situationFamille);
            }
            // A null profession is checked before trim() is called, and a profession made only of
            // spaces is skipped. With a birth date, MARIE and a profession, the text reads "birth,
            // marie\nProfession".
            if (me.getProfession() != null && UiUtils.isNotBlank(me.getProfession().trim())) {
                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }
                infos.append(UiUtils.capitalizeFirst(me.getProfession()));
            }
            if (!infos.toString().isEmpty()) {
                meInfo.setText(infos.toString());
            } else {
                meInfo.setVisibility(View.GONE);
            }

            // Tapping the member's own row opens UpdateSituationFragment with this
            // PersonnePhysique and TypeUpdate.ME.
            meContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle manageMe = new Bundle();
                    manageMe.putSerializable("KEY_BUNDLE_PERSONNE_PHYSIQUE", me);
                    manageMe.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ME);
                    Fragment updateSituationFragment = UpdateSituationFragment.newInstance();
                    updateSituationFragment.setArguments(manageMe);
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, updateSituationFragment, UpdateSituationFragment.getFragmentTag()).addToBackStack(getFragmentTag()).commit();
                }
            });
            meLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh society views.
     */
    private void refreshViews() {
        // The order matters only for layout filling. Each method writes its own views and reads
        // nothing set by the others.
        populateMe();
        populateConjoint();
        populateChildren();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-view event is logged on every resume, including when returning from an edit
        // screen through the back stack, not only on first display.
        ArrayList<String> customMetrics = new ArrayList<String>();
        customMetrics.add("espace_client");
        customMetrics.add("infos_perso");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::consult_situation_familiale", "2", customMetrics);
        // The title depends on the KEY_BUNDLE_SITUATION_PERSO flag read in onCreate. Both branches
        // use the back-arrow drawable.
        if (situationPerso) {
            getMainActivity().setupToolbarNavigation(getString(R.string.my_account_details_my_situation_perso), R.drawable.ic_navbar_back_selector, 1);
        } else {
            getMainActivity().setupToolbarNavigation(getString(R.string.my_account_details_my_situation_familiale), R.drawable.ic_navbar_back_selector, 1);
        }
        // The toolbar is made visible again on every resume, whatever the previous screen left it
        // as.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The Societaire is assigned only when the key exists. Otherwise the field stays null
            // and the populate methods would dereference it.
            if (getArguments().containsKey("KEY_BUNDLE_SOCIETAIRE")) {
                this.societaire = (Societaire) getArguments().getSerializable("KEY_BUNDLE_SOCIETAIRE");
            }
            // getBoolean returns false when the key is absent, so the familiale title is the
            // default.
            this.situationPerso = getArguments().getBoolean("KEY_BUNDLE_SITUATION_PERSO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check means inflation, view lookup and refreshViews run once per fragment
        // instance. Data changed by an edit screen is not shown here when returning, because the
        // cached views are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_account_fragment_situation_details, container, false);
            // Init views
            meLayout = (LinearLayout) rootView.findViewById(R.id.llMyAccountSituationDetailsMe);
            meContainer = (RelativeLayout) rootView.findViewById(R.id.rlMyAccountSituationDetailsMe);
            meName = (TextView) rootView.findViewById(R.id.tvMyAccountSituationDetailsMeName);
            meInfo = (TextView) rootView.findViewById(R.id.tvMyAccountSituationDetailsMeInfo);

            conjointLayout = (RelativeLayout) rootView.findViewById(R.id.rlMyAccountSituationDetailsConjoint);
            conjointName = (TextView) rootView.findViewById(R.id.tvMyAccountSituationDetailsConjointName);
            conjointInfo = (TextView) rootView.findViewById(R.id.tvMyAccountSituationDetailsConjointInfo);
            addConjointButton = (Button) rootView.findViewById(R.id.btnMyAccountSituationDetailsAddConjoint);

            childrenTitle = (TextView) rootView.findViewById(R.id.tvMyAccountSituationDetailsChildren);
            childrenList = (LinearLayout) rootView.findViewById(R.id.llMyAccountSituationDetailsChildrenList);
            addChildrenButton = (Button) rootView.findViewById(R.id.btnMyAccountSituationDetailsAddChildren);
            // Filling the views here, after every findViewById, ensures that no populate method
            // touches an unbound field.
            refreshViews();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
