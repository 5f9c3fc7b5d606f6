package com.brarivex.app.appmobile.data.model.rdv.declencherCallback.in;

import java.io.Serializable;

public class DeclencherCallback implements Serializable {
}
