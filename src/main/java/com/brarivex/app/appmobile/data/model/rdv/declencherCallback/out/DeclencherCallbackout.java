package com.brarivex.app.appmobile.data.model.rdv.declencherCallback.out;

import java.io.Serializable;

public class DeclencherCallbackout implements Serializable {
}
