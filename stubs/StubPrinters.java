// Stand-in for the printers of the user's machine, a device these machines lack: "Office" and
// "Zebra" (the default), found through javax.print.PrintServiceLookup. A printer's job writes the
// doc's bytes to <printer name>.prn in java.io.tmpdir, replacing the last job's;
// a job that cannot write it fails with PrintException.
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.standard.PrinterName;

public class StubPrinters extends PrintServiceLookup {
	static final PrintService[] printers = { printer("Office"), printer("Zebra") };

	static PrintService printer(String name) {
		return (PrintService) Proxy.newProxyInstance(null, new Class<?>[] { PrintService.class }, (service, method, args) -> {
			switch (method.getName()) {
			case "getName":
				return name;
			case "getAttribute":
				return new PrinterName(name, null);
			case "createPrintJob":
				return Proxy.newProxyInstance(null, new Class<?>[] { DocPrintJob.class }, (job, print, doc) -> {
					try {
						return Files.write(Paths.get(System.getProperty("java.io.tmpdir"), name + ".prn"), (byte[]) ((Doc) doc[0]).getPrintData());
					} catch (IOException e) {
						throw new PrintException(e);
					}
				});
			default: // equals
				return service == args[0];
			}
		});
	}

	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		return printers;
	}

	public PrintService[] getPrintServices() {
		return printers;
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return null;
	}

	public PrintService getDefaultPrintService() {
		return printers[1];
	}
}
