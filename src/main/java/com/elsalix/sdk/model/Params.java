/*
 * Wraps a Modules object read from the "modules" key; in setModules the name Modules refers to the
 * field.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class Params {
    @SerializedName("modules")
    private Modules Modules;

    public Modules getModules() {
        return Modules;
    }

    public void setModules(Modules modules) {
        Modules = modules;
    }
}
