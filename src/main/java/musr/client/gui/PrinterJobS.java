/*
 * A serializable PrinterJob that forwards each call to a job obtained from
 * PrinterJob.getPrinterJob when the object is created. Callers configure it with the setters, may
 * show printDialog or pageDialog, then call print.
 */
package musr.client.gui;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Serializable;

/**
 * Every method here hands on to the platform's printer job, which this object wraps.
 */
public class PrinterJobS extends PrinterJob implements Serializable {

    /**
     * Holds the wrapped job; after deserialization it is null, because the field initializers of a
     * serializable class are not run again.
     */
    static final long serialVersionUID = 0;

    /**
     * The platform's printer job; it is not serializable, so it is not written with this object.
     */
    transient PrinterJob job = PrinterJob.getPrinterJob();

    public void cancel() {
        job.cancel();
    }

    public PageFormat defaultPage(PageFormat page) {
        return job.defaultPage(page);
    }

    public int getCopies() {
        return job.getCopies();
    }

    public String getJobName() {
        return job.getJobName();
    }

    public String getUserName() {
        return job.getUserName();
    }

    public boolean isCancelled() {
        return job.isCancelled();
    }

    public PageFormat pageDialog(PageFormat page) {
        return job.pageDialog(page);
    }

    /**
     * Any PrinterException from the wrapped job passes straight to the caller.
     */
    public void print() throws PrinterException {
        job.print();
    }

    /**
     * Returns false when the user dismisses the dialog without choosing to print.
     */
    public boolean printDialog() {
        return job.printDialog();
    }

    public void setCopies(int copies) {
        job.setCopies(copies);
    }

    public void setJobName(String jobName) {
        job.setJobName(jobName);
    }

    public void setPageable(Pageable document) {
        job.setPageable(document);
    }

    public void setPrintable(Printable painter) {
        job.setPrintable(painter);
    }

    public void setPrintable(Printable painter, PageFormat format) {
        job.setPrintable(painter, format);
    }

    public PageFormat validatePage(PageFormat page) {
        return job.validatePage(page);
    }

    /**
     * Returns this same object, not a copy.
     */
    public PrinterJobS getPrinterJobS() {
        return this;
    }
}
