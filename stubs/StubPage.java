// Stand-in for the web page that hosts the applet: creates PrintLabel and calls it as the page's
// script does. Arguments: the printer's name and the label's commands.
import java.util.Base64;

public class StubPage {
	public static void main(String[] args) throws Exception {
		PrintLabel applet = new PrintLabel();
		System.out.println(applet.getPrinters());
		applet.setPrintService_ByName(args[0]);
		System.out.println(applet.getprinterName());
		applet.setCommands(Base64.getEncoder().encodeToString(args[1].getBytes()));
		System.out.println(applet.printLabel());
	}
}
