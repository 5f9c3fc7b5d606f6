package com.brarivex.app.appmobile.data.model.agence.agencesaproximite.out;

import java.io.Serializable;

public class AgenceAProximiteOut implements Serializable {
}
