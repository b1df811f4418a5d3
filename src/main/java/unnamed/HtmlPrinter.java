package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

/**
 * Prints an HTML document page by page by painting only the leaf views that fit the current page.
 * lastPrintedPage, pageOffset and nextPageTop carry over between calls.
 */
public class HtmlPrinter implements Printable { 

	public int lastPrintedPage = -1;
	public JEditorPane editor;
	public double nextPageTop = 0;
	public double pageOffset = 0;
	public boolean shrinkToFit = true;
	public PageFormat pageFormat;
	public PrinterJob printerJob;
	  
	  public HtmlPrinter() {
		  super();
		  
		  pageFormat = new PageFormat();
		  printerJob = PrinterJob.getPrinterJob();
	  }
	  
	  /**
	   * The print system may call this more than once for the same page index. Offsets advance
	   * only when the page index is greater than lastPrintedPage, so repeated calls render the
	   * same slice.
	   */
	  public int print(Graphics g, PageFormat pageFormat, int page) { 
		  double scale = 1.0;

		  int result = Printable.PAGE_EXISTS;
		  Graphics2D g2d = (Graphics2D)g;
		  
		  // Set bounds to default size for minimums in each render
		  editor.setSize((int)pageFormat.getImageableWidth(),Integer.MAX_VALUE);
		  editor.validate();
	 
		  View rootView = editor.getUI().getRootView(editor);
		  
		  // Example: an 800-wide document on a 400-wide page gives a scale of 0.5, and the clip is
		  // then divided by 0.5 so it covers the page in unscaled units.
		  if (shrinkToFit && editor.getMinimumSize().getWidth() > pageFormat.getImageableWidth()){
			  scale = pageFormat.getImageableWidth() / editor.getMinimumSize().getWidth();
			  g2d.scale(scale,scale);
		  }

		  // Must be called after scale, so non-scaled component, so can be divided by scale
		  g2d.setClip((int)(pageFormat.getImageableX()/scale), (int)(pageFormat.getImageableY()/scale),  (int)(pageFormat.getImageableWidth()/scale), (int)(pageFormat.getImageableHeight()/scale));

		  // Calc top of current page, only when new page
		  if (page > lastPrintedPage){
			  lastPrintedPage = page;
			  // The next page starts at the top of the first leaf that did not fit, so no line is
			  // split. For example, a line starting at 700 that crosses a page bottom at 720 adds
			  // 700 to the offset.
			  pageOffset = pageOffset + nextPageTop; // add previous pages on bottom to position on current top
			  nextPageTop = g2d.getClipBounds().getHeight(); // default to height of page
		  }

		  // Move the origin to the top left of the printable area
		  g2d.translate(g2d.getClipBounds().getX(),g2d.getClipBounds().getY());

		  // Whole document, shifted up by the height of the pages already printed
		  Shape pageBox = new Rectangle(0, (int)-pageOffset, (int)editor.getMinimumSize().getWidth(), (int)editor.getPreferredSize().getHeight());
	   
		  // Paint current view for current page
		  boolean contentExistsOnPage = paintView(g2d, pageBox, rootView);
		  
		  // NO_SUCH_PAGE means no leaf ends at or below the page top. The paging state is reset so
		  // the next job starts from page zero.
		  if(contentExistsOnPage) { 
			  result = Printable.PAGE_EXISTS; 
		  }else { 
			  result = Printable.NO_SUCH_PAGE; 

			  // Reset for next print
			  pageOffset = 0;
			  nextPageTop = 0;
			  lastPrintedPage = -1;
		  } 
		  return result; 
	  } 

	  /**
	   * loadDocument must come first, because print works on editor.
	   */
	  public void printHtml(HTMLDocument document) { 
	    	loadDocument(document);
		  	startPrint();
	  } 
	  
	  /**
	   * Printing starts only if the user confirms the print dialog. A PrinterException also resets
	   * the paging state.
	   */
	  public void startPrint() { 
		  if(printerJob.printDialog()) {
			  printerJob.setPrintable(this, pageFormat); 

			  try { 
				  printerJob.print(); 
			  } catch (PrinterException e) { 
				  // Reset for next print
				  pageOffset = 0;
				  nextPageTop = 0;
				  lastPrintedPage = -1;
				  
				  System.out.println("Error Printing Document");
			  }
		  } 
	  } 

	   public boolean paintView(Graphics2D g2d, Shape pageBox, View view) {
	      boolean contentExistsOnPage = false;
	      Rectangle pageBounds = g2d.getClipBounds();

	      int viewCount = view.getViewCount();

	      if (viewCount > 0) { // recurse all sub-views
	         for (int i = 0; i < viewCount; i++) {
	            Shape currentChildAllocation = view.getChildAllocation(i, pageBox);
	            if (currentChildAllocation != null) {
	               View child = view.getView(i);
	               if (paintView(g2d, currentChildAllocation, child)) {
	                  contentExistsOnPage = true;
	               }
	            }
	         }
	      }else{ // paint leaf view
	         // Leaves that end above the page top were printed on earlier pages and are skipped
	         // here.
	         if (pageBox.getBounds().getMaxY() >= pageBounds.getY()) {
	            contentExistsOnPage = true;
	            
	            // Paint leaf element that is taller than the page
	            if (pageBox.getBounds().getHeight() > pageBounds.getHeight() && pageBox.intersects(pageBounds)){
	            	// A leaf taller than a page is painted on every page it intersects, so it is
	            	// clipped across pages and does not stop progress.
	            	view.paint(g2d, pageBox);
	            }else	if (pageBox.getBounds().getY() >= pageBounds.getY()) {
	            	// Paint if fully on page
		            if (pageBox.getBounds().getMaxY() <= pageBounds.getMaxY()){
		            	view.paint(g2d, pageBox);
		            }else{
		            	// If element on page, but extends to next page then save location if less then current
		            	if (pageBox.getBounds().getY() < nextPageTop){
		            		nextPageTop = pageBox.getBounds().getY();
		            	}
		            }
	            }
	         }
	      }
	      return contentExistsOnPage;
	   }
	   
		/**
		 * Set the content type of the editor.
		 *
		 * @param contentType  content type
		 */
		public void setContentType(String contentType) {
			editor.setContentType(contentType);
		}

		/**
		 * Create a new editor holding the HTML document.
		 *
		 * @param document  HTML document
		 */
		public void loadDocument(HTMLDocument document) {
			editor = new JEditorPane();
			setDocumentWithType("text/html", document);
		}

		/**
		 * Set document with the given content type.
		 *
		 * @param contentType  content type
		 * @param doc  document
		 */
		public void setDocumentWithType(String contentType, Document doc) {
			setContentType(contentType);
			editor.setDocument(doc);
		}  
}
