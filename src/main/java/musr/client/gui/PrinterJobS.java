package musr.client.gui;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.Serializable;

/**
 * Every method here calls a method with the same name and arguments on this same object.
 */
public class PrinterJobS extends PrinterJob implements Serializable {

    static final long serialVersionUID = 0;

    public void cancel() {
        cancel();
    }

    public PageFormat defaultPage(PageFormat page) {
        return defaultPage(page);
    }

    public int getCopies() {
        return getCopies();
    }

    public String getJobName() {
        return getJobName();
    }

    public String getUserName() {
        return getUserName();
    }

    public boolean isCancelled() {
        return isCancelled();
    }

    public PageFormat pageDialog(PageFormat page) {
        return pageDialog(page);
    }

    public void print() {
        print();
    }

    public boolean printDialog() {
        return printDialog();
    }

    public void setCopies(int copies) {
        setCopies(copies);
    }

    public void setJobName(String jobName) {
        setJobName(jobName);
    }

    public void setPageable(Pageable document) {
        setPageable(document);
    }

    public void setPrintable(Printable painter) {
        setPrintable(painter);
    }

    public void setPrintable(Printable painter, PageFormat format) {
        setPrintable(painter, format);
    }

    public PageFormat validatePage(PageFormat page) {
        return validatePage(page);
    }

    /**
     * Returns this same object, not a new job.
     */
    public PrinterJobS getPrinterJobS() {
        return this;
    }
}
