package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;

public class Agenda implements Serializable {
}
