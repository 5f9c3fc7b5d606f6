package viewmodels;

import keys.ClassNameHelper;
import keys.ViewModelKeyProvider;

public final class DisasterDetailViewModelKey implements ViewModelKeyProvider {
	/**
	 * The key comes from the name, so changing the name string changes this key.
	 */
	public static String getKey() {
        return ClassNameHelper.toKey(DisasterDetailViewModelName.getName());
    }
}
