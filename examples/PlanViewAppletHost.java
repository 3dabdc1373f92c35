// Stands in for the browser that hosts PlanViewApplet, as no applet viewer exists for this Java:
// it hands the applet the page's part, its "plan" parameter (the first argument) and a document
// base (the current folder), calls init() and start(), and shows it in a window. From the project
// root, after mvn -B -q compile:
//   java -cp target/classes examples/PlanViewAppletHost.java plan.txt

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

public class PlanViewAppletHost
{
	public static void main(String[] args) throws Exception
	{
		URL base = new File("").getAbsoluteFile().toURI().toURL();
		PlanViewApplet applet = new PlanViewApplet();
		applet.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return "plan".equals(name) ? args[0] : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		applet.start();

		JFrame frame = new JFrame("Plan View Applet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(800, 400);
		frame.setVisible(true);
	}
}
