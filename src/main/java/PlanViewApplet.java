import javax.swing.JApplet;

/**
 * Applet holding an empty scroll pane in its centre.
 */
public class PlanViewApplet extends JApplet
{

	@Override
	public void init()
	{
		initComponents();

		getParameter("plan");

	}

	private void initComponents()
	{
		jScrollPane1 = new javax.swing.JScrollPane();

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

	}

	private javax.swing.JScrollPane jScrollPane1;
}
