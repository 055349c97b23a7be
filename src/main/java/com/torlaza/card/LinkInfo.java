package com.torlaza.card;

/**
 * Version info for the update alert, as ResponseParser.parseVersionInfo fills it: label is the
 * required version, url the store page, imageUrl the dialog title, iconUrl its message and title
 * its button.
 */
public class LinkInfo {

    private String label;
    private String url;
    private boolean enabled;
    private String imageUrl;
    private String iconUrl;
    private String title;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
