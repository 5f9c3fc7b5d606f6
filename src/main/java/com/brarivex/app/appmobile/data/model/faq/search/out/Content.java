package com.brarivex.app.appmobile.data.model.faq.search.out;

import java.io.Serializable;

/**
 * One content block of a FAQ answer: HTML text, which may carry the "[VIDEO]" marker.
 */
public class Content implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
