package app.print;

import app.lookup.ClassAliasLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Printing helpers for AWT components.
 */
public class PrintSupport {

  // Maps a printer Graphics to its PrintJob while a component is being printed
  private static Hashtable printJobs = new Hashtable();

  /**
   * Null unless g is the Graphics of a job currently inside printComponent.
   */
  private static PrintJob findPrintJob(Graphics g) { return (PrintJob) printJobs.get(g); }

  private PrintSupport() { }

  private static boolean printProbed    = false;
  private static boolean printerAvailable = false;

  public static boolean isPrintGraphicsAvailable() {
    // Probed only once; any Throwable while loading leaves printerAvailable false.
    if(!printProbed) {
      try {
        printerAvailable = ClassAliasLoader.loadClass("java.awt.PrintGraphics")!=null;
      } catch(Throwable t) { }
      printProbed = true;
    }
    return printerAvailable;
  }

  public static int drawCenteredString(Graphics g, String s) {
    PrintJob pj = findPrintJob(g);

    if(pj!=null) {
      Dimension pageDim = pj.getPageDimension();

      FontMetrics fm        = g.getFontMetrics();

      int         strWidth  = fm.stringWidth(s);
      // Clamped to 0 when the string is wider than the page; e.g. page 600 and string 200 give
      // 200.
      int         xPos      = Math.max(0, (pageDim.width - strWidth)/2);
      int         ascent    = fm.getAscent();

      // Gray rules fill each side, stopping MARGIN short of the text; they are skipped when
      // the gap is too small.
      if(xPos > MARGIN) {
          g.setColor(Color.lightGray);
          g.fillRect(0, ascent/2, xPos-MARGIN, 2);
          g.fillRect(xPos+strWidth+MARGIN, ascent/2, xPos-MARGIN, 2);
      }

      g.setColor(Color.black);
      g.drawString(s, xPos, ascent);
      return fm.getHeight();
    } else {
      return 0;
    }
  }

  public static boolean isPrinter(Graphics g) {
    try {
      // Reads printerAvailable without probing, so this stays false until isPrintGraphicsAvailable
      // has found the class.
      return printerAvailable && g instanceof PrintGraphics;
    } catch(Throwable t) {
      System.out.println("isPrinter:"+t);
      return false;
    }
  }

  private static final int MARGIN = 5;

  public static void printComponent(Frame f, Component c, String title) {
    // Put up a dialog for printer info
    PrintJob pj = f.getToolkit().getPrintJob(f, title, new Properties());
    if(pj==null) // if user clicks Cancel
      return;
    Graphics pg = pj.getGraphics();
    // Registered before printAll so drawCenteredString can find the job while painting; removed
    // again after an Exception too.
    printJobs.put(pg, pj);
    try {
      c.printAll(pg);
    } catch(Exception x) {
      x.printStackTrace();
    }
    printJobs.remove(pg);
    pg.dispose();     // Flush page
    pj.end();         // End the print job
  }

}
