/*
 * An immutable data category with an id, name and description, ordered by id.
 */
package com.zentatix.lib.consent.models.json.iab;

/**
 * A data category of the IAB vendor list, declared by vendors in their dataDeclaration.
 */
public class IABDataCategory implements Comparable<IABDataCategory> {

    private final Integer id;
    private final String name;
    private final String description;

    public IABDataCategory(Integer id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(IABDataCategory other) {
        // A null id counts as 0, so it sorts equal to a category with id 0 and before positive
        // ids.
        return Integer.compare(id == null ? 0 : id, other.id == null ? 0 : other.id);
    }
}
