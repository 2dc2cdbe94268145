/*
 * Writes a DataModel as a Hibernate hbm mapping file. The configuration, model and target file are
 * fixed at construction, and start() does the work: it opens the file, has HbmWriter write the
 * model into it, flushes and closes the writer. If the file cannot be opened, the error is
 * rethrown as ExporterException. The configuration is only stored and returned by
 * getConfiguration(); start() does not read it.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.data.hibernate.writer.HbmWriter;
import com.sytetro.studio.core.data.model.DataModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2x.ExporterException;
import org.hibernate.tool.hbm2x.GenericExporter;

public class DataModel2HbmExporter extends GenericExporter {

    private File outputFile;
    private DataModel dataModel;
    private Configuration configuration;

    public DataModel2HbmExporter(Configuration cfg, DataModel dataModel, File outputFile) {
        this.configuration = cfg;
        this.dataModel = dataModel;
        this.outputFile = outputFile;
    }

    /**
     * @return file
     */
    public File getOutputFile() {
        return outputFile;
    }

    public DataModel getDataModel() {
        return dataModel;
    }


    public Configuration getConfiguration() {
        return configuration;
    }


    @Override
    public void start() {
        // Kept outside the try so the finally block can close it; it is still null there when the
        // open failed, and closeSilently receives that null.
        PrintWriter pw = null;
        try {
            // Opening creates or truncates the file. If it cannot be opened, start() fails with
            // nothing written.
            pw = new PrintWriter(getOutputFile());
            HbmWriter hbm = new HbmWriter(pw);
            hbm.writeDataModel(dataModel);
            // The flush pushes the buffered XML to the file before close runs, because errors from
            // closeSilently are not reported.
            pw.flush();
        } catch (FileNotFoundException e) {
            throw new ExporterException("Could not write " + getOutputFile(), e);
        } finally {
            IOUtils.closeSilently(pw);
        }
    }

}
