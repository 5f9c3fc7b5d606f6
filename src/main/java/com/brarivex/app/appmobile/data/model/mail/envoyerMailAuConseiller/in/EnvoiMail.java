package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in;

import java.io.Serializable;

public class EnvoiMail implements Serializable {
}
