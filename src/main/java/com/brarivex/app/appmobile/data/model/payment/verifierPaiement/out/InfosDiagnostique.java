/*
 * Read-only holder of keyVersion, merchantId and numeroEncaissement strings. No constructor or
 * setter assigns them, so they stay null unless set from outside the class.
 */
package com.brarivex.app.appmobile.data.model.payment.verifierPaiement.out;

public class InfosDiagnostique {

    private String keyVersion;
    private String merchantId;
    private String numeroEncaissement;

    public String getKeyVersion() {
        return keyVersion;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getNumeroEncaissement() {
        return numeroEncaissement;
    }
}
