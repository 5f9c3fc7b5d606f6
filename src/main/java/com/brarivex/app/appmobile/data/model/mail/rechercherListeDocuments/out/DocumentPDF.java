/*
 * Describes one document with start and end dates, an id, a name and a size, and defines a sort
 * order on start dates. Only name has a setter here.
 */
package com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out;

import java.util.Date;

public class DocumentPDF implements Comparable<DocumentPDF>{
    private Date dateDebut;
    private Date dateFin;
    private String idDocument;
    private String name;
    private double tailleDocument;


    @Override
    public int compareTo(DocumentPDF doc)  {
        try {
            if (this.getDateDebut()!=null) {
               Date thisDateDeb = this.getDateDebut();
                if (doc.getDateDebut()!=null) {
                    Date docDateDeb = doc.getDateDebut();
                    if (thisDateDeb.compareTo(docDateDeb)==0)
                        return 0;
                    else if (thisDateDeb.compareTo(docDateDeb)<0)
                        return 1;
                    else return -1;
                }
                else
                    return 1;
            }
            else
                return doc.getDateDebut()==null ? 0 : -1;
         }
         catch(Exception exception){
            // Any exception, for instance doc being null, makes the two documents compare equal
            // instead of propagating.
            return 0;
        }
    }

    public Date getDateDebut() {
        return dateDebut;
    }

    public Date getDateFin() {
        return dateFin;
    }

    public String getIdDocument() {
        return idDocument;
    }

    public String getName() {
        return name;
    }

    public double getTailleDocument() {
        return tailleDocument;
    }

    public void setName(String name) {
        this.name = name;
    }
}
