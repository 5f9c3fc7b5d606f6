package com.zentatix.lib.consent.models.json.privacy;

import java.util.List;

/**
 * The privacy configuration: information, texts, look, buttons, custom categories and custom vendors.
 */
public class PrivacyJson {

    private Information information;
    private Texts texts;
    private Customisation customisation;
    private Components components;
    private List<TCCustomCategory> categories;
    private List<TCCustomVendor> vendors;

    /**
     * The buttons of the first layer (popup) and second layer (purposes and vendors screens), in
     * their display order: names among AcceptAll, RefuseAll, Save and Detail.
     */
    public static class Components {
        private List<String> firstLayerButton;
        private List<String> secondLayerButton;

        public List<String> getFirstLayerButton() {
            return firstLayerButton;
        }

        public List<String> getSecondLayerButton() {
            return secondLayerButton;
        }
    }

    public Information getInformation() {
        return information;
    }

    public Texts getTexts() {
        return texts;
    }

    public Customisation getCustomisation() {
        return customisation;
    }

    public Components getComponents() {
        return components;
    }

    public List<TCCustomCategory> getCustomCategories() {
        return categories;
    }

    public List<TCCustomVendor> getCustomVendors() {
        return vendors;
    }

    public void setTexts(Texts texts) {
        this.texts = texts;
    }

    public void setCategories(List<TCCustomCategory> categories) {
        this.categories = categories;
    }

    public void setVendors(List<TCCustomVendor> vendors) {
        this.vendors = vendors;
    }
}
