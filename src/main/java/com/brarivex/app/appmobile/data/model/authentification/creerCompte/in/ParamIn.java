package com.brarivex.app.appmobile.data.model.authentification.creerCompte.in;

/**
 * Classe representant la requette d'entrer de createAccount
 *
 * <ul><li>{@link ParamIn#noClient} : Le numero client</li>
 * <li>{@link ParamIn#email} : L'adresse mail</li>
 * <li>{@link ParamIn#tel} : Numero telephone</li></ul>
 *
 */
public class ParamIn {
    /* Le numero client */
    private String noClient;
    /* L'adresse mail */
    private String email;
    /* Numero telephone */
    private String tel;

    /**
     * Getter
     * @return
     */
    public String getNoClient() {
        // Each field is null until set and kept as given. No format check is done on the client
        // number.
        return noClient;
    }

    /**
     * Setter
     * @param noClient
     */
    public void setNoClient(String noClient) {
        this.noClient = noClient;
    }

    /**
     * Getter
     * @return
     */
    public String getEmail() {
        // email and tel are accepted unvalidated, and an empty string is stored as is.
        return email;
    }

    /**
     * Setter
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Getter
     * @return
     */
    public String getTel() {
        return tel;
    }

    /**
     * Setter
     * @param tel
     */
    public void setTel(String tel) {
        this.tel = tel;
    }
}
