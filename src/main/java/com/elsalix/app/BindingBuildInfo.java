/*
 * Marker class carrying the data binding build-info annotation; it holds no code.
 */
package com.elsalix.app;

@androidx.databinding.BindingBuildInfo
public class BindingBuildInfo {
}
