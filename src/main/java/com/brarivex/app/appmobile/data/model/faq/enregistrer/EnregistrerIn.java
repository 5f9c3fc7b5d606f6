package com.brarivex.app.appmobile.data.model.faq.enregistrer;

import java.io.Serializable;

public class EnregistrerIn implements Serializable {
}
