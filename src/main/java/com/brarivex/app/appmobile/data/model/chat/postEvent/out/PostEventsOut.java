/*
 * Wraps this package's Event list; getEvents returns null until the field is assigned.
 */
package com.brarivex.app.appmobile.data.model.chat.postEvent.out;

import java.util.ArrayList;

public class PostEventsOut
{

    private ArrayList<Event> events;

    public ArrayList<Event> getEvents()
    {
        return events;
    }

}
