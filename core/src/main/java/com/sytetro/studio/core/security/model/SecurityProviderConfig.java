package com.sytetro.studio.core.security.model;

/**
 * Base type for all security provider models.
 */
public interface SecurityProviderConfig {}
