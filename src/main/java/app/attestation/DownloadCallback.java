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

        // Calls h0().e1() only when the label isn't "tiers payant", matching the success dialog.
        if(!fragment.getLibelle().toLowerCase().equals("tiers payant")){
            if (fragment.getMainActivity().h0()!= null) {

                fragment.getMainActivity().h0().e1();

            }
        }
    }



}
