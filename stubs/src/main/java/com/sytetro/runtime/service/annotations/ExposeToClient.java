/*
 * Stand-in for the maker's runtime library (outside code not to be had here), written from its
 * callers in studio.
 */
package com.sytetro.runtime.service.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Exposes a method of a class marked HideFromClient. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExposeToClient {
}
