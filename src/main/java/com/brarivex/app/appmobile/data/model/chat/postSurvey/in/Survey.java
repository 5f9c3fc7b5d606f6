/*
 * Mutable holder of four survey strings (theme, reponse, service, accueil). Each has a plain
 * getter and setter with no checks, so any value, null included, is stored exactly as given.
 */
package com.brarivex.app.appmobile.data.model.chat.postSurvey.in;

public class Survey
{

    private String theme;

    private String reponse;

    private String service;

    private String accueil;

    public String getAccueil()
    {
        return accueil;
    }

    public void setAccueil(String accueil)
    {
        this.accueil = accueil;
    }

    public String getReponse()
    {
        return reponse;
    }

    public void setReponse(String reponse)
    {
        this.reponse = reponse;
    }

    public String getService()
    {
        return service;
    }

    public void setService(String service)
    {
        this.service = service;
    }

    public String getTheme()
    {
        return theme;
    }

    public void setTheme(String theme)
    {
        this.theme = theme;
    }


}
