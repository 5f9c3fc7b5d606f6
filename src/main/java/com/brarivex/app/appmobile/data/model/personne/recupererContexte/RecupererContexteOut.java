package com.brarivex.app.appmobile.data.model.personne.recupererContexte;

/**
 * Bean destiné à contenir la réponse retournée par le service
 */
public class RecupererContexteOut {

    /**
     * Objet Contexte
     */
	private Contexte contexte;

	public RecupererContexteOut() {}

	/**
	 * Returns null until setContexte is called; callers must handle that.
	 */
	public Contexte getContexte() {
		return contexte;
	}

	public void setContexte(Contexte contexte) {
		this.contexte = contexte;
	}
}
