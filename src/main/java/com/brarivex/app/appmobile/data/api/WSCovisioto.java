/*
 * Declares one form-encoded POST to the root of whatever base URL its adapter is built with,
 * returning a claim lookup result.
 */
package com.brarivex.app.appmobile.data.api;

import com.brarivex.app.appmobile.data.model.disaster.covisioto.out.ResponseCovisioto;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface WSCovisioto {

    @FormUrlEncoded
    @POST("/")
    void getSinistreCovisioto(
            @Field("ITR_ID") String itr_id,
            @Field("LOGIN") String login,
            @Field("PASSWD") String passwd,
            @Field("AGREMENT") String agrement,
            @Field("REMOTE_ID") String remote_id,
            @Field("WUA_VERSION") String wua_version,
            @Field("MODEWUA") String modewua,
            @Field("DATE_LOCAL") String date_local,
            @Field("WUA_FORMAT") String wua_format,
            @Field("CODEACTION") String codeaction,
            @Field("AGREMENT_CIB") String agrement_cib,
            @Field("REF_SIN") String ref_sin,
            @Field("VEH_IMMAT") String veh_immat,
            Callback<ResponseCovisioto> callback);
}
