/*
 * Checks how a PlanDisplay sizes itself and exports an image, and how the applet gets from its
 * "plan" parameter to a shown PlanDisplay. The first test feeds tasks from Main.getTest() and from
 * PlanViewerFrame.readPlan, then compares width, height and the saved PNG. The second gives the
 * applet a stub whose document base is a temporary folder holding plan.txt. It calls init() and
 * digs the PlanDisplay out of the scroll pane.
 */
import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JScrollPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlanViewTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void planDisplayWidensToWholeHoursAndSavesAPngOfItsSize() throws Exception
	{
		PlanDisplay pd = new PlanDisplay();
		pd.setTasks(Main.getTest());
		// The expected width is 2 × 30 plus 3600 / 15 = 240 per whole hour, and here there are
		// three hours.
		assertEquals(2 * 30 + 3 * 3600 / 15, pd.getWidth());

		// The blank line and "2. 0 note" yield no task. The two tasks span 4000 to 7201 seconds,
		// which widens to the hours 1 through 3, giving 60 + 2 × 240.
		pd.setTasks(PlanViewerFrame.readPlan(new BufferedReader(new StringReader(
			"1. Goto(Room1) [4000,5000][4500,4800]\n\n2. 0 note\n3. ShowPres(Room1) [5000,7201][5000,7201]\n"))));
		assertEquals(2, pd.tasks.size());
		assertEquals(2 * 30 + 2 * 3600 / 15, pd.getWidth());
		assertEquals(4 * 25, pd.getHeight());

		File png = tmp.newFile("plan.png");
		// The PNG written must have exactly the component's own size.
		pd.saveAsImage(png);
		BufferedImage image = ImageIO.read(png);
		assertEquals(pd.getWidth(), image.getWidth());
		assertEquals(pd.getHeight(), image.getHeight());
	}

	@Test
	public void appletShowsThePlanFileThatItsParameterNamesRelativeToThePage() throws Exception
	{
		File page = tmp.newFolder();
		Files.write(new File(page, "plan.txt").toPath(),
			"1. Goto(Room1) [0,3600][3000,600]\n2. Goto(StartPlace) [3600,7200][6600,4200]\n".getBytes());
		URL base = page.toURI().toURL();
		PlanViewApplet applet = new PlanViewApplet();
		applet.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return "plan".equals(name) ? "plan.txt" : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		// After init() the content pane's first component must be a scroll pane viewing the
		// PlanDisplay.
		PlanDisplay pd = (PlanDisplay)((JScrollPane)applet.getContentPane().getComponent(0)).getViewport().getView();
		assertEquals(2, pd.tasks.size());
		// The description is the text before the time brackets.
		assertEquals("Goto(StartPlace)", ((Task)pd.tasks.get(1)).description);
	}
}
