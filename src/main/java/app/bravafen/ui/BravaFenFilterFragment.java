/*
 * Lets the user pick a vehicle type and a repair type for the repairer search, then hands those
 * picks to the other search screens through the static fields of BravaFenFragmentBase.
 * onCreateView inflates the layout once and keeps it. Two RadioGroup listeners turn the checked
 * button's string tag into a pending BravaFenTypeFilter, and the view is then preselected from any
 * earlier shared choice, or given the first option of each group by default. The validate button
 * copies the pending filters into the shared fields and then either opens the search screen or
 * pops back, depending on showBackNavigation. onResume logs a page view and sets the toolbar
 * title, icon and back action.
 */
package app.bravafen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.bravaFen.BravaFenTypeFilter;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in.TypeReparations;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in.TypeVehicule;
import com.brarivex.maafetmoi.R;

/**
 * Filter fragment for repairer list
 */
public class BravaFenFilterFragment extends BravaFenFragmentBase {

    /**
     * Pending vehicle choice, copied into the shared selectedVehicleFilter only when validate is
     * tapped; leaving through the toolbar icon drops it.
     */
    private BravaFenTypeFilter vehicleFilter;
    /**
     * Pending repair choice, handled the same way and copied into selectedRepairFilter only on
     * validate.
     */
    private BravaFenTypeFilter repairFilter;

    /**
     * Kept across onCreateView calls, so returning from the back stack reuses the same view,
     * listeners and checked buttons instead of inflating again.
     */
    private View rootView;
    private Button validateButton;
    private RadioGroup vehicleTypeGroup;
    private RadioButton autoRadio;
    private RadioButton twoWheelRadio;
    private RadioButton twoWheelMoreRadio;
    private RadioButton campingCarRadio;

    private RadioGroup repairTypeGroup;
    private RadioButton bodyworkRadio;
    private RadioButton glassRadio;

    /**
     * Takes no arguments because all the state it needs is read from the static fields of the base
     * class.
     */
    public static BravaFenFilterFragment newInstance() {
        //Create fragment
        BravaFenFilterFragment f = new BravaFenFilterFragment();
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page view tracking
        java.util.ArrayList<String> ctxtsList = new java.util.ArrayList<String>();
        ctxtsList.add("espace_client");
        ctxtsList.add("sinistre");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "trouver_reparateur::filtre_reparateur", "4", ctxtsList);

        //Show header with back or close icon
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // The flag is true until a first validation on this screen's search path, so the back
        // arrow shows then; afterwards the close icon shows, and both pop the back stack when
        // tapped.
        if (showBackNavigation){
            getMainActivity().setupToolbarNavigation(getString(R.string.repairer_filter_by), R.drawable.ic_navbar_back_selector,
                    1);

        } else{
            getMainActivity().setupToolbarNavigation(getString(R.string.repairer_filter_by), R.drawable.ic_action_close_24dp,
                    1);

        }


        // Popping here skips the copy done by the validate button, so any choice changed on this
        // screen is discarded.
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls return the kept view
        // untouched.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.repairer_search_filter_fragment, container, false);

            validateButton = (Button) rootView.findViewById(R.id.btnValidateFilterRepairer);
            vehicleTypeGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupTypeVehicule);
            repairTypeGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupTypeReparation);
            autoRadio = (RadioButton) rootView.findViewById(R.id.radioButtonAuto);
            twoWheelRadio = (RadioButton) rootView.findViewById(R.id.radioButton2roues);
            twoWheelMoreRadio = (RadioButton) rootView.findViewById(R.id.radioButton2rouesMore);
            campingCarRadio = (RadioButton) rootView.findViewById(R.id.radioButtonCampingCar);
            bodyworkRadio = (RadioButton) rootView.findViewById(R.id.radioButtonCarrosserie);
            glassRadio = (RadioButton) rootView.findViewById(R.id.radioButtonBrisDeGlace);

            // The validate behaviour is fixed when the view is first built; because rootView is
            // kept, a later change of showBackNavigation does not reach an existing button
            // listener.
            if (showBackNavigation){
                validateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Publishing through the static fields is what lets the search fragment
                        // read the choice once it is created.
                        selectedVehicleFilter = vehicleFilter;
                        selectedRepairFilter = repairFilter;

                        //Go to the repairer search
                        getMainActivity().getSupportFragmentManager().popBackStack();
                        getMainActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, BravaFenFragment.newInstance(), "BravaFenFragment")
                                .addToBackStack("BravaFenFragment")
                                .commit();

                        // The flag is static, so from now on every filter screen shows a close
                        // icon and validates by just popping back to the existing search screen.
                        showBackNavigation = false;
                    }
                });

            } else{
                // In close mode the search screen is already below this one on the back stack, so
                // popping is enough to return to it.
                validateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        selectedVehicleFilter = vehicleFilter;
                        selectedRepairFilter = repairFilter;

                        //Back to the previous screen
                        getMainActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }

            //Radio group for vehicle selection
            vehicleTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // get selected radio button from radioGroup
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

                    // Each vehicle radio button must carry a decimal string tag; a null or
                    // non-numeric tag makes parseInt throw.
                    int vehicleType = Integer.parseInt((String) radioButton.getTag());

                    // Example: the button tagged "3" gives 3, which builds the MOTOCYCLETTE filter
                    // with its label; a tag outside 1 to 4 leaves the previous pending filter as
                    // it was.
                    switch (vehicleType) {
                        case 1:
                            vehicleFilter = new BravaFenTypeFilter(vehicleType,
                                    getString(R.string.type_vehicule_auto), TypeVehicule.AUTOMOBILE.toString());
                            break;
                        case 2:
                            vehicleFilter = new BravaFenTypeFilter(vehicleType,
                                    getString(R.string.type_vehicule_2_roues_125), TypeVehicule.CYCLOMOTEUR.toString());
                            break;
                        case 3:
                            vehicleFilter = new BravaFenTypeFilter(vehicleType,
                                    getString(R.string.type_vehicule_2_roues_125_more), TypeVehicule.MOTOCYCLETTE.toString());
                            break;
                        case 4:
                            vehicleFilter = new BravaFenTypeFilter(vehicleType,
                                    getString(R.string.type_vehicule_camping_car), TypeVehicule.CAMPING_CAR.toString());
                            break;
                        default:
                            break;
                    }
                }
            });

            //Radio group for repair type selection
            repairTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // get selected radio button from radioGroup
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    // find the radiobutton by returned id
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

                    // Repair buttons follow the same tag rule, with 1 for bodywork and 2 for glass
                    // breakage.
                    int reparationType = Integer.parseInt((String) radioButton.getTag());

                    // A tag other than 1 or 2 keeps the previous pending repair filter.
                    switch (reparationType) {
                        case 1:
                            repairFilter = new BravaFenTypeFilter(reparationType,
                                    getString(R.string.type_reparation_carrosserie), TypeReparations.CARROSSERIE.toString());
                            break;
                        case 2:
                            repairFilter = new BravaFenTypeFilter(reparationType,
                                    getString(R.string.type_reparation_bris_de_glace), TypeReparations.BRIS_DE_GLACE.toString());
                            break;
                        default:
                            break;
                    }
                }
            });

            // Restores an earlier validated choice; the group listeners registered above also fire
            // on setChecked and build the same filter again.
            if (selectedVehicleFilter != null){
                // Example: a saved tag of 2 rebuilds the CYCLOMOTEUR filter and checks the
                // two-wheel button, so the screen and the pending value agree.
                switch (selectedVehicleFilter.getTagButton()) {
                    case 1:
                        vehicleFilter = new BravaFenTypeFilter(selectedVehicleFilter.getTagButton(),
                                getString(R.string.type_vehicule_auto), TypeVehicule.AUTOMOBILE.toString());
                        autoRadio.setChecked(true);
                        break;
                    case 2:
                        vehicleFilter = new BravaFenTypeFilter(selectedVehicleFilter.getTagButton(),
                                getString(R.string.type_vehicule_2_roues_125), TypeVehicule.CYCLOMOTEUR.toString());
                        twoWheelRadio.setChecked(true);
                        break;
                    case 3:
                        vehicleFilter = new BravaFenTypeFilter(selectedVehicleFilter.getTagButton(),
                                getString(R.string.type_vehicule_2_roues_125_more), TypeVehicule.MOTOCYCLETTE.toString());
                        twoWheelMoreRadio.setChecked(true);
                        break;
                    case 4:
                        vehicleFilter = new BravaFenTypeFilter(selectedVehicleFilter.getTagButton(),
                                getString(R.string.type_vehicule_camping_car), TypeVehicule.CAMPING_CAR.toString());
                        campingCarRadio.setChecked(true);
                        break;
                    default:
                        break;
                }
            } else{
                // With no earlier choice the pending filter defaults to tag 1 but no button is
                // checked here, so what the screen shows comes from the layout alone.
                vehicleFilter = new BravaFenTypeFilter(1, getString(R.string.type_vehicule_auto), TypeVehicule.AUTOMOBILE.toString());
            }

            // Same restore logic for the repair group; an unknown saved tag leaves repairFilter
            // null and no button checked.
            if (selectedRepairFilter != null){
                switch (selectedRepairFilter.getTagButton()) {
                    case 1:
                        repairFilter = new BravaFenTypeFilter(selectedRepairFilter.getTagButton(),
                                getString(R.string.type_reparation_carrosserie), TypeReparations.CARROSSERIE.toString());
                        bodyworkRadio.setChecked(true);
                        break;
                    case 2:
                        repairFilter = new BravaFenTypeFilter(selectedRepairFilter.getTagButton(),
                                getString(R.string.type_reparation_bris_de_glace), TypeReparations.BRIS_DE_GLACE.toString());
                        glassRadio.setChecked(true);
                        break;
                    default:
                        break;
                }
            } else{
                // Defaults to bodywork, tag 1, when nothing was validated before.
                repairFilter = new BravaFenTypeFilter(1, getString(R.string.type_reparation_carrosserie), TypeReparations.CARROSSERIE.toString());
            }

        }

        return rootView;
    }
}
