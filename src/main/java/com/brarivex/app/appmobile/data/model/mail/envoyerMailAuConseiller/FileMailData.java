package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller;

import java.io.File;
import java.io.Serializable;

/**
 * A file picked or photographed to go with a mail or a proof upload: its name, type, size and the
 * local copy to send; nasId is the identifier the document store gives it once uploaded.
 */
public class FileMailData implements Serializable {

    private String displayName;
    private long size;
    private double sizeOrigin;
    private String extension;
    private String mimeType;
    private File file;
    private String nasId;

    public FileMailData() {
    }

    public FileMailData(String displayName, long size, String extension, String mimeType, File file) {
        this.displayName = displayName;
        this.size = size;
        this.extension = extension;
        this.mimeType = mimeType;
        this.file = file;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getSizeOrigin() {
        return sizeOrigin;
    }

    public void setSizeOrigin(double sizeOrigin) {
        this.sizeOrigin = sizeOrigin;
    }

    /**
     * The size as shown under the file name, in the units the document lists use (Mo above one
     * million bytes, else Ko).
     */
    public String getSizeFormat() {
        return size > 1000000 ? (size / 1000000) + " Mo" : (size / 1000) + " Ko";
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getNasId() {
        return nasId;
    }

    public void setNasId(String nasId) {
        this.nasId = nasId;
    }
}
