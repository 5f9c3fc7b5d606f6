/*
 * Holds one document row's display data, built either from raw values or from a Document model
 * whose fields are mapped to defaults and to a readable size label. Instances are immutable, with
 * every field non-null, so equals, hashCode and toString can use all eight fields without null
 * checks.
 */
package app.disaster.document;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentEntity implements Serializable {


    private final String documentId;
    private final String sensitivity;
    private final String documentName;
    private final String sendDate;
    private final String sizeLabel;
    /**
     * When true, the list adapter hides the row's chevron and turns off clicks for it.
     */
    private final boolean unavailable;
    private final String typeDocument;
    private final String contentType;

    /**
     * Every String parameter is checked for null, so a null value throws here and no instance
     * holds a null field.
     */
    public DocumentEntity(String id, String sens, String name, String sendDate, String sizeLabel, boolean indispo, String type, String contentType) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(sens, "sens");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(sendDate, "sendDate");
        Intrinsics.checkNotNullParameter(sizeLabel, "sizeLabel");
        Intrinsics.checkNotNullParameter(type, "typeDocument");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        this.documentId = id;
        this.sensitivity = sens;
        this.documentName = name;
        this.sendDate = sendDate;
        this.sizeLabel = sizeLabel;
        this.unavailable = indispo;
        this.typeDocument = type;
        this.contentType = contentType;
    }

    /**
     * A null label becomes "", a null availability flag becomes false and a null content type
     * becomes "application/pdf". Id, direction and date are passed through unchanged, so a null
     * there fails in the primary constructor. A null type throws on toString(). Sizes above one
     * million are shown in whole Mo, others in whole Ko, always truncated. For example 2,500,000
     * gives "2 Mo", exactly 1,000,000 gives "1000 Ko", 45,300 gives "45 Ko" and 500 gives "0 Ko".
     */
    public DocumentEntity(Document document) {
        this(document.getIdDocument(),
                document.getSens(),
                document.getLibelle() == null ? "" : document.getLibelle(),
                document.getDateHeure(),
                document.getTaille() == null ? "" : document.getTaille().doubleValue() > 1000000 ? (int) (document.getTaille().doubleValue() / 1000000) + " " + "Mo" : (int) (document.getTaille().doubleValue() / 1000) + " " + "Ko",
                document.getIndisponible() != null ? document.getIndisponible() : false,
                document.getType().toString(),
                document.getContentType() == null ? "application/pdf" : document.getContentType()
        );
        // This check runs only after the delegated constructor, so a null document has already
        // failed on getIdDocument().
        Intrinsics.checkNotNullParameter(document, "document");
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final String getId() {
        return this.documentId;
    }

    public final boolean getIndispo() {
        return this.unavailable;
    }

    public final String getName() {
        return this.documentName;
    }

    public final String getSendDate() {
        return this.sendDate;
    }

    /**
     * Two entities are equal only when all eight fields match, including the size label and
     * availability flag.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DocumentEntity)) {
            return false;
        }
        DocumentEntity documentEntity = (DocumentEntity) other;
        if (!Intrinsics.areEqual(this.documentId, documentEntity.documentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sensitivity, documentEntity.sensitivity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.documentName, documentEntity.documentName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sendDate, documentEntity.sendDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sizeLabel, documentEntity.sizeLabel)) {
            return false;
        }
        if (this.unavailable != documentEntity.unavailable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.typeDocument, documentEntity.typeDocument)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentType, documentEntity.contentType)) {
            return false;
        }
        return true;
    }

    public final String getSens() {
        return this.sensitivity;
    }

    public final String getSizeLabel() {
        return this.sizeLabel;
    }

    public final String getTypeDocument() {
        return this.typeDocument;
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals with the usual multiply-by-31 chaining, so
        // equal entities hash alike.
        return (((((((((((((this.documentId.hashCode() * 31) + this.sensitivity.hashCode()) * 31) + this.documentName.hashCode()) * 31) + this.sendDate.hashCode()) * 31) + this.sizeLabel.hashCode()) * 31) + Boolean.hashCode(this.unavailable)) * 31) + this.typeDocument.hashCode()) * 31) + this.contentType.hashCode();
    }

    @Override
    public String toString() {
        // Labels use the constructor parameter names (id, sens, name, indispo) rather than the
        // field names.
        return "DocumentEntity(id=" + this.documentId + ", sens=" + this.sensitivity + ", name=" + this.documentName + ", sendDate=" + this.sendDate + ", sizeLabel=" + this.sizeLabel + ", indispo=" + this.unavailable + ", typeDocument=" + this.typeDocument + ", contentType=" + this.contentType + ")";
    }
}
