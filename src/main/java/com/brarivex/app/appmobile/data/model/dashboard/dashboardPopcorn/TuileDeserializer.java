package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Reads each tile of the home screen as the Tuile subclass its "type" names, so the home screen
 * can tell them apart. A tile of an unknown type is read as null.
 */
public class TuileDeserializer implements JsonDeserializer<Tuile> {

    @Override
    public Tuile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject tile = json.getAsJsonObject();
        String type = tile.has("type") ? tile.get("type").getAsString() : "";
        switch (type) {
            case "CONTRAT":
                return context.deserialize(json, TuileContrat.class);
            case "ATTESTATION":
                return context.deserialize(json, TuileAttestation.class);
            case "COTISATION_IARD":
            case "COTISATION_SANTE":
                return context.deserialize(json, TuileCotisation.class);
            case "REMBOURSEMENT":
                return context.deserialize(json, TuileRemboursement.class);
            case "AGENCE":
                return context.deserialize(json, TuileAgence.class);
            case "SINISTRE":
                return context.deserialize(json, TuileSinistre.class);
            default:
                return null;
        }
    }
}
