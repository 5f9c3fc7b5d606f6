/*
 * Serializable result holding a list of SoDocumentGED, a stored count, and a flag read through
 * isServiceIndisponible.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection", "BooleanMethodIsAlwaysInverted" })
public class SoListeDocumentsGED implements Serializable {

    private List<SoDocumentGED> documentsGED;
    // Kept apart from documentsGED; nothing here keeps it equal to the list's size, and the list
    // may be null while the count is 0.
    private int                 nbDocumentsGEDs;
    private boolean             serviceIndisponible;

    public List<SoDocumentGED> getDocumentsGED() {
        return documentsGED;
    }

    public int getNbDocumentsGEDs() {
        return nbDocumentsGEDs;
    }

    public boolean isServiceIndisponible() {
        return serviceIndisponible;
    }

}
