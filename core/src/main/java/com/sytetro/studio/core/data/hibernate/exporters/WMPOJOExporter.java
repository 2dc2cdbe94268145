package com.sytetro.studio.core.data.hibernate.exporters;

import java.util.Map;

import org.hibernate.tool.hbm2x.POJOExporter;
import org.hibernate.tool.hbm2x.pojo.POJOClass;

/**
 * Entity exporter whose classes also import the types ChangeLazyToEagerAndCascadeHelper writes
 * into them afterwards (CascadeType.ALL, @Transient).
 */
public class WMPOJOExporter extends POJOExporter {

    @Override
    protected void exportPOJO(Map additionalContext, POJOClass element) {
        element.importType("javax.persistence.CascadeType");
        element.importType("javax.persistence.Transient");
        super.exportPOJO(additionalContext, element);
    }
}
