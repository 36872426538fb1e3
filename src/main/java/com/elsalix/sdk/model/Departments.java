/*
 * Keeps a string-to-string map whose entries iterate in insertion order.
 */
package com.elsalix.sdk.model;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Departments {

 public HashMap<String,String> linkedHashMap = new LinkedHashMap<>();

}
