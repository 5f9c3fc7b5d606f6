/*
 * Holds one answer option as three strings: the answer text, a value-domain code and a summary
 * wording. All three are set together by the constructor and can each be replaced through their
 * setters. toString returns the answer text, so any component that renders these objects through
 * toString shows that text.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex;

/**
 * Description : Objet d'une question
 */

public class EventContentGeneric {

    private String answer;
    private String domaineValeur;
    private String answerSynthese;


    public EventContentGeneric(String answer, String domaineValeur, String answerSynthese) {
        this.answer = answer;
        this.domaineValeur = domaineValeur;
        this.answerSynthese = answerSynthese;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerSynthese() {
        return answerSynthese;
    }

    public String getDomaineValeur() {
        return domaineValeur;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerSynthese(String answerSynthese) {
        this.answerSynthese = answerSynthese;
    }

    public void setDomaineValeur(String domaineValeur) {
        this.domaineValeur = domaineValeur;
    }

    /**
     * Returns the answer field unchanged, so an option built with a null answer yields null here
     * rather than a string.
     */
    @Override
    public String toString() {
        return getAnswer();
    }
}
