/*
 * Declares, for the Retrofit 1 REST adapter, the asynchronous HTTP calls behind claim lookup,
 * claim tracking and home-claim declaration. Each method returns void and hands the parsed body,
 * or the error, to its trailing Callback. Apart from the legacy detail lookup, every call sends
 * the session Cookie header. All calls except that lookup, the tile list and the two users/infos
 * calls also send a covea-csrf-token header. The tracking family (/consultersinistre) and the
 * declaration family (/declaration-sinistre-habitation) each offer the same trio of upload,
 * fetch-by-id and delete-by-id on their own /upload path, differing only in base path.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew;
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.UserInfo;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CompanieAssurance;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DetailSinistreReturn;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDarva;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDetail;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EnregistrerJustificatifsSinistreRequest;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.UploadNasResponse;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.DeclareQuestIn;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclareCommune;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.SinistreRequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Retrofit builds the implementation from these annotations. Retrofit 1 requires each relative
 * path to begin with a slash, and appends it to the adapter's endpoint.
 */
public interface WSSinistre {

    /**
     * Chooses response format version 2 through the Accept media type rather than an X-Version
     * header. It is the only call that sends neither Cookie nor token, and numeroSinistre is
     * URL-encoded into the path.
     */
    @GET("/wsappmobil/services/sinistres/detail/{numeroSinistre}")
    @Headers("Accept: application/vnd.maaf.wsappmobil.2+json")
    void rechercherDetailSinistre(@Path("numeroSinistre") String numeroSinistre,
                                  Callback<DetailSinistreReturn> callback);

    /**
     * The postal code fills the path as given, so 75001 yields .../api/commune/75001, and the
     * matching communes come back as a list.
     */
    @GET("/declaration-sinistre-habitation/CAP-US_declarationsinistremrh/api/commune/{CODE_POSTAL}")
    void consultUserCommune(@Header("Cookie") String cookie, @Header("covea-csrf-token") String token
            , @Path("CODE_POSTAL") String cp, Callback<List<DeclareCommune>> responseCallback);

    /**
     * The body is serialized by the adapter's converter. The int version is sent as its decimal
     * text, so 3 gives the header X-Version: 3.
     */
    @POST("/declaration-sinistre-habitation/CAP-US_declarationsinistremrh/api/decouvertes")
    void communicationDeclaration(@Header("Cookie") String cookie, @Header("covea-csrf-token") String token,
                           @Header("X-Version")  int version, @Body SinistreRequestBody  body, Callback<DeclareQuestIn> entityCallback);

    /**
     * Takes nothing but the two auth headers, so which claims are listed is decided on the server
     * side.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/sinistres")
    void consultListSinistres ( @Header("Cookie") String cookie, @Header("covea-csrf-token") String token,
                                Callback<List<SinistreNew>> responseCallback);

    /**
     * Needs only the cookie. The tile data arrives as a loose map of names to converter-built
     * values, so readers must cast each value they take out.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/tuilessinistre")
    void getTuilesSinistres ( @Header("Cookie") String cookie, Callback<HashMap<String, Object>> responseCallback);

    /**
     * Here X-Version is a String rather than the int used by communicationDeclaration, and
     * Retrofit 1 leaves out a header whose value is null.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/detail-sinistres/{ref}")
    void consultDetailSinistre (@Header("Cookie") String cookie, @Header("covea-csrf-token") String token,
                                @Header("X-Version") String xVersion,
                                @Path("ref") String ref, Callback<SinistreDetailNew> detailNewCallback);

    /**
     * The stored file id comes in as urlNas but fills the {id} segment. Retrofit 1 URL-encodes it,
     * so a slash inside it becomes %2F rather than a path separator.
     */
    @DELETE("/consultersinistre/CAP-WS_suivisinistre/api/upload/{id}")
    void deleteFileNAS(@Header("Cookie") String cookie,
                         @Header("covea-csrf-token") String token,
                         @Path("id") String urlNas, Callback<Response> callback);

    /**
     * Using Response as the callback type hands the body over unconverted, so the caller reads the
     * bytes and content type itself.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/upload/{id}")
    void getFileNAS(@Header("Cookie") String cookie,
                    @Header("covea-csrf-token") String token,
                    @Path("id") String urlNas, Callback<Response> callback);

    /**
     * Fetches from the declaration service's upload store, with the same id and raw-response rules
     * as getFileNAS.
     */
    @GET("/declaration-sinistre-habitation/CAP-US_declarationsinistremrh/api/upload/{id}")
    void getFileNASDecla(@Header("Cookie") String cookie,
                    @Header("covea-csrf-token") String token,
                    @Path("id") String urlNas, Callback<Response> callback);

    /**
     * Declaration-service counterpart of deleteFileNAS; only the HTTP status and raw body come
     * back.
     */
    @DELETE("/declaration-sinistre-habitation/CAP-US_declarationsinistremrh/api/upload/{id}")
    void deleteFileNASDecla(@Header("Cookie") String cookie,
                       @Header("covea-csrf-token") String token,
                       @Path("id") String urlNas, Callback<Response> callback);

    /**
     * Sends one piece of a file as a multipart form. Extra text fields come from the params map,
     * and chunk and chunks say which piece of how many this is. The file part streams the
     * TypedFile with its own MIME type, and each piece is a separate call with its own
     * UploadNasResponse.
     */
    @Multipart
    @POST("/consultersinistre/CAP-WS_suivisinistre/api/upload")
    void uploadFileNAS(@Header("Cookie") String cookie,
                       @Header("covea-csrf-token") String token,
                       @PartMap Map<String, String> params,
                       @Part("chunk") int chunk,
                       @Part("chunks") int chunks,
                       @Part("file") TypedFile file, Callback<UploadNasResponse> callback);

    /**
     * Mirror of uploadFileNAS for the declaration service, with the same params, chunk and file
     * parts.
     */
    @Multipart
    @POST("/declaration-sinistre-habitation/CAP-US_declarationsinistremrh/api/upload")
    void uploadFileNASDecla(@Header("Cookie") String cookie,
                       @Header("covea-csrf-token") String token,
                       @PartMap Map<String, String> params,
                       @Part("chunk") int chunk,
                       @Part("chunks") int chunks,
                       @Part("file") TypedFile file, Callback<UploadNasResponse> callback);

    /**
     * The Long is sent as its decimal text in the query string. Retrofit 1 drops the parameter
     * entirely when the value is null.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/compagnies-assurance")
    void getListAssurance(@Header("Cookie") String cookie,
                          @Header("covea-csrf-token") String token,
                          @Query("dateSurvenanceSinistre") Long dateSurvenanceSinistre,
                          Callback<List<CompanieAssurance>> companieAssurances);

    /**
     * The fixed Accept and Content-Type headers accompany the converter-serialized request.
     * X-Origine is set per call, and the reference fills the path, so ABC gives
     * .../detail-sinistres/ABC/justificatifsDemandes.
     */
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    @PUT("/consultersinistre/CAP-WS_suivisinistre/api/detail-sinistres/{referenceSinistre}/justificatifsDemandes")
    void sendFilesGED(@Header("Cookie") String cookie,
                         @Header("covea-csrf-token") String token,
                         @Header("X-Origine") String origine, @Path("referenceSinistre") String refSinistre,
                         @Body EnregistrerJustificatifsSinistreRequest body, Callback<Response> responseCallback);

    /**
     * Same header and path rules as sendFilesGED, but with a PropositionIndemnisation body; only
     * the HTTP status and raw body come back.
     */
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    @PUT("/consultersinistre/CAP-WS_suivisinistre/api/detail-sinistres/{referenceSinistre}/propositionIndeminsation")
    void sendAnswerProp(@Header("Cookie") String cookie,
                      @Header("covea-csrf-token") String token,
                         @Header("X-Origine") String origine, @Path("referenceSinistre") String refSinistre,
                      @Body PropositionIndemnisation body, Callback<Response> responseCallback);

    /**
     * idDocument fills the path, and the answer is parsed into DocumentDetail rather than returned
     * raw.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/document-ged/{idDocument}")
    void consultDocumentSinistre(@Header("Cookie") String cookie,
                         @Header("covea-csrf-token") String token, @Path("idDocument") String idDocument,
                                 Callback<DocumentDetail> documentDetailCallback);


    /**
     * The document is chosen by the lienPJ query parameter rather than a path segment. Retrofit 1
     * URL-encodes it, so a link containing & or ? stays one parameter value.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/document-darvas")
    void consultDocumentDarva(@Header("Cookie") String cookie,
                                 @Header("covea-csrf-token") String token,@Query("lienPJ") String lienPJ,
                                 Callback<DocumentDarva> documentDarvaCallback);

    /**
     * Tracking-service user lookup that needs only the cookie, unlike most calls in this family.
     */
    @GET("/consultersinistre/CAP-WS_suivisinistre/api/users/infos")
    void consultUserInfoCrsf(@Header("Cookie") String cookie,
                             Callback<UserInfo> infoCallback);

    /**
     * Declaration-service counterpart of consultUserInfoCrsf, also cookie-only.
     */
    @GET("/declaration-sinistre-habitation/CAP-US_declarationsinistremrh/api/users/infos")
    void consultUserInfoDeclaCrsf(@Header("Cookie") String cookie,
                             Callback<UserInfo> infoCallback);


}
