/*
 * Stand-in for the photo picker library (com.foamtrace.photopicker), which no registry serves: how
 * many photos a pick returns. SINGLE returns one.
 */
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE
}
