// Stand-in for Fast Android Networking's Priority (see com.androidnetworking.AndroidNetworking).
// Only the value the app passes; requests run in the order OkHttp's dispatcher takes them.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
