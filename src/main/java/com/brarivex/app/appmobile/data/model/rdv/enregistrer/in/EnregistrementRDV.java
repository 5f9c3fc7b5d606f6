package com.brarivex.app.appmobile.data.model.rdv.enregistrer.in;

import java.io.Serializable;

public class EnregistrementRDV implements Serializable {
}
