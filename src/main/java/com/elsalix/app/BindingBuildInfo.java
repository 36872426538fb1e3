package com.elsalix.app;

/**
 * Marker class that carries only the annotation and has no members.
 */
@androidx.databinding.e_2
public class BindingBuildInfo {
}
