package com.brarivex.app.appmobile.data.model.rdv.consulter.out;

import java.io.Serializable;

public class RendezVous implements Serializable {
}
