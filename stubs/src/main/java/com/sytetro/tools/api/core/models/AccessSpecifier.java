/*
 * Stand-in for the maker's API tools library (outside code not to be had here), written from its
 * callers in studio.
 */
package com.sytetro.tools.api.core.models;

/** Who may call a REST method. */
public enum AccessSpecifier {
    APP_ONLY, UNAVAILABLE, GUEST, AUTHENTICATED
}
