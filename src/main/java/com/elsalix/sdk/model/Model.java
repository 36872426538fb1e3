/*
 * load iterates over each key of an org.json object; a null argument throws NullPointerException.
 */
package com.elsalix.sdk.model;

import org.json.JSONObject;

import java.util.Iterator;

public class Model {


    public void load(JSONObject json) {
        for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
            String key = iter.next();
        }
    }
}
