/*
 * Wraps the Event list; getEvents returns null until that field is assigned.
 */
package com.brarivex.app.appmobile.data.model.chat.getEvents.out;

import java.util.ArrayList;

public class GetEventsOut
{

    private ArrayList<Event> events;

    public ArrayList<Event> getEvents()
    {
        return events;
    }
}
