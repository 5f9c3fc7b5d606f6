package com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.in;

import java.io.Serializable;

public class RechercherListeDocumentsIn implements Serializable {
}
