/*
 * Read-only result holding a session id, a state and a survey id; each is readable only through
 * its getter and is null until assigned.
 */
package com.brarivex.app.appmobile.data.model.chat.openSession.out;

public class OpenSessionOut
{

    private String sessionId;

    private String state;

    private String surveyId;


    public String getSurveyId() {
        return surveyId;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public String getState()
    {
        return state;
    }

}
