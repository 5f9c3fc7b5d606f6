/*
 * Groups certificate lists under a label and a code, keyed by String in insertion order. Groups
 * order by the integer ordreTri, so a sorted list follows that field in ascending order.
 */
package com.brarivex.app.appmobile.data.model.certificate;

import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyGroupCertificates implements Serializable, Comparable<MyGroupCertificates>
{


	private String libelleGroupe;
	private String codeGroupe;
	private LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> listAttestation;
	private int ordreTri;

	/**
	 * Returns -1 only when this ordreTri is smaller, so equal values give 1 (3 against 3 yields 1
	 * in both directions). A null argument throws inside the try and is caught, which gives 0.
	 */
	public int compareTo(MyGroupCertificates another) {

		try {

			//ascending order
			int first = getOrdreTri();
			int next = another.getOrdreTri();
			if (first < next) {
				return -1;
			} else
				return 1;


		} catch (Exception e) {
			return 0;
		}
	}

	public String getCodeGroupe() {
		return codeGroupe;
	}

	public String getLibelleGroupe() {
		return libelleGroupe;
	}

	public LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> getListAttestation() {
		return listAttestation;
	}

	public int getOrdreTri() {
		return ordreTri;
	}

	public void setCodeGroupe(String codeGroupe) {
		this.codeGroupe = codeGroupe;
	}

	public void setLibelleGroupe(String libelleGroupe) {
		this.libelleGroupe = libelleGroupe;
	}

	public void setListAttestation(LinkedHashMap<String, ArrayList<AttestationsPourCeContrat>> listAttestation) {
		this.listAttestation = listAttestation;
	}

	public void setOrdreTri(int ordreTri) {
		this.ordreTri = ordreTri;
	}
}
