package com.brarivex.app.appmobile.ui.activity.authentification;

import af.b_2;
import af.c_2;

public final class AuthentificationViewModelKeyProvider implements c_2 {
  public static String getViewModelKey() {
    return b_2.c(AuthentificationViewModelClassName.getViewModelName());
  }
}
