/*
 * Tests PrintLabel the way a hosting page uses it: listing printers, picking one by name, loading
 * Base64 commands and printing. Each print job writes its bytes to <printer name>.prn in
 * java.io.tmpdir, so the tests read that file back. JUnit builds a fresh PrintLabel for each test,
 * so no chosen printer carries over.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class PrintLabelTest {
	PrintLabel applet = new PrintLabel();

	@Test
	public void listsPrintersDefaultFirst() throws Exception {
		assertEquals("Zebra,Office", applet.getPrinters());
	}

	@Test
	public void choosesPrinterByNameWhateverItsCase() throws Exception {
		applet.getPrinters();
		applet.setPrintService_ByName("oFFICE");
		// An unknown name keeps the earlier choice, so Office is still expected.
		applet.setPrintService_ByName("Nobody");
		assertEquals("Office", applet.getprinterName());
		assertEquals("Office", applet.getPrintService().getName());
	}

	@Test
	public void takesBase64Commands() throws Exception {
		// The leading space and trailing newline must be ignored when decoding.
		applet.setCommands(" XlhBXlha\n");
		assertEquals("^XA^XZ", applet.getCommands());
	}

	@Test
	public void printsCommandsOnChosenPrinter() throws Exception {
		Path prn = Paths.get(System.getProperty("java.io.tmpdir"), "Zebra.prn");
		Files.deleteIfExists(prn);
		applet.setCommands("XkZE6V5YWg==");
		// No printer has been chosen yet, so printing must report false.
		assertFalse(applet.printLabel());
		applet.getPrinters();
		applet.setPrintService_ByName("Zebra");
		assertTrue(applet.printLabel());
		assertArrayEquals(new byte[] { '^', 'F', 'D', (byte) 0xE9, '^', 'X', 'Z' }, Files.readAllBytes(prn));
		Files.delete(prn);
		// A directory at the file's path makes the write fail, which printLabel must report as
		// false.
		Files.createDirectory(prn);
		assertFalse(applet.printLabel());
		Files.delete(prn);
	}
}
