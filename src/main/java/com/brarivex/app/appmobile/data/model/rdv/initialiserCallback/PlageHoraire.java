package com.brarivex.app.appmobile.data.model.rdv.initialiserCallback;

import java.io.Serializable;

public class PlageHoraire implements Serializable {
}
