/*
 * Draws a plan as a timeline chart with one row per Task and a time axis in seconds, at 15 seconds
 * a pixel. setTasks stores the tasks, widens the time window to whole hours and resizes the panel.
 * paintComponent draws the grid and the task bars from that window. highlightTask shades one row,
 * and it relies on the next paint to set highlightRect before its queued scroll runs.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class PlanDisplay extends JPanel
{
	protected Vector tasks = null;

	protected int minTime = 0;
	protected int maxTime = 3600;

	protected int highlightedTask = -1;
	protected Rectangle highlightRect;

	protected static final int secondPerPixel = 15;

	protected static final int marginLeft = 30;
	protected static final int marginRight = 30;

	protected static final int taskHeight = 25;

	public PlanDisplay()
	{
		setSize(100,100);
		setBackground(Color.white);
	}

	public void setTasks(Vector tasks)
	{
		this.tasks = tasks;

		// Assumes the first task has the earliest start and the last one the latest end. The
		// window is rounded out to whole hours: a minBegin of 4000 becomes 3600, and a maxEnd of
		// 10801 becomes 14400.
		minTime = ((Task)tasks.firstElement()).minBegin;
		minTime -= (minTime % 3600);

		maxTime = ((Task)tasks.lastElement()).maxEnd;
		maxTime = ((maxTime + 3600 - 1)/3600) * 3600;

		setSize(getPreferredSize());
		highlightedTask = -1;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		g.setFont(new Font("Default", Font.BOLD, 16));
		FontMetrics fm = g.getFontMetrics();

		// One grid line every 15 minutes (900 s). Every fourth line falls on a whole hour, is
		// black and is labelled: with minTime 0, h=4 lies at x=30+3600/15=270 and reads "1:00".
		for(int h=minTime/(60*15);h<=maxTime/(60*15);h++)
		{
			g.setColor((h % 4)==0?Color.black:Color.gray);
			int x = marginLeft + (h * 60*15 - minTime)/secondPerPixel;
			g.drawLine(x, taskHeight, x, getHeight()-taskHeight);

			if ((h % 4) == 0)
			{
				g.setColor(Color.black);
				String str = ""+(h/4)+":00";
				int w = fm.stringWidth(str);
				g.drawString(str, x-w/2, 18);
			}
		}

		if (tasks == null) return;

		g.setColor(Color.lightGray);
		// The loop runs to size() inclusive, so n tasks get n+1 lines that bound every row.
		for(int i=0;i<=tasks.size();i++)
		{
			int y = taskHeight + i * taskHeight;
			g.drawLine(marginLeft, y, marginLeft+(maxTime-minTime)/secondPerPixel, y);
		}

		for(int i=0;i<tasks.size();i++)
		{
			Task task = (Task)tasks.get(i);

			// x1..x4 mark the earliest start, latest start, earliest end and latest end. The green
			// band spans x1..x4, the red strip x2..x4 along the bottom, and the blue strip x1..x3
			// along the top.
			int x1 = marginLeft+(task.minBegin-minTime)/secondPerPixel;
			int x2 = marginLeft+(task.maxBegin-minTime)/secondPerPixel;

			int x3 = marginLeft+(task.minEnd-minTime)/secondPerPixel;
			int x4 = marginLeft+(task.maxEnd-minTime)/secondPerPixel;

			int y1 = taskHeight + i * taskHeight + 2;

			if (highlightedTask == i+1) highlightRect = new Rectangle(x1-100, y1-taskHeight+5, x4-x1+200, y1+taskHeight);

			if (highlightedTask == i)
			{
				g.setColor(new Color(255,0,0,64));
				int yr = taskHeight + i*taskHeight;
				g.fillRect(marginLeft, yr, (maxTime-minTime)/secondPerPixel, taskHeight);
			}

			g.setColor(new Color(0,255,0,64));
			g.fillRect(x1, y1, x4-x1, taskHeight-2);
			g.setColor(Color.red);
			g.fillRect(x2, y1+taskHeight-6, x4-x2, 6);
			g.setColor(Color.blue);
			g.fillRect(x1, y1, x3-x1, 6);

			g.setColor(Color.black);
			int wt = fm.stringWidth(task.description);
			// The description goes left of the bar when it fits between the margin and x1, and
			// otherwise right of the bar.
			int xt = wt + marginLeft < x1 ? x1-wt-5 : x4+5;
			g.drawString(task.description, xt, y1+14);

			String number = ""+(i+1)+".";
			wt = fm.stringWidth(number);
			g.drawString(number, marginLeft-wt-2, y1+16);
		}
	}

	public void highlightTask(int index)
	{
		this.highlightedTask = index;
		repaint();
		// highlightRect is set by the paint that repaint queues, so the scroll is queued after it.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() { if (highlightRect != null) scrollRectToVisible(highlightRect); }
		});
	}

	@Override
	public Dimension getPreferredSize()
	{
		int nt = tasks == null ? 10 : tasks.size();
		// Width is both margins plus the window in pixels, so 0..10800 gives 60+720=780. Height
		// leaves two spare rows and assumes 10 rows before any tasks are set.
		return new Dimension(2*marginLeft+(maxTime-minTime)/secondPerPixel, taskHeight * 2 + nt * taskHeight);
	}

	public void saveAsImage(File file) throws IOException
	{
		BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		// Paints into an image of the panel's current size, not its preferred size.
		paintComponent(image.getGraphics());
		ImageIO.write(image, "PNG", file);
	}
}
