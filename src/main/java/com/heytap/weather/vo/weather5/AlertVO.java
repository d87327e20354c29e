/*
 * Holds one weather alert: description, source, text, localLanguage and an int levelValue, plus
 * three transient strings (locationKey, alertKey, descriptionToDB). Only locationKey and text
 * decide equality and hashing, so alerts that differ only in other fields count as the same entry
 * in sets and maps.
 */
package com.heytap.weather.vo.weather5;

public class AlertVO {

    /**
     * Transient, so serializers that honor the modifier skip it, yet equals and hashCode still
     * depend on it.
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

    /**
     * Prints every field, transient ones included, under the label AlertPO.
     */
    @Override
    public String toString() {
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

    /**
     * Two alerts match when locationKey and text are each equal or both null; same key and text
     * with levelValue 1 versus 3 still returns true.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlertVO alertVO = (AlertVO) o;

        if (locationKey != null ? !locationKey.equals(alertVO.locationKey) : alertVO.locationKey != null)
            return false;
        return text != null ? text.equals(alertVO.text) : alertVO.text == null;

    }

    /**
     * Uses the same two fields as equals, null counting as 0, so equal alerts hash alike: 31 *
     * hash(locationKey) + hash(text).
     */
    @Override
    public int hashCode() {
        int result = locationKey != null ? locationKey.hashCode() : 0;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
