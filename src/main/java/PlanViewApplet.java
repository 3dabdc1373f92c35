import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JApplet;

/**
 * Applet showing, in its centre scroll pane, the Gantt chart of the plan file that its "plan"
 * parameter names, relative to the page.
 */
public class PlanViewApplet extends JApplet
{

	@Override
	public void init()
	{
		initComponents();

		PlanDisplay pd = new PlanDisplay();
		jScrollPane1.setViewportView(pd);
		try {
			URL url = new URL(getDocumentBase(), getParameter("plan"));
			pd.setTasks(PlanViewerFrame.readPlan(new BufferedReader(new InputStreamReader(url.openStream()))));
		} catch(Exception e) {e.printStackTrace();}

	}

	private void initComponents()
	{
		jScrollPane1 = new javax.swing.JScrollPane();

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

	}

	private javax.swing.JScrollPane jScrollPane1;
}
