package com.brarivex.app.appmobile.data.model.authentification.validerOTP;

import java.io.Serializable;

public class ValiderOTPIn implements Serializable {
}
