package app.contract.vehicle;

import app.attestation.AttestationFragment;

/**
 * Interim declaration (build/interim): stands for the real class while its file is outside the build;
 * build/prepare.py links it only then. It carries just what the code already in the build calls.
 */
public class ContractAutoModifFragment extends AttestationFragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public ContractAutoModifFragment create() {
            return new ContractAutoModifFragment();
        }
    }
}
