package com.brarivex.app.appmobile.data.model.rdv.annuler.out;

import java.io.Serializable;

public class ResultatAnnulationRDV implements Serializable {
}
