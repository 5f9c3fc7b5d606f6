/*
 * Shows the pager's second page. It inflates the shared account layout once and binds the account
 * from getCompteMAAFSANTE with the flag true. Later onCreateView calls reuse that view.
 */
package app.contribution;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarivex.maafetmoi.R;

public class AccountSanteFragment extends ContributionCalendarFragment {

    private View rootView;

    public  AccountSanteFragment() {

   }

    public static AccountSanteFragment newInstance3()
    {
       return new AccountSanteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once, with or without saved state,
        // otherwise the cached view is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contribution_fragment_account_maaf, container, false);
            // Unlike AccountFragment, reads no arguments, so this page shows the same account in
            // every case.
            bindAccountView(rootView, clientCompte.getCompteMAAFSANTE(), true);
    }
        return rootView;
    }


}
