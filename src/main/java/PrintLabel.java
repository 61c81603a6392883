/*
 * Sends raw printer command bytes to a print service chosen by name. getPrinters fills
 * printservices with the default service first and then the others, and returns their names
 * comma-separated. setPrintService_ByName then picks one of them, and setCommands decodes Base64
 * text into the bytes to send. Lookup and printing each run in a new thread inside a privileged
 * block, and the caller waits with join, so it reads fields that thread has set.
 */
import java.applet.Applet;
import java.io.IOException;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.xml.bind.DatatypeConverter;

public class PrintLabel extends Applet {
	private static final long serialVersionUID = 279486936816595897L;
	String commands = "";
	DocFlavor doc_flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
	DocAttributeSet doc_attribute = null;
	PrintService print_service = null;
	String printerName = "";
	PrintService[] printservices = null;
	Thread thread;
	boolean printed;

	public PrintLabel() {
	}

	/**
	 * Names are compared case-insensitively. With no match, print_service and printerName stay
	 * unchanged, and if several match, the last one wins. getPrinters must run first, because
	 * printservices starts null.
	 */
	public void setPrintService_ByName(String name) throws InterruptedException {
		for (PrintService service : printservices) {
			if (service.getAttribute(PrinterName.class).getValue().toLowerCase().equals(name.toLowerCase())) {
				print_service = service;
				printerName = service.getName();
			}
		}
	}

	public String getPrinters() throws InterruptedException {
		// getting printers list, default printer first
		thread = new Thread() {
			@SuppressWarnings("unused")
			public void run() {
				try {
					AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
						public Object run() throws Exception {
							try {
								PrintService[] ps = PrintServiceLookup.lookupPrintServices(null, null);										
								PrintService ds = PrintServiceLookup.lookupDefaultPrintService();
								
								// One extra slot covers a default service that is missing from ps.
								// pidx counts the filled slots and copyOf trims the array to them,
								// so 3 services with one of them the default gives 3 entries, not
								// 4.
								printservices = new PrintService[ps.length + 1];
								
								int pidx = 0;
							    if (ds!=null ) {
							    	printservices[pidx++] = ds;
								}
							    
							    for(PrintService p : ps){
							        if(p.equals(ds)==false)
							        {
							        	printservices[pidx++] = p;
							        }
							    }
							    printservices = java.util.Arrays.copyOf(printservices, pidx);
		
							} catch (AccessControlException e) {
								// Without lookup permission the list is empty, so getPrinters
								// returns "".
								printservices = new PrintService[0];
							}
							return null;
						}
					});
				} catch (PrivilegedActionException pae) {
				}
			}
		};

		thread.start();
		thread.join();

		// comma-separated list of printer names
		String ret = "";
		for (PrintService service : printservices) {
			// The first name goes in without a leading comma.
			if (ret == "") {
				ret = service.getName();
			} else {
				ret = ret + "," + service.getName();
			}
		}
		return ret;
	}

	public PrintService getPrintService() {
		return print_service;
	}

	public void setprinterName() {
		if(print_service != null) {
			printerName = print_service.getName();
		}
	}
	
	public String getprinterName() {
		return printerName;
	}

	public String getCommands() {
		return commands;
	}

	public void setCommands(String c) throws IOException {
		// ISO-8859-1 maps each decoded byte to one char, so getBytes with the same charset in
		// printLabel gives back the exact bytes. For example, "QUI=" decodes to 0x41 0x42, which
		// becomes "AB".
		commands = new String(DatatypeConverter.parseBase64Binary(c.trim()), "ISO-8859-1");
	}

	public boolean printLabel() throws PrintException, InterruptedException {
		
		if (print_service == null) {
			return false;
		}		
				
		if (commands == null) {
			return false;
		}

		// Reset before each job, because a PrintException is swallowed and must leave false.
		printed = false;
		thread = new Thread() {
			@SuppressWarnings("unused")
			public void run() {
				try {
					AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
						public Object run() throws Exception {
							SimpleDoc doc = new SimpleDoc(commands.getBytes("ISO-8859-1"),DocFlavor.BYTE_ARRAY.AUTOSENSE,null);
							DocPrintJob job = print_service.createPrintJob();
							try {
								job.print(doc, null);
								printed = true;
							} catch (javax.print.PrintException e) {
							}
							// Holds the print thread for 300 ms, which delays the return of
							// printLabel by that much.
							Thread.sleep(300);
							return null;
						}
					});
				} catch (PrivilegedActionException pae) {
				}
			}
		};

		thread.start(); 
		// Blocking until the print thread ends ensures printed is read after the job sets it.
		thread.join();	
		
		return printed;
	}
}
