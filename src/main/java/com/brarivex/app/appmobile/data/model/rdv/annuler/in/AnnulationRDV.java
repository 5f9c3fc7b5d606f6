package com.brarivex.app.appmobile.data.model.rdv.annuler.in;

import java.io.Serializable;

public class AnnulationRDV implements Serializable {
}
