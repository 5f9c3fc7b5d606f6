package app.contribution;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.maafetmoi.R;

public class AccountFragment extends ContributionCalendarFragment {

    private View rootView;

    /**
     * Set from the arguments in onCreate. It stays false when there are no arguments, and the main
     * account is then shown.
     */
    private boolean maafSante;

    public  AccountFragment() {

   }

    public static AccountFragment newInstance()
    {
       return new AccountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            maafSante = getArguments().getBoolean("KEY_BUNDLE_ACCOUNT_MAAF_SANTE");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built only once; later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contribution_fragment_account_maaf, container, false);

            Compte compte;
            if (maafSante){
                compte = clientCompte.getCompteMAAFSANTE();
            } else {
                compte = clientCompte.getCompteMAAF();
            }
            bindAccountView(rootView, compte, maafSante);
    }
        return rootView;
    }
}
