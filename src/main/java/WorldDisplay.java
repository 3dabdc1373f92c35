/*
 * Swing panel that draws a World in layers: floors, walls, doors, optional link lines, waypoint
 * dots, stands with their captions, centred labels and, once a SimulationState is set, the robot
 * marker on top. setState stores the state and repaints, and paintComponent reads the World's
 * public collections directly, so the drawing follows any change to them at the next repaint.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class WorldDisplay extends JPanel
{
  
  protected World world;
  protected SimulationState currentState;
  protected Rectangle bound;
  
  public boolean showEdges = true;
  
  
  public WorldDisplay (World world)
  {
    super ();
    this.world = world;
    // The bound is taken once here; changes to the world later do not resize the panel.
    bound = world.getBound();
    setSize (bound.getSize());
  }
  
  
  
  
  public void setState (SimulationState state)
  {
    currentState = state;
    repaint();
  }
  
  
  
  public void paintComponent (Graphics g)
  {
    super.paintComponent(g);
    
    Graphics2D g2 = (Graphics2D) g;
    
    for (int i=0; i<world.floors.size(); i++)
    {
      World.Floor f = world.floors.get(i);
      g2.setColor(f.color);
      g2.fillPolygon(f.polygon);
    }
    
    g2.setColor(Color.black);
    for (int i=0; i<world.walls.size(); i++)
    {
      World.Wall w = world.walls.get(i);
      // Each wall's own size sets the line width.
      g2.setStroke(new BasicStroke(w.size));
      g2.drawLine(w.x1, w.y1, w.x2, w.y2);
    }
    
    g2.setColor(Color.magenta);
    for (int i=0; i<world.doors.size(); i++)
    {
      World.Door d = world.doors.get(i);
      // The second end is recomputed from the door's current openAngle at every paint.
      g2.drawLine(d.x, d.y, d.getX2(), d.getY2());
    }
    
    
    // Back to a 1-pixel stroke so link lines and dots are not drawn at the last wall's width.
    g2.setStroke(new BasicStroke());
    
    g2.setColor(Color.lightGray);
    // showEdges sits in the loop test, so turning it off skips every link line.
    for (int i=0; showEdges && i<world.edges.size(); i++)
    {
      World.Waypoint[] wp = world.edges.get(i);
      g2.drawLine(wp[0].x, wp[0].y, wp[1].x, wp[1].y);
    }
    
    
    g2.setColor(Color.black);
    for (int i=0; i<world.waypoints.size(); i++)
    {
      World.Waypoint w = world.waypoints.get(i);
      // A 9-pixel dot centred on the waypoint.
      g2.fillOval (w.x-4, w.y-4, 9, 9);
    }
    
    
    
    
    
    FontMetrics fm = g2.getFontMetrics();
    
    for (int i=0; i<world.stands.size(); i++)
    {
      World.Stand s = world.stands.get(i);
      
      g2.setStroke(new BasicStroke(3.0F));
      g2.setColor(s.color);
      g2.drawLine(s.x1, s.y1, s.x2, s.y2);
      g2.setColor(Color.black);
      
      // Values outside 1 to 4, including 0, draw no caption.
      if (s.labelPos > 0)
      {
        switch (s.labelPos)
        {
          case 1:
            g2.drawString(s.text, s.x1, s.y1 - 10);
            break;
            
          case 2:
            g2.drawString(s.text, s.x1 + 3, s.y1 + 10);
            break;
            
          case 3:
            g2.drawString(s.text, s.x1, s.y1 + 10);
            break;
            
          case 4:
            // Right-aligns the caption to end 4 pixels left of the start point, e.g. a
            // 30-pixel-wide text at x1 = 100 starts at 66.
            int t = fm.stringWidth(s.text);
            g2.drawString(s.text, s.x1 - 4 - t, s.y1 + 14);
            break;  
        } 
      } 
    }
    
    g2.setStroke(new BasicStroke());
    fm = g2.getFontMetrics();
    
    for (int i=0; i<world.labels.size(); i++)
    {
      World.Label l = world.labels.get(i);
      
      g2.setColor(l.color);
      // Centres the text on the label point: e.g. a 40-pixel-wide text at x = 200 starts at 180,
      // and the baseline sits half a line height above y.
      int x = l.x - fm.stringWidth(l.text) / 2;
      int y = l.y - fm.getHeight() / 2;
      
      g2.drawString(l.text, x, y);
    }
    
    if (currentState != null)
    {
      g2.setColor(Color.red);
      // An 11-pixel dot with a 31-pixel ring, both centred on the robot position.
      g2.fillOval(currentState.robotPosX - 5, currentState.robotPosY - 5, 11, 11);
      g2.drawOval(currentState.robotPosX - 15, currentState.robotPosY - 15, 31, 31);
    }
  }
  
  
  public Dimension getPreferredSize ()
  {
    return bound.getSize();
  }
}
