/*
 * Stand-in for the maker's runtime library (outside code not to be had here), written from its
 * callers in studio.
 */
package com.sytetro.runtime.service.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Hides a method, or a whole class, from the generated REST API. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface HideFromClient {
}
