/*
 * Read-only event in the PostEventsOut list, with the same fields and getters as the getEvents
 * Event but declared as a separate type in this package.
 */
package com.brarivex.app.appmobile.data.model.chat.postEvent.out;

public class Event
{

    private String notificationType;

    private String messageContents;

    private String userType;

    /**
     * An Integer, so it stays null until assigned, and unboxing it to int would then throw.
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
