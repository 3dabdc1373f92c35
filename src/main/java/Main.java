/*
 * Shows a PlanDisplay in a scrolling 800 x 600 window and fills it with three fixed test tasks,
 * each built from one line of text.
 */
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class Main
{
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Plan Viewer");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		PlanDisplay pd = new PlanDisplay();

		JScrollPane sp = new JScrollPane(pd);
		frame.getContentPane().add(sp);
		frame.setSize(800,600);
		frame.setVisible(true);

		// setTasks reads the first and last Task to size the time axis, so the list it gets must
		// not be empty.
		pd.setTasks(getTest());
	}

	public static Vector getTest()
	{
		Vector v = new Vector();

		v.add(new Task("Goto(Room1) [0,3600][3000,600]"));
		v.add(new Task("ShowPres(Room1) [3600,7200][3600,7200]"));
		v.add(new Task("Goto(StartPlace) [7200,10800][10200,7800]"));

		return v;
	}
}
