package com.sytetro.studio.core.data.hibernate.exporters;

import com.sytetro.common.QueryExporterException;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.common.util.ObjectUtils;
import com.sytetro.studio.core.data.helpers.QueryHelper;
import com.sytetro.studio.core.data.model.Query;
import com.sytetro.studio.core.data.spring.writer.HibernateQueryWriter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * Class which generates the java file using Hibernate Query Helper. 
 * 
 */
public class QueryExporter {

	/**
	 * constant defined for queries.hbm.xml
	 */
	private static final String QUERIES_HBM_XML = "-queries.hbm.xml";
	
	private List<Query> queries = null;
	private String serviceId = null;
	
	private String packageName = null;
	private File srcDir = null;

	/**
	 * Method is used to get the queries
	 * @return
	 */
	public List<Query> getQueries() {
		return queries;
	}

	/**
	 * Method is used to set the queries
	 * @param queries
	 */
	public void setQueries(List<Query> queries) {
		this.queries = queries;
	}

	/**
	 * Method used to get the serviceId
	 * @return
	 */
	public String getServiceId() {
		return serviceId;
	}

	/**
	 * Method is used to set the serviceId
	 * @param serviceId
	 */
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Method is used to get the package name
	 * @return
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * Method is used to set the package name
	 * @param packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Method is used to get the source directory
	 * @return
	 */
	public File getSrcDir() {
		return srcDir;
	}

	/**
	 * Method is used to set the source directory
	 * @param srcDir
	 */
	public void setSrcDir(File srcDir) {
		this.srcDir = srcDir;
	}

	/**
	 * Method is used to generate the java file
	 * @return
	 */
	public boolean exporter() {

		// Validation runs first, so a missing setting fails with QueryExporterException before any
		// directory or file is created.
		validateExportProps();

		LinkedHashMap<String, Query> queryMap = getQueryMap();
		// This rewrites the packageName field in place, so "com.acme.db" becomes "com/acme/db" and
		// getPackageName returns the slash form afterwards.
		File queryPackageDir = getQueryPackageDir();

		QueryHelper queryHelper = new QueryHelper(queryMap, queryPackageDir.getAbsolutePath(), serviceId);
		queryHelper.execute();

		createQueriesXmlFile();
		
		// Always true; every failure surfaces as an exception instead.
		return true;
	}

	/**
	 * Method is used to create the XML file
	 */
	private void createQueriesXmlFile() {
		PrintWriter printWriter = null;
		try {
			// Written directly under srcDir, e.g. hrdb-queries.hbm.xml for service "hrdb".
			// PrintWriter truncates any existing file.
			File file = new File(srcDir, serviceId + QUERIES_HBM_XML);
			if (!file.exists()) {
				file.createNewFile();
			}
			printWriter = new PrintWriter(file);
			HibernateQueryWriter hibernateQueryWriter = new HibernateQueryWriter(printWriter);
			hibernateQueryWriter.writeConfigXml(queries);

			// The writer is closed in finally even when writing fails, and IOException is rethrown
			// wrapped in WMRuntimeException.
			printWriter.flush();

		} catch (IOException e) {
			throw new WMRuntimeException(e);
		} finally {
			IOUtils.closeSilently(printWriter);
		}
	}

	/**
	 * Method is used to get the queryMap
	 * @return
	 */
	private LinkedHashMap<String, Query> getQueryMap() {
		LinkedHashMap<String, Query> queryMap = new LinkedHashMap<String, Query>();
		// Queries with the same name keep only the last one in the map, while the XML file still
		// receives the full list.
		for (Query query : queries) {
			queryMap.put(query.getName(), query);
		}
		return queryMap;
	}

	/**
	 * Method is used to validate the export properties
	 */
	private void validateExportProps() {
		if (ObjectUtils.isNullOrEmpty(serviceId)) {
			throw new QueryExporterException("Service Id can not be null or empty");
		}
		if (ObjectUtils.isNullOrEmpty(packageName)) {
			throw new QueryExporterException("Package name can not be null or empty");
		}
		if (queries == null) {
			throw new QueryExporterException("Queries can not be null");
		}
		if (srcDir == null) {
			throw new QueryExporterException("Source directory can not be null");
		}
	}

	/**
	 * Method to get the package directory
	 * @return
	 */
	private File getQueryPackageDir() {
		// The dots become path separators, and the field itself is overwritten.
		packageName = packageName.replaceAll("\\.", "/");
		File serviceDir = new File(srcDir, packageName);
		if (!serviceDir.exists()) {
			// Missing parent directories are created too.
			serviceDir.mkdirs();
		}
		return serviceDir;
	}

}
