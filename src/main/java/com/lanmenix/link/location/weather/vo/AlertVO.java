/*
 * Holds one weather alert: its description, source, text, language and numeric level, plus three
 * transient fields. Equality and hashing depend only on the location key and the text, so alerts
 * with the same text for the same location count as duplicates in sets and maps, whatever their
 * other fields.
 */
package com.lanmenix.link.location.weather.vo;

public class AlertVO {
    /**
     * Transient fields are skipped by Java serialization and, under default settings, by Gson, so
     * locationKey, alertKey and descriptionToDB stay null after such deserialization until their
     * setters are called.
     */
    private transient String locationKey;
    private String description;
    private String source;
    private String text;
    private transient String alertKey;
    private String localLanguage;
    private transient String descriptionToDB;
    private int levelValue;

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAlertKey() {
        return alertKey;
    }

    public void setAlertKey(String alertKey) {
        this.alertKey = alertKey;
    }

    public String getLocalLanguage() {
        return localLanguage;
    }

    public void setLocalLanguage(String localLanguage) {
        this.localLanguage = localLanguage;
    }

    public String getDescriptionToDB() {
        return descriptionToDB;
    }

    public void setDescriptionToDB(String descriptionToDB) {
        this.descriptionToDB = descriptionToDB;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    @Override
    public String toString() {
        // Prints every field, the transient ones included.
        return "AlertPO{" +
                "locationKey='" + locationKey + '\'' +
                ", description='" + description + '\'' +
                ", source='" + source + '\'' +
                ", text='" + text + '\'' +
                ", alertKey='" + alertKey + '\'' +
                ", localLanguage='" + localLanguage + '\'' +
                ", descriptionToDB='" + descriptionToDB + '\'' +
                ", levelValue=" + levelValue +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // AlertVO.
        if (o == null || getClass() != o.getClass()) return false;

        AlertVO alertVO = (AlertVO) o;

        // Null-safe: two null location keys count as equal.
        if (locationKey != null ? !locationKey.equals(alertVO.locationKey) : alertVO.locationKey != null)
            return false;
        return text != null ? text.equals(alertVO.text) : alertVO.text == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, as 31 * hash(locationKey) +
        // hash(text), so equal objects get equal hashes; with both fields null the result is 0.
        int result = locationKey != null ? locationKey.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
