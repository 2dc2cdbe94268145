/*
 * Changes the Hibernate Tools hbm2java task in two ways: it builds a WMPOJOExporter instead of the
 * default exporter, and it reports its own name. The caller supplies the parent tool task.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.WMPOJOExporter;

import org.hibernate.tool.ant.Hbm2JavaExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

public class WMHbm2JavaExporterTask extends Hbm2JavaExporterTask {

	public WMHbm2JavaExporterTask(HibernateToolTask parent) {
		super(parent);
	}

	@Override
	protected Exporter createExporter() {
		return new WMPOJOExporter();
	}

	@Override
	public String getName() {
		return "WM hbm2java (Generates a set of .java files)";
	}

}
