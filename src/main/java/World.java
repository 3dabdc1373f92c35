/*
 * Holds the map of a site (floors, walls, stands, labels, doors and named waypoints) and derives a
 * route graph over the waypoints from it. getBound measures the drawn extent. buildNavigationEdges
 * links each waypoint to the others it can see past every wall and stand, using the ray tests at
 * the end of the class. buildNavigationTable then turns those links into all-pair path lengths and
 * next-hop indices, so it must run after buildNavigationEdges and again whenever waypoints, walls
 * or stands change.
 */
import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class World
{
  
  
  protected Vector<Floor> floors;
  protected Vector<Wall> walls;
  protected Vector<Label> labels;  
  protected Vector<Stand> stands;
  protected Vector<Waypoint> waypoints;
  protected Vector<Door> doors;
  /**
   * Each entry is a pair {from, to} added by buildNavigationEdges; both directions of a link can
   * appear as separate entries.
   */
  protected Vector<Waypoint[]> edges;
  /**
   * Keyed by the upper-cased waypoint name, and left null until buildWaypointsTable runs.
   */
  protected Hashtable<String, Waypoint> tWaypoints;
  /**
   * Keyed by the lower-cased door name; only addDoor keeps it in step with doors.
   */
  protected Hashtable<String, Door> tDoors;
  
  /**
   * neighbours[i] holds indices into waypoints of the waypoints linked from waypoint i.
   */
  protected TreeSet[] neighbours;
  /**
   * distances[a][b] is the shortest path length found from waypoint a to b, Double.MAX_VALUE while
   * no path is known.
   */
  protected double[][] distances;
  /**
   * navigationTable[a][b] is the index of the waypoint to step to first when going from a to b: a
   * itself when a equals b, and -1 when no route exists.
   */
  protected int[][] navigationTable;
  
  
  public World ()
  {
    floors = new Vector<Floor> ();
    walls = new Vector<Wall> ();
    labels = new Vector<Label> ();
    stands = new Vector<Stand> ();
    waypoints = new Vector<Waypoint> ();
    doors = new Vector<Door> ();
    edges = new Vector<Waypoint[]> ();
    // tWaypoints is not created here, so lookups before buildWaypointsTable meet a null table.
    tDoors = new Hashtable<String, Door> ();
  }
  
  
  /**
   * Unions the boxes of floors, walls, stands and waypoints; labels and doors do not widen it.
   */
  public Rectangle getBound ()
  {
    Rectangle bound = null;
    
    for (int i=0; i<floors.size(); i++)
    {
      Floor f = floors.get(i);
      if (bound == null)
        bound = f.polygon.getBounds();
      else
        bound = bound.union(f.polygon.getBounds());
    }
    
    for (int i=0; i<walls.size(); i++)
    {
      Wall w = walls.get(i);
      // A wall along an axis gives a box of zero width or height, e.g. (5,0)-(5,20) gives x 5,
      // width 0, height 20.
      Rectangle r = new Rectangle (Math.min(w.x1, w.x2), Math.min(w.y1, w.y2), Math.abs(w.x2-w.x1), Math.abs(w.y2-w.y1));
      if (bound == null)
        bound = r;
      else
        bound = bound.union(r);
    } 
    
    for (int i=0; i<stands.size(); i++)
    {
      Stand s = stands.get(i);
      Rectangle r = new Rectangle (Math.min(s.x1, s.x2), Math.min(s.y1, s.y2), Math.abs(s.x2-s.x1), Math.abs(s.y2-s.y1));
      if (bound == null)
        bound = r;
      else
        bound = bound.union(r);
    }
    
    for (int i=0; i<waypoints.size(); i++)
    {
      Waypoint wp = waypoints.get(i);
      // A waypoint counts as a 1x1 box at its point.
      Rectangle r = new Rectangle (wp.x, wp.y, 1, 1);
      if (bound == null)
        bound = r;
      else
        bound = bound.union(r);
    }
    
    // With no floors, walls, stands or waypoints, a 100x100 box at the origin is used.
    if (bound == null)
      bound = new Rectangle (0, 0, 100, 100);
    
    return bound;
  }
  
  
  
  /**
   * Rebuilds the name table from scratch; when two waypoints share a name regardless of case, the
   * later one in the list wins.
   */
  public void buildWaypointsTable ()
  {
    tWaypoints = new Hashtable<String, Waypoint> ();
    for (int i=0; i<waypoints.size(); i++)
    {
      Waypoint wp = waypoints.get(i);
      tWaypoints.put(wp.name.toUpperCase(), wp);
    }
  }
  
  
  public void addDoor (Door door)
  {
    doors.add(door);
    // A second door with the same name replaces the first in the table, but both stay in doors and
    // both are drawn.
    tDoors.put(door.name.toLowerCase(), door);
  }
  
  
  
  
  /**
   * Must run before buildNavigationTable, which reads neighbours. A waypoint that sees no other
   * waypoint gets an empty set and no edges.
   */
  public void buildNavigationEdges ()
  {
    // Rebuilt from scratch each call, and edges is emptied, so repeated calls do not pile up
    // links.
    neighbours = new TreeSet[waypoints.size()];
    edges.clear();
    
    for (int i=0; i<waypoints.size(); i++)
    {
      neighbours[i] = new TreeSet<Integer>();
      // Distance to the nearest visible waypoint, which sets the reach of this waypoint's links.
      double mindistance = Double.MAX_VALUE;
      Vector<Waypoint[]> visiblePairs = new Vector<Waypoint[]>();
      Vector<Integer> visibleIndexes = new Vector<Integer>();
      Waypoint w1 = waypoints.get(i);
      
      for (int j=0; j<waypoints.size(); j++)
        if (i != j)
        {
          Waypoint w2 = waypoints.get(j);
          double distance = w1.distance(w2);
          
          // checking for obstacles on the path
          double dist_obs = intersects (w1.x, w1.y, w2.x-w1.x, w2.y-w1.y);
          // The ray parameter is measured in units of the vector w1 to w2, so 1.0 is exactly at
          // w2; only a nearest wall or stand crossing beyond w2, or none at all
          // (Double.MAX_VALUE), counts as a clear view, and a crossing exactly at w2 blocks it.
          if (dist_obs > 1.0)
          {
            // the dots can see each other
            visiblePairs.add(new Waypoint[] {w1, w2});  // save the pair of the waypoints
            
            if (distance < mindistance)
              mindistance = distance;
            
            // Kept in step with visiblePairs, so entry k of each refers to the same waypoint.
            visibleIndexes.add(new Integer(j));
          }
        }
      
      // build edges from the pairs of waypoints to the neighbour with distance <= 3.5 * mindistance
      for (int k=0; k<visiblePairs.size(); k++)
      {
        Waypoint w2 = visiblePairs.get(k)[1];
        double distance = w1.distance(w2);
        
        // E.g. if the nearest visible waypoint is 10 away, visible ones up to 35 away get links,
        // and one 40 away does not.
        if (distance <= 3.5 * mindistance)
        {
          edges.add(new Waypoint[] {w1, w2});
          
          neighbours[i].add(visibleIndexes.get(k));
        }
      }      
    }    
  }
  
    
  
  
  
  /**
   * Relaxes paths through the neighbour sets until nothing improves, filling distances and
   * navigationTable for every pair of waypoints; it reads neighbours, so buildNavigationEdges must
   * run first.
   */
  public void buildNavigationTable()
  {
    distances = new double[waypoints.size()][waypoints.size()];
    navigationTable = new int[waypoints.size()][waypoints.size()];
    
    for (int i=0; i<waypoints.size(); i++)
      for (int j=0; j<waypoints.size(); j++)
    {
      distances[i][j] = Double.MAX_VALUE;
      navigationTable[i][j] = -1;
    }
    
    // Indices whose rows may still improve paths; a TreeSet keeps each index once and hands them
    // out lowest first.
    TreeSet<Integer> open = new TreeSet<Integer>();
    for (int i=0; i<waypoints.size(); i++)
    {
      // A waypoint reaches itself at distance 0 with itself as the next hop.
      navigationTable[i][i] = i;
      distances[i][i] = 0.0;
      open.add(new Integer(i));
      int j;
      
      // initial discoveries
      Iterator iter = neighbours[i].iterator();
      while (iter.hasNext())
      {
        j = ((Integer)iter.next()).intValue();
        
        Waypoint wp1 = waypoints.get(i);
        Waypoint wp2 = waypoints.get(j);
        // Written both ways, and i is listed as a neighbour of j too, so a link listed by only
        // one end is still usable and relaxed in both directions.
        distances[i][j] = distances[j][i] = wp1.distance(wp2);
        navigationTable[i][j] = j;
        navigationTable[j][i] = i;
        neighbours[j].add(new Integer(i));
      }
    }
    
    // Runs until a full pass over the open indices improves no distance.
    while (!open.isEmpty())
    {
      Integer first = open.first();
      open.remove(first);
      int i = first.intValue();
      
      Iterator iter = neighbours[i].iterator();
      while (iter.hasNext())
      {
        int j = ((Integer)iter.next()).intValue();
        
        // Tries reaching k from neighbour j by way of i: e.g. with i to j 3 and i to k 4, a stored
        // j to k of 10 drops to 7.
        for (int k=0; k<waypoints.size(); k++)
          if (distances[i][j] + distances[i][k] < distances[j][k])
        {
          distances[j][k] = distances[i][j] + distances[i][k];
          // i is a direct neighbour of j, so it is the first step on the improved route from j to
          // k.
          navigationTable[j][k] = i;
          
          // Both rows are queued again because their new lengths may shorten other paths.
          open.add(new Integer(j));
          open.add(new Integer(k));
        }
      }
    }    
    
  }
  
  
  
  
  
  
  /**
   * A filled area drawn under everything else; it is not an obstacle in the ray tests.
   */
  public static class Floor
  {
    public Polygon polygon;
    public Color color;
    
    public Floor (Polygon p, Color c)
    {
      polygon = p;
      color = c;
    }
    
    /**
     * Turns the rectangle into a four-corner polygon, clockwise from the top-left corner.
     */
    public Floor (Rectangle r, Color c)
    {
      polygon = new Polygon();
      polygon.addPoint(r.x, r.y);
      polygon.addPoint(r.x + r.width, r.y);
      polygon.addPoint(r.x + r.width, r.y + r.height);
      polygon.addPoint(r.x, r.y + r.height);
      color = c;
    }
    
    /**
     * The two points are opposite corners, in either order.
     */
    public Floor (int x1, int y1, int x2, int y2, Color c)
    {
      polygon = new Polygon();
      polygon.addPoint(x1, y1);
      polygon.addPoint(x2, y1);
      polygon.addPoint(x2, y2);
      polygon.addPoint(x1, y2);
      color = c;
    }
  }

  
  
  /**
   * A straight segment that blocks sight between waypoints.
   */
  public static class Wall
  {
    public int x1, x2;
    public int y1, y2;
    
    public Wall (int x1, int y1, int x2, int y2)
    {
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
    }
    
    /**
     * Used as the stroke width when the wall is drawn.
     */
    public int size = 5;
  }
  

  
  
  
  
  public static class Label
  {
    public String text;
    public int x, y;
    
    public Label (String t, int x, int y)
    {
      this.text = t;
      this.x = x;
      this.y = y;
    }
    
    public Color color = Color.black;
  }
  
  
  
  
  /**
   * A segment drawn in colour with an optional caption; it blocks sight between waypoints the same
   * way a wall does.
   */
  public static class Stand
  {
    public String text;
    public int x1, x2;
    public int y1, y2;
    public Color color;
    /**
     * Starts at 0, so no caption is drawn until this is set.
     */
    public int labelPos;  
    // 0 - no label
    // 1 - above the start point
    // 2 - below the start point, shifted right
    // 3 - below the start point
    // 4 - below the start point, to the left of it
    
    public Stand (String text, Color c, int x1, int y1, int x2, int y2)
    {
      this.text = text;
      this.color = c;
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
    } 
  }
    
  
  
  public static class Waypoint
  {
    public String name;
    public int x, y;
    
    public Waypoint (String name, int x, int y)
    {
      this.name = name;
      this.x = x;
      this.y = y;
    }
    
    /**
     * Straight-line distance, e.g. (0,0) to (3,4) gives 5.0.
     */
    public double distance (Waypoint w)
    {
      int dx = x - w.x;
      int dy = y - w.y;
      return Math.sqrt(dx*dx + dy*dy);
    }
    
    public String toString ()
    {
      return name + "  (" + x + ", " + y + ")";
    }
  }
  
  
  
  /**
   * A door leaf hinged at (x, y) and drawn turned openAngle radians away from the direction given
   * at construction.
   */
  public static class Door
  {
    public String name;
    public int x, y;
    
    /**
     * In radians; the same angle as 22.5 degrees.
     */
    public float openAngle = (float) Math.PI/8.0F;  // 22.5
        
    protected float length;
    protected float initAngle;
    
    public Door (String name, int x1, int y1, int x2, int y2)
    {
      this.name = name;
      x = x1;
      y = y1;
      
      int dx = x2 - x1;
      int dy = y2 - y1;
      // Length and angle of the leaf from the hinge to the second given point.
      length = (float) Math.sqrt(dx*dx + dy*dy);
      initAngle = (float) Math.atan2(dy, dx);
    } 
    
    
    
    /**
     * E.g. a leaf from (0,0) to (10,0) opened by pi/8 ends near (9.24, 3.83), which the int casts
     * cut to (9, 3).
     */
    public int getX2 ()
    {
      return x + (int)(length * Math.cos(initAngle + openAngle));
    } 
    
    
    
    public int getY2 ()
    {
      return y + (int)(length * Math.sin(initAngle + openAngle));
    } 
  }
  
  

  
  
  
  
  
  /**
   * Casts a ray from (x, y) along (vx, vy) and returns the smallest parameter at which it meets
   * any wall or stand, or Double.MAX_VALUE if it meets none; doors and floors are ignored.
   */
  public double intersects (double x, double y, double vx, double vy)
  {
    double distance = Double.MAX_VALUE;
    
    for (int i=0; i<walls.size(); i++)
    {
      Wall w = walls.get(i);
      
      double d = intersects (w.x1, w.y1, w.x2, w.y2, x, y, vx, vy);
      if (d < distance)
        distance = d;
    }
    
    for (int i=0; i<stands.size(); i++)
    {
      Stand s = stands.get(i);
      
      double d = intersects (s.x1, s.y1, s.x2, s.y2, x, y, vx, vy);
      if (d < distance)
        distance = d;
    }
    
    return distance;
  }
  
  
  
  
  
  /**
   * Solves (x,y) + k(vx,vy) = (x1,y1) + l(ux,uy) for k and l by Cramer's rule, with k measured
   * along the ray and l along the segment.
   */
  public double intersects (double x1, double y1, double x2, double y2, double x, double y, double vx, double vy)
  {
    double distance = Double.MAX_VALUE;
    
    double ux = x2 - x1;
    double uy = y2 - y1;    
    
    double detmat = vx*(-uy) - vy*(-ux);
    double detK = (x1 - x)*(-uy) - (y1 - y)*(-ux);
    double detL = vx*(y1 - y) - vy*(x1 - x);
    
    // A zero determinant means the ray and segment are parallel, which is treated as no hit.
    if (detmat != 0.0)
    {
      double k =  detK / detmat;
      double l =  detL / detmat;
      
      // l within 0 to 1 keeps the hit on the segment, and k at least 0 keeps it at or ahead of the
      // ray's start.
      if ((l >= 0.0) && (l <= 1.0)  &&  (k >= 0.0))
        if (k < distance)
          distance = k;
    }
    
    return distance;
  }  
  
  
  
  
  
  /**
   * Applies the same ray test to each polygon edge and returns the nearest hit, or
   * Double.MAX_VALUE.
   */
  public double intersects (Polygon p, double x, double y, double vx, double vy)
  {
    double distance = Double.MAX_VALUE;
    
    for (int i=0; i<p.npoints; i++)
    {
      // define the line to check intersection
      double x1 = p.xpoints[i];
      double y1 = p.ypoints[i];
      
      // The modulo joins the last vertex back to the first, so the closing edge is tested too.
      double x2 = p.xpoints[(i+1) % p.npoints];
      double y2 = p.ypoints[(i+1) % p.npoints];
            
      double ux = x2 - x1;
      double uy = y2 - y1;    

      double detmat = vx*(-uy) - vy*(-ux);
      double detK = (x1 - x)*(-uy) - (y1 - y)*(-ux);
      double detL = vx*(y1 - y) - vy*(x1 - x);
    
      if (detmat != 0.0)
      {
        double k =  detK / detmat;
        double l =  detL / detmat;

        if ((l >= 0.0) && (l <= 1.0)  &&  (k >= 0.0))
          if (k < distance)
            distance = k;
      }
    }
    
    return distance;
  }  
  
  
  
  
}
