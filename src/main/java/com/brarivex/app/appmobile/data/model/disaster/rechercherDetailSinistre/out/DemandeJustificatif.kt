package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

/*
demandeJustificatif contenant les attributs suivants:
    datePositionnementEtatDemande : Date
    à laquelle l’état “Demandé” a été positionné pour les justificatifs
    documentsJustificatifs : liste des justificatifs demandés
 */
data class DemandeJustificatif(
    val datePositionnementEtatDemande: java.util.Date,
    val documentsJustificatifs: List<DocumentsJustificatif>
) : java.io.Serializable
