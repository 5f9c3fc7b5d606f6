package com.brarivex.app.appmobile.data.model.authentification.validerOTP;

import java.io.Serializable;

/**
 * The code the user typed, checked against the OTP named in the path.
 */
public class ValiderOTPIn implements Serializable {
    private String codeOTP;

    public void setCodeOTP(String codeOTP) {
        this.codeOTP = codeOTP;
    }
}
