/*
 * Plain key, label and value holder, delivered in arrays through ItemCallback.onLoaded; all three
 * fields stay null until set.
 */
package com.elsalix.app.model;

public class Option {
    private String key;
    private String label;
    private String value;

    public String getValue() {
        return value;
    }
    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
