package app.disaster.consult;

import viewmodelkey.ClassNameHelper;
import viewmodelkey.ViewModelKeyProvider;

public final class ConsultDisasterViewModelKey implements ViewModelKeyProvider {

  public static String viewModelKey() {
    return ClassNameHelper.keyFor(ConsultDisasterViewModelName.viewModelClassName());
  }
}
