package app.contact;

import viewmodelkey.ClassNameHelper;
import viewmodelkey.ViewModelKeyProvider;

public final class NousContacterViewModelKey implements ViewModelKeyProvider {

  public static String viewModelKey() {
    return ClassNameHelper.keyFor(NousContacterViewModelName.viewModelClassName());
  }
}
