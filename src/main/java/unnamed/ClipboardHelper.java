/*
 * Copies text to the system clipboard, registering itself as the owner, and reads text back from
 * it.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public final class ClipboardHelper implements ClipboardOwner {

	/**
	 * Losing ownership needs no handling, since the class keeps nothing after copying.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	public void copyToClipboard(String text) {
		StringSelection contents = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, this);
	}
	
	/**
	 * Returns the clipboard text, or an empty string when the clipboard is empty, holds no text,
	 * or cannot be read.
	 */
	public String pasteFromClipboard() {
		String str = "";
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		boolean hasText = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
		if (hasText) {
			try {
				str = (String)contents.getTransferData(DataFlavor.stringFlavor);
			}
			catch (UnsupportedFlavorException e) {
				str = "";
			}
			catch (IOException e) {
				str = "";
			}
		}
		return str;
	}
}
