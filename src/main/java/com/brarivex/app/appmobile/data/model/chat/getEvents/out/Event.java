/*
 * Read-only element of the GetEventsOut events list; the class only has getters, so it never
 * assigns its own fields.
 */
package com.brarivex.app.appmobile.data.model.chat.getEvents.out;

public class Event
{

    private String notificationType;

    private String messageContents;

    private String userType;

    /**
     * An Integer, not an int, so it is null until assigned, and unboxing it to int would throw.
     */
    private Integer eventNumber;

    private String type;

    public String getMessageContents()
    {
        return messageContents;
    }

    public String getType()
    {
        return type;
    }

    public String getNotificationType()
    {
        return notificationType;
    }

    public String getUserType()
    {
        return userType;
    }

    public Integer getEventNumber()
    {
        return eventNumber;
    }

}
