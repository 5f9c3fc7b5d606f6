/*
 * Ends a PDF save started by AttestationFragment's download flow by popping the fragment back
 * stack, unless the fragment's label is "tiers payant" in any case; save errors are ignored.
 */
package app.attestation;

import app.pdf.PdfCallback;

class DownloadCallback implements PdfCallback {
    final AttestationFragment fragment;
    DownloadCallback(AttestationFragment fragment){
        this.fragment = fragment;

    }
    @Override

    public void onError() {

    }

    @Override
    public void onSuccess() {

        // Calls getSupportFragmentManager().popBackStack() only when the label isn't "tiers payant", matching the success dialog.
        if(!fragment.getLibelle().toLowerCase().equals("tiers payant")){
            if (fragment.getMainActivity().getSupportFragmentManager()!= null) {

                fragment.getMainActivity().getSupportFragmentManager().popBackStack();

            }
        }
    }



}
