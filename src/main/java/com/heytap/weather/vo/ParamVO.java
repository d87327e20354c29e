package com.heytap.weather.vo;

/** A parameter of a weather method: its name and whether a call must give it. */
public class ParamVO {

    private String name;
    private Boolean required;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getRequired() {
        return required != null && required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }
}
