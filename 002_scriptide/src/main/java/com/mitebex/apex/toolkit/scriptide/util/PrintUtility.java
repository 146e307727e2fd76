package com.mitebex.apex.toolkit.scriptide.util;

import com.mitebex.apex.toolkit.scriptide.datamodel.desktop.DesktopFile;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.text.BadLocationException;

/**
 * Prints the text of a desktop file on the default printer through javax.print, one page a job.
 */
public class PrintUtility {

    /** Prints the file under the title; throws if there is no printer or the text can't be read. */
    public void print(String title, DesktopFile file) throws PrintException {
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        if (service == null)
            throw new PrintException("No default printer");
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        if (!service.isDocFlavorSupported(flavor))
            throw new PrintException("The printer " + service.getName() + " can't print " + flavor);

        ArrayList<String> lines;
        try {
            String text = file.getDoc().getText(0, file.getDoc().getLength());
            lines = new ArrayList<String>(Arrays.asList(text.split("\r\n|\r|\n", -1)));
        }
        catch (BadLocationException e) {
            throw new PrintException(e);
        }
        String time = DateFormat.getDateTimeInstance().format(new Date());

        // Each page prints as many lines as fit; the rest go to the next page.
        int pageNum = 1;
        while (!lines.isEmpty()) {
            PrinterPage page = new PrinterPage(title, file.getName(), time, pageNum, lines);
            HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            attributes.add(new JobName(title, null));
            DocPrintJob job = service.createPrintJob();
            job.print(new SimpleDoc(page, flavor, null), attributes);
            int printed = page.getNumLinesPrinted();
            if (printed <= 0)
                break;
            lines = new ArrayList<String>(lines.subList(Math.min(printed, lines.size()), lines.size()));
            pageNum++;
        }
    }
}
