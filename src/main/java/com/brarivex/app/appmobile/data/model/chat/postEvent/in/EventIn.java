/*
 * Outgoing event with a notification type, message contents and a type, all write-only through
 * setters. It has the same first three fields as the output Event but no user type or event
 * number.
 */
package com.brarivex.app.appmobile.data.model.chat.postEvent.in;

public class EventIn
{

    private String notificationType;

    private String messageContents;

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setMessageContents(String messageContents) {
        this.messageContents = messageContents;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }
}
