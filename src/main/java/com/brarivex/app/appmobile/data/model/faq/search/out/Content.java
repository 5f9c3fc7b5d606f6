package com.brarivex.app.appmobile.data.model.faq.search.out;

import java.io.Serializable;

public class Content implements Serializable {
}
