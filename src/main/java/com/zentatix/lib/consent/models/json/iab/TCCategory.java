package com.zentatix.lib.consent.models.json.iab;

import org.json.JSONArray;

/**
 * A consent category: an IAB purpose, special purpose, feature or special feature (types 0 to 3,
 * read from the vendor list) or a custom category of the privacy configuration (type 4).
 */
public abstract class TCCategory implements Comparable<TCCategory> {

    protected Integer id;
    protected String name;
    protected String description;
    protected String descriptionLegal;
    /**
     * Only IAB categories carry illustrations; transient keeps Gson away from the org.json type
     * when custom categories are read.
     */
    protected transient JSONArray illustrations;

    protected TCCategory() {
    }

    protected TCCategory(Integer id, String name, String description, String descriptionLegal, JSONArray illustrations) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.descriptionLegal = descriptionLegal;
        this.illustrations = illustrations;
    }

    /**
     * 0 purpose, 1 special purpose, 2 feature, 3 special feature, 4 custom category.
     */
    public abstract int getCategoryType();

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionLegal() {
        return descriptionLegal;
    }

    public JSONArray getIllustrations() {
        return illustrations;
    }

    public boolean isIabCategory() {
        return getCategoryType() != 4;
    }

    public boolean isCustomCategory() {
        return getCategoryType() == 4;
    }

    /**
     * Orders by id; categories without an id come first.
     */
    @Override
    public int compareTo(TCCategory other) {
        int a = getId() == null ? 0 : getId();
        int b = other.getId() == null ? 0 : other.getId();
        return Integer.compare(a, b);
    }
}
