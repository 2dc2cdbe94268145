/*
 * Builds a Hibernate Tools exporter task around a NamedQueryServiceImplExporter. The query map and
 * service id given to the constructor are kept in fields, and the inherited task logic gets its
 * exporter through createExporter, which passes those values on.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.NamedQueryServiceImplExporter;
import com.sytetro.studio.core.data.model.Query;

import java.util.LinkedHashMap;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.ant.GenericExporterTask;
import org.hibernate.tool.hbm2x.Exporter;

public class NamedQueryServiceImplExporterTask extends GenericExporterTask {

	private LinkedHashMap<String, Query> queryMap;
	private String serviceId;

	public NamedQueryServiceImplExporterTask(
			LinkedHashMap<String, Query> queryMap, String serviceId) {
		// The parent task is built around a new, empty Hibernate Configuration rather than one
		// supplied by the caller.
		super(new ConfigurationAwareToolTask(new Configuration()));
		this.queryMap = queryMap;
		this.serviceId = serviceId;
	}

	@Override
	protected Exporter createExporter() {
		return new NamedQueryServiceImplExporter(this.queryMap, this.serviceId);
	}

	@Override
	public String getName() {
		return "named_query_service_impl generator";
	}
}
