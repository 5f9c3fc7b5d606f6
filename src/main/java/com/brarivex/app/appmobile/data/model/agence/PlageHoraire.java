package com.brarivex.app.appmobile.data.model.agence;

import java.io.Serializable;

public class PlageHoraire implements Serializable {
}
