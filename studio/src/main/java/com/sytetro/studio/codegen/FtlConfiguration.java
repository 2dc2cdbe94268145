/*
 * FreeMarker settings loading templates from the classpath under /templates relative to this
 * class, as UTF-8 with the US locale, API built-ins on, and template errors rethrown to the
 * caller.
 */
package com.sytetro.studio.codegen;

import freemarker.template.Configuration;
import freemarker.template.TemplateExceptionHandler;

import java.util.Locale;

public class FtlConfiguration extends Configuration {

    public static final String TEMPLATES_BASE_LOCATION = "/templates";

    public FtlConfiguration() {
        super(Configuration.VERSION_2_3_27);
        setClassForTemplateLoading(getClass(), TEMPLATES_BASE_LOCATION);
        setDefaultEncoding("UTF-8");
        setLocale(Locale.US);
        setAPIBuiltinEnabled(true);
        setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
    }
}
