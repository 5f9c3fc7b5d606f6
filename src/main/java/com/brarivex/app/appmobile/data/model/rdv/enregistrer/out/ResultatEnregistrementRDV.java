package com.brarivex.app.appmobile.data.model.rdv.enregistrer.out;

import java.io.Serializable;

public class ResultatEnregistrementRDV implements Serializable {
}
