/*
 * Runs a chat session over REST calls. openSession creates it, and the other session calls address
 * it by sessionId plus an event index. postEvent sends an event, getEvents fetches events with an
 * extra pullSequence segment, closeSession deletes the session, and postSurvey submits a survey by
 * its id. closeSession and postSurvey receive the raw Response instead of a converted model.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.chat.getEvents.out.GetEventsOut;
import com.brarivex.app.appmobile.data.model.chat.openSession.in.OpenSessionIn;
import com.brarivex.app.appmobile.data.model.chat.openSession.out.OpenSessionOut;
import com.brarivex.app.appmobile.data.model.chat.postEvent.in.EventIn;
import com.brarivex.app.appmobile.data.model.chat.postEvent.out.PostEventsOut;
import com.brarivex.app.appmobile.data.model.chat.postSurvey.in.Survey;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

public interface WSChat {

    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json",
    "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/chat/session")
    void openSession(@Body OpenSessionIn openSessionIn, Callback<OpenSessionOut> callback);

    /**
     * eventIndex is part of the DELETE path, so closing needs the current index as well as the
     * session id. Retrofit rejects a null value for either placeholder before sending.
     */
    @DELETE("/wsappmobil/services/chat/session/{sessionId}/eventIndex/{eventIndex}")
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    public void closeSession(@Path("sessionId") String sessionId, @Path("eventIndex") Integer eventIndex, Callback<Response> callback);


    /**
     * Integer path values become their decimal strings. For example, sessionId abc with eventIndex
     * 12 gives /chat/session/abc/events/12.
     */
    @Headers({"Accept: application/vnd.maaf.wsappmobil.1+json",
            "Content-Type: application/vnd.maaf.wsappmobil.1+json"})
    @POST("/wsappmobil/services/chat/session/{sessionId}/events/{eventIndex}")
    void postEvent(@Path("sessionId") String sessionId, @Path("eventIndex") Integer eventIndex, @Body EventIn eventIn, Callback<PostEventsOut> callback);

    /**
     * Three path segments. eventIndex 12 with pullSequence 3 yields …/events/12/3, so each
     * pullSequence produces a distinct URL.
     */
    @Headers("Content-Type: application/vnd.maaf.wsappmobil.1+json")
    @GET("/wsappmobil/services/chat/session/{sessionId}/events/{eventIndex}/{pullSequence}")
    public void getEvents(@Path("sessionId") String sessionId, @Path("eventIndex") Integer eventIndex, @Path("pullSequence") Integer pullSequence, Callback<GetEventsOut> callback);

    /**
     * With a raw Response callback, the caller reads the status and body itself.
     */
    @Headers({
            "Accept: application/vnd.maaf.wsappmobil.1+json",
            "Content-Type: application/vnd.maaf.wsappmobil.1+json"
    })
    @POST("/wsappmobil/services/chat/survey/{surveyId}")
    public void postSurvey(@Path("surveyId") String surveyId, @Body Survey survey, Callback<Response> callback);
}
