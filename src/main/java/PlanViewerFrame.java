/*
 * Window that holds one PlanDisplay in a scroll pane. File > Export PNG saves the chart as an
 * image. Plan > Load opens a modal PlanEditorDialog and parses its text into tasks with readPlan,
 * which PlanViewApplet also calls. readPlan keeps what follows the first dot on each non-empty
 * line and drops lines that then start with '0'.
 */
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PlanViewerFrame extends JFrame
{
	PlanDisplay pd = new PlanDisplay();

	public PlanViewerFrame()
	{
		initComponents();
		planScrollPane.setViewportView(pd);
	}

	private void initComponents() {
		planScrollPane = new javax.swing.JScrollPane();
		jMenuBar1 = new javax.swing.JMenuBar();
		jMenu2 = new javax.swing.JMenu();
		jMenuItem2 = new javax.swing.JMenuItem();
		jMenu1 = new javax.swing.JMenu();
		jMenuItem1 = new javax.swing.JMenuItem();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Visionneuse de Plan");
		// Closing the window ends the whole program through System.exit, on top of EXIT_ON_CLOSE.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		getContentPane().add(planScrollPane, java.awt.BorderLayout.CENTER);

		jMenu2.setText("File");
		jMenuItem2.setText("Export PNG");
		jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem2ActionPerformed(evt);
			}
		});

		jMenu2.add(jMenuItem2);

		jMenuBar1.add(jMenu2);

		jMenu1.setText("Plan");
		jMenuItem1.setText("Load...");
		jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});

		jMenu1.add(jMenuItem1);

		jMenuBar1.add(jMenu1);

		setJMenuBar(jMenuBar1);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width-504)/2, (screenSize.height-420)/2, 504, 420);
	}

	private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt)
	{
		JFileChooser fc = new JFileChooser();
		// Saves only on approval; any export error is shown in a message box and printed.
		if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{

			try {
				pd.saveAsImage(fc.getSelectedFile());
			  }
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(this, e);
				e.printStackTrace();
			}
		}
	}

	private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		PlanEditorDialog pe = new PlanEditorDialog(this, true);
		// The dialog is modal, so show blocks and pe.ok is read only after the user has closed it.
		pe.show();
		if (pe.ok)
		{
			// setTasks reads the first and last task, so the typed plan must give at least one
			// task line.
			pd.setTasks(readPlan(new BufferedReader(new StringReader(pe.getPlan()))));
		}
	}

	/**
	 * Reads one Task a line, as Load does; PlanViewApplet reads its plan file the same way.
	 */
	static Vector readPlan(BufferedReader r)
	{
		Vector plan = new Vector();
		try {
			for(String line = r.readLine(); line != null; line = r.readLine())
			{
				if (line != null && line.length() > 0)
				{
					// Drops a numbering prefix: "3. Goto(Room1) [0,3600]" becomes "Goto(Room1)
					// [0,3600]". A line with no dot is kept whole, but any dot in it counts,
					// wherever it is.
					int i = line.indexOf('.');
					if (i >= 0) line = line.substring(i+1).trim();
					if (line.length() > 0 && line.charAt(0) != '0') plan.add(new Task(line));
				}
			}
		} catch(Exception e) {e.printStackTrace();}
		return plan;
	}

	private void exitForm(java.awt.event.WindowEvent evt) { System.exit(0); }

	public static void main(String args[])
	{
		PlanViewerFrame frame = new PlanViewerFrame();
		frame.show();
	}

	private javax.swing.JMenu jMenu1;
	private javax.swing.JMenu jMenu2;
	private javax.swing.JMenuBar jMenuBar1;
	private javax.swing.JMenuItem jMenuItem1;
	private javax.swing.JMenuItem jMenuItem2;
	private javax.swing.JScrollPane planScrollPane;
}
