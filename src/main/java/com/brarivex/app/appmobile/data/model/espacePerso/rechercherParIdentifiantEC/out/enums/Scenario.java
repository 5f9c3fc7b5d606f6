/*
 * Lists three scenarios, AUTHENT, CREATION and REINIT. Each constant overrides toString to return
 * its own name, so toString and name() give the same text.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out.enums;

public enum Scenario {

    AUTHENT {
        @Override
        public String toString() {
            return "AUTHENT";
        }
    },
    CREATION {
        @Override
        public String toString() {
            return "CREATION";
        }
    },
    REINIT {
        @Override
        public String toString() {
            return "REINIT";
        }
    }

}
