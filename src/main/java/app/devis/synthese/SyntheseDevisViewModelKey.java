package app.devis.synthese;

import af.b_2;
import af.c_2;

public final class SyntheseDevisViewModelKey implements c_2 {
    public static String getKey() {
        // Derived only from the class-name string, so the key changes whenever that string
        // changes.
        return b_2.c(SyntheseDevisViewModelName.getClassName());
    }
}
