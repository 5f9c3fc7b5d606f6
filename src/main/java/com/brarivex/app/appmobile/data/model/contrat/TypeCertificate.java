/*
 * Holds one certificate code with the string resource IDs of its short and long names.
 * ListTypeCertificate builds a table of these and looks them up by code.
 */
package com.brarivex.app.appmobile.data.model.contrat;

import com.brarivex.app.appmobile.application.MaafApp;

public class TypeCertificate {

    private String codeCertificate;
    private int nameCertificateShort;
    private int nameCertificateLong;

    public TypeCertificate(String codeCertificate, int nameCertificateShort, int nameCertificateLong){
        this.codeCertificate = codeCertificate;
        this.nameCertificateShort = nameCertificateShort;
        this.nameCertificateLong = nameCertificateLong;
    }

    public String getCodeCertificate() {
        return codeCertificate;
    }

    public int getNameCertificateLong() {
        return nameCertificateLong;
    }

    public int getNameCertificateShort() {
        return nameCertificateShort;
    }

    /**
     * Resolves the short name through the MaafApp context's Resources, which throw
     * Resources.NotFoundException if that ID cannot be resolved.
     */
    @Override
    public String toString() {
        return MaafApp.getContext().getResources().getString(getNameCertificateShort());
    }
}
