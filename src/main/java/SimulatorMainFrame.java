/*
 * A Swing main window for a conference robot simulator. The constructor prepares the world's
 * navigation data, places the robot at the first waypoint with a full battery, and shows the
 * world, the clock and the battery level. Plans typed in a dialog, passed as a file argument or
 * parsed from TLPlan text run on their own threads through an Executor or a TimeExecutor. The same
 * state and goals from GoalEditorDialog are written out as PDDL 2.1, PDDL 2.2 or ConfPlan problem
 * files. Display refreshes go through currentStateChanged, planStep and planStep(int).
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Owns the shared SimulationState, which the displays, the file generators and the TLPlan state
 * loader all read or change. Times are whole seconds since midnight, as the clock formatting in
 * currentStateChanged shows.
 */
public class SimulatorMainFrame extends JFrame {
  // The problem

  protected World world;
  /**
   * Draws the world. It is given currentState once in the constructor and again after Edit Current
   * State, and is repainted on every currentStateChanged.
   */
  protected WorldDisplay worldDisplay;
  /**
   * Shown in the "Plan View" tab. It only receives tasks from TimeExecutor plans, through
   * setTasks(e.plan).
   */
  protected PlanDisplay planDisplay;  
  
  // Current state of the world
  protected SimulationState currentState;
  /**
   * Each Executor or TimeExecutor handler checks these two fields and refuses to start another
   * plan while either is non-null. startPlan is the only code here that sets them.
   */
  protected Executor currentExecutor = null;
  protected TimeExecutor currentTimeExec = null;
  
  public double navigationSpeed = 0.5; // 0.5 m/s
  /**
   * Evaluated once, when the field is initialised, from the initial navigationSpeed of 0.5, giving
   * about 0.0694. Changing navigationSpeed afterwards does not update this value.
   */
  public double energyPerMeter = 0.1388888888888889 * navigationSpeed;
  /**
   * The literal 3600. is a double, so this is floating-point division (about 0.0694) rather than
   * integer division, which would give 0.
   */
  public double energyPerSecond = 250 / 3600.;
  /**
   * Also the robot's starting energy level. The battery bar's maximum is set separately to 500 in
   * initComponents, so the two must be kept equal for a full battery to show as a full bar.
   */
  public double batteryCapacity = 500;
  /**
   * 29700 seconds is 8 h 15 min, which currentStateChanged displays as 8:15:00.
   */
  public int defaultTime = 29700; // Heure départ: 8:15 am
  public int presDuration = 1200; // (20 mn)
  public int minPosterDuration = 3600; // (1 heure)
  
  /**
   * Start times of the presentation sessions. The index i is the session number used in the
   * generated object names pressession0, pressession1 and so on, and as the row p of the goal
   * matrices.
   */
  public int presSessions[] = {
	  34200, // Session 1. 9h30am
	  36000, // Session 2. 10h00am
	  39600, // Session 3. 11h00am
	  46800, // Session 4. 13h00pm
	  48600, // Session 5. 13h30pm
	  52200, // Session 6. 14h30pm
	  54000, // Session 7, 15h00pm
	  };
  /**
   * Start times of the poster sessions, named postersession0 and postersession1 in the generated
   * files. generate_ePlanner indexes this array with the fixPosters and viewPosters rows, so those
   * matrices need no more rows than it has entries.
   */
  public int postSessions[] = {
	  39600,  // Session 1. 11h00am
	  50400,  // Session 2. 14h00pm
  };

  
  /** Creates new form SimulatorMainFrame */
  public SimulatorMainFrame(World theworld) {
    // Runs first so that scrollDisplay, jScrollPane2, timeTextField and the progress bar exist
    // before the lines below use them.
    initComponents();
    world = theworld;
    // The edge, waypoint and navigation tables are built here, before any display or generator
    // reads world.edges, world.tWaypoints or world.distances.
    world.buildNavigationEdges();
    world.buildWaypointsTable();
    world.buildNavigationTable();
    // The start state is the first waypoint in the list, at defaultTime, with a full battery, so
    // world.waypoints must not be empty.
    currentState = new SimulationState();
    
    currentState.currentTime = defaultTime;
    currentState.currentWaypoint = world.waypoints.get(0);
    
    currentState.robotPosX = currentState.currentWaypoint.x;
    currentState.robotPosY = currentState.currentWaypoint.y;
    currentState.energyLevel = batteryCapacity;
    // The display is created after the state is filled in and is given the same state object, so
    // later changes to currentState appear after a repaint.
    worldDisplay = new WorldDisplay(world);
    worldDisplay.setState(currentState);
    scrollDisplay.setViewportView(worldDisplay);
    
    planDisplay = new PlanDisplay();
    jScrollPane2.setViewportView(planDisplay);
    
    // Called last, once worldDisplay exists, because currentStateChanged repaints it.
    currentStateChanged();
    
    this.pack();
  }
  
  /**
   * Call this after any change to currentState. It repaints the world and rewrites the clock and
   * battery widgets from the state.
   */
  public void currentStateChanged() {
    worldDisplay.repaint();
    
    // Splits the seconds into h:mm:ss. For example 34230 gives s=30, m=(570)%60=30, h=9, shown as
    // "9:30:30". Hours are not padded and do not wrap at 24.
    int s = currentState.currentTime % 60;
    int m = (currentState.currentTime / 60) % 60;
    int h = currentState.currentTime / 3600;
    timeTextField.setText(""+h+":"+(m<10?"0":"")+m+":"+(s<10?"0":"")+s);
    // The cast truncates the energy level, so 499.9 shows as 499.
    batteryProgressBar.setValue((int)currentState.energyLevel);
  }
  
  /**
   * Lists each action as "index. action" so that list rows match Executor step indices. It then
   * shows the "Plan Trace" tab and runs the executor on a new thread.
   */
  public void startPlan(Executor e) {
    currentExecutor = e;
    DefaultListModel model = new DefaultListModel();
    for (int i=0; i<currentExecutor.plan.size(); i++)
      model.addElement(""+i+". "+currentExecutor.plan.get(i));
    // The end marker sits at index plan.size(), so a step index equal to the plan length selects
    // this row in planStep.
    model.addElement("-- END --");
    planList.setModel(model);
    // Tab 0 is "Plan Trace" and tab 1 is "Plan View", in the order initComponents adds them.
    jTabbedPane1.setSelectedIndex(0);
    Thread t = new Thread(currentExecutor);
    t.start();
  }
  
  /**
   * Unlike the Executor overload, this leaves the plan list and the selected tab alone. Callers
   * fill planDisplay themselves with setTasks.
   */
  public void startPlan(TimeExecutor te) {
    currentTimeExec = te;
    Thread t = new Thread(currentTimeExec);
    t.start();
  }
  
  /**
   * Selects and scrolls to the row for currentExecutor.currentStep, so it only makes sense while
   * startPlan(Executor) has set currentExecutor and filled the list.
   */
  public void planStep() {
    planList.setSelectedIndex(currentExecutor.currentStep);
    planList.repaint();
    // Scrolls the list's viewport so that the current step's row is visible.
    planList.scrollRectToVisible(planList.getCellBounds(currentExecutor.currentStep, currentExecutor.currentStep));
    planList.repaint();
  }

  /**
   * Forwards a step index to the plan view, which highlights the matching task.
   */
  public void planStep(int step) {
	  planDisplay.highlightTask(step);
	  }
  
  
  /**
   * Writes a PDDL 2.1 problem: location objects for each waypoint, one object per session, numeric
   * facts for the current state and the robot constants, navigation links with distances, then a
   * goal drawn from the dialog's matrices, its free-text goals and its metric. Any exception is
   * printed and shown in a message box.
   */
  public void generatePDDL2_1(File file, GoalEditorDialog ged){
	  try {
		FileWriter fwriter = new FileWriter(file);
		PrintWriter out = new PrintWriter(fwriter);
		out.println("(define (problem generated-problem)");
		out.println("  (:domain ScientificConference)");
		out.println("  (:objects");
		for(int i = 0; i < world.waypoints.size(); i++){
			World.Waypoint wp = world.waypoints.get(i);
			out.println("     " + wp.name + " - location");
	        }
		// Session objects are numbered from 0 in array order. The same numbers appear in the
		// time-pres-begin and time-post-begin facts and in the goals.
		for(int i = 0; i < presSessions.length; i++){
			out.println("     pressession" + i + " - pres-session");
	        }
		for(int i = 0; i < postSessions.length; i++){
			out.println("     postersession" + i + " - post-session");
	        }
		out.println("  )");
		out.println("  (:init");
		// Current time, battery level and registration come from the live state, so the problem
		// starts wherever the simulation stands now.
		out.println("    (robot-at " + currentState.currentWaypoint.name + ")");
		out.println("    (= (currenttime) " + currentState.currentTime + ")");
		out.println("    (= (battery-level) " + currentState.energyLevel + ")");
		out.println("    (= (max-speed) " + this.navigationSpeed + ")");
		out.println("    (= (energyconsumed-per-meter) " + this.energyPerMeter + ")");
		out.println("    (= (energyconsumed-per-second) " + this.energyPerSecond + ")");
		out.println("    (= (max-battery-capacity) " + this.batteryCapacity + ")");
		out.println("    (= (duration-pres) " + this.presDuration + ")");
		out.println("    (= (min-poster-duration) " +  minPosterDuration + ")");
		// Registration is a bare fact: it is written when isregistered is true and left out
		// otherwise.
		if(currentState.isregistered)
			out.println("    (registered)");
		for(int i = 0; i < presSessions.length; i++)
			out.println("     (= (time-pres-begin pressession" + i + ") " + presSessions[i] + ")");
		for(int i = 0; i < postSessions.length; i++)
			out.println("     (= (time-post-begin postersession" + i + ") " + postSessions[i] + ")");
		// Full navigation writes only the world's edges, each in both directions. Otherwise every
		// ordered pair of distinct waypoints is linked, with the distance taken from the
		// precomputed distances table.
		if(ged.plannerFullNav){ 
			for(int i = 0; i < world.edges.size(); i++){
				World.Waypoint[] edge = world.edges.get(i);
				out.print("     (link " +  edge[0].name +  " " + edge[1].name + ") " );
		        out.println("     (link " +  edge[1].name +  " " + edge[0].name + ")");
		        // The edge length is divided by 10 and truncated, so a length of 157 becomes 15.
		        // The same value is used for both directions.
		        int distance = (int)(edge[0].distance(edge[1]) / 10.0);
		        out.print("     (= (distance " +  edge[0].name +  " " + edge[1].name + ") " + distance +  " )");
		        out.println("     (= (distance " +  edge[1].name +  " " + edge[0].name + ") " + distance +  " )");
		     }
		} else {
			// The distance fact is written with print, so it shares a line with the next pair's
			// link fact. Both are still separate s-expressions.
			for(int i = 0; i < world.waypoints.size(); i++){
				for(int j = 0; j < world.waypoints.size(); j++){
					if(i != j){
						World.Waypoint wp1 = world.waypoints.get(i);
						World.Waypoint wp2 = world.waypoints.get(j);
						out.println("   (link " + wp1.name +  " " + wp2.name  + ")" );
						int distance = (int)(world.distances[i][j] / 10.0);
						out.print("     (= (distance " +  wp1.name +  " " + wp2.name + ") " + distance +  " )");
					}
				}
			}
		}
		// These place facts name fixed waypoints. They are written whatever the loaded world
		// contains.
		out.println("     (rechargeable-place CoffeeRoom_Charger)");
		out.println("     (registration-place Registration)");
		out.println("     (socializing-place WP_1)");
		out.println("     (socializing-place WP_2)");
		out.println("  )");
		out.println("  (:goal (and");
		// Cell [p][r] means pressession p in room StandRoom_(r+1). The inner bound uses row 0, so
		// the matrix is treated as rectangular, and an empty matrix skips the loop without reading
		// row 0. For example [2][0] gives (presentation-done pressession2 StandRoom_1).
		for(int p = 0; p < ged.makePresentation.length; p++)
	       		for(int r = 0; r < ged.makePresentation[0].length; r++)
	       			if(ged.makePresentation[p][r])
	       				out.println("    (presentation-done pressession" + p + " StandRoom_" + (r + 1) + ")");
		for(int p = 0; p < ged.assistPresentation.length; p++)
	       		for(int r = 0; r < ged.assistPresentation[0].length; r++)
	       			if(ged.assistPresentation[p][r])
	       				out.println("    (assisted-to-pres pressession" + p + " SeatsRoom_" + (r + 1) + ")");
		for(int p = 0; p < ged.fixPosters.length; p++)
	       		for(int r = 0; r < ged.fixPosters[0].length; r++)
	       			if(ged.fixPosters[p][r])
	       				out.println("    (poster-done postersession" + p + " P" + (r + 1) + ")");
		for(int p = 0; p < ged.viewPosters.length; p++)
	       		for(int r = 0; r < ged.viewPosters[0].length; r++)
	       			if(ged.viewPosters[p][r])
	       				out.println("    (picture-taken-poster postersession" + p + " P" + (r + 1) + ")");
		// The dialog's extra goal text and metric are written verbatim. The first goes inside the
		// (and ...) goal block, and the second goes between the goal's closing parentheses and the
		// closing of define.
		out.println(ged.othersGoals);
	    out.println("  ))");
	    out.println(ged.metrics);
	    out.println(")");

		// The PrintWriter is closed before its FileWriter, so buffered text is flushed to the file
		// first.
		out.close();
		fwriter. close();
	} catch (Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, e.getMessage());
	}

  }
  
  /**
   * Same layout as generatePDDL2_1, but the sessions are plain session objects, there is no clock
   * or minimum-poster fluent, and speed is called (speed). Session availability is written as
   * timed facts (at t ...) that turn on and off at fixed times.
   */
  public void generatePDDL2_2(File file, GoalEditorDialog ged){
	  try {
		FileWriter fwriter = new FileWriter(file);
		PrintWriter out = new PrintWriter(fwriter);
		out.println("(define (problem generated-problem)");
		out.println("  (:domain ScientificConference)");
		out.println("  (:objects");
		for(int i = 0; i < world.waypoints.size(); i++){
			World.Waypoint wp = world.waypoints.get(i);
			out.println("     " + wp.name + " - location");
	        }
		for(int i = 0; i < presSessions.length; i++){
			// Both presentation and poster sessions get the single type session here. The enabling
			// facts below tell them apart.
			out.println("     pressession" + i + " - session");
	        }
		for(int i = 0; i < postSessions.length; i++){
			out.println("     postersession" + i + " - session");
	        }
		out.println("  )");
		out.println("  (:init");
		out.println("    (robot-at " + currentState.currentWaypoint.name + ")");
		out.println("    (= (battery-level) " + currentState.energyLevel + ")");
		out.println("    (= (speed) " + this.navigationSpeed + ")");
		out.println("    (= (energyconsumed-per-meter) " + this.energyPerMeter + ")");
		out.println("    (= (energyconsumed-per-second) " + this.energyPerSecond + ")");
		out.println("    (= (max-battery-capacity) " + this.batteryCapacity + ")");
		out.println("    (= (duration-pres) " + this.presDuration + ")");
		if(currentState.isregistered)
			out.println("    (registered)");
		// The edge-only branch matches generatePDDL2_1.
		if(ged.plannerFullNav){ 
			for(int i = 0; i < world.edges.size(); i++){
				World.Waypoint[] edge = world.edges.get(i);
				out.print("     (link " +  edge[0].name +  " " + edge[1].name + ") " );
		        out.println("     (link " +  edge[1].name +  " " + edge[0].name + ")");
		        int distance = (int)(edge[0].distance(edge[1]) / 10.0);
		        out.print("     (= (distance " +  edge[0].name +  " " + edge[1].name + ") " + distance +  " )");
		        out.println("     (= (distance " +  edge[1].name +  " " + edge[0].name + ") " + distance +  " )");
		     }
		} else {
			// Every pair (i, j), including i equal to j, gets a distance fact. Only distinct pairs
			// get a link. The else println ends the line that the self-distance print started.
			for(int i = 0; i < world.waypoints.size(); i++){
				for(int j = 0; j < world.waypoints.size(); j++){
						World.Waypoint wp1 = world.waypoints.get(i);
						World.Waypoint wp2 = world.waypoints.get(j);
						int distance = (int)(world.distances[i][j] / 10.0);
						out.print("     (= (distance " +  wp1.name +  " " + wp2.name + ") " + distance +  " )");
						if(i != j)
							out.println("   (link " + wp1.name +  " " + wp2.name  + ")" );
						else
							out.println();
					}
				}
		}
		// For pressession0 this writes (sessionenabled pressession0) at 34200 and its negation at
		// 34200+1200=35400, so the session is open for one presentation length.
		for(int i = 0; i < presSessions.length; i++){
			out.println("   (at " + presSessions[i] + "(sessionenabled pressession" + i + "))");
			out.println("   (at " + (presSessions[i]+presDuration) + "(not (sessionenabled pressession" + i + ")))");
		}
		for(int i = 0; i < postSessions.length; i++){
			// For postersession0 at 39600 this writes: fix-enabled from 36000 to 39600, then
			// sessionenabled from 39600 to 43200, then remove-enabled from 43200 to 46800. That
			// gives a one-hour window before the session, the minimum poster duration, and one
			// hour after it.
			out.println("   (at " + (postSessions[i]-3600) + "(fix-enabled postersession" + i + "))");
			out.println("   (at " + postSessions[i] + "(not (fix-enabled postersession" + i + ")))");
			out.println("   (at " + postSessions[i] + "(sessionenabled postersession" + i + "))");
			out.println("   (at " + (postSessions[i]+minPosterDuration) + "(not (sessionenabled postersession" + i + ")))");
			out.println("   (at " + (postSessions[i]+minPosterDuration) + "(remove-enabled postersession" + i + "))");
			out.println("   (at " + (postSessions[i]+minPosterDuration+3600) + "(not (remove-enabled postersession" + i + ")))");
		}
		// Unlike the PDDL 2.1 output, no socializing-place facts are written.
		out.println("     (rechargeable-place CoffeeRoom_Charger)");
		out.println("     (registration-place Registration)");
		out.println("  )");
		out.println("  (:goal (and");
		for(int p = 0; p < ged.makePresentation.length; p++)
	       		for(int r = 0; r < ged.makePresentation[0].length; r++)
	       			if(ged.makePresentation[p][r])
	       				out.println("    (presentation-done pressession" + p + " StandRoom_" + (r + 1) + ")");
		for(int p = 0; p < ged.assistPresentation.length; p++)
	       		for(int r = 0; r < ged.assistPresentation[0].length; r++)
	       			if(ged.assistPresentation[p][r])
	       				out.println("    (presentation-assisted pressession" + p + " SeatsRoom_" + (r + 1) + ")");
		for(int p = 0; p < ged.fixPosters.length; p++)
	       		for(int r = 0; r < ged.fixPosters[0].length; r++)
	       			if(ged.fixPosters[p][r])
	       				out.println("    (poster-done postersession" + p + " P" + (r + 1) + ")");
		for(int p = 0; p < ged.viewPosters.length; p++)
	       		for(int r = 0; r < ged.viewPosters[0].length; r++)
	       			if(ged.viewPosters[p][r])
	       				out.println("    (picture-taken-poster postersession" + p + " P" + (r + 1) + ")");
		out.println(ged.othersGoals);
	    out.println("  ))");
	    out.println(ged.metrics);
	    out.println(")");

		out.close();
		fwriter. close();
	} catch (Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, e.getMessage());
	}

  }
  
  /**
   * Writes the ConfPlan text format. It has four brace blocks: locations with coordinates, a
   * square distance table, the initial state, and a task list built from the same goal matrices as
   * the PDDL generators.
   */
  public void generate_ePlanner(File file, GoalEditorDialog ged){
	  try {
		FileWriter fwriter = new FileWriter(file);
		PrintWriter out = new PrintWriter(fwriter);
		
		out.println("Locations{");
		for(int i = 0; i < world.waypoints.size(); i++){
			World.Waypoint wp = world.waypoints.get(i);
			// Each waypoint is written as name(x,y) with its raw coordinates, in waypoint-list
			// order. That order also fixes the rows and columns of the table below.
			out.println("  " + wp.name + "(" + wp.x + "," + wp.y + ")");
	        }
		out.println("}");
		
		// Row i, column j holds distances[i][j] divided by 10 and truncated, with one row per
		// line, including the diagonal.
		out.println("NavigationTable{");
		for(int i = 0; i < world.waypoints.size(); i++){
			for(int j = 0; j < world.waypoints.size(); j++){
						int distance = (int)(world.distances[i][j] / 10.0);
						out.print("  " + distance);
					}
			out.println();
				}
		out.println("}");
		
		// The initial state holds location, time and registration only. The battery level is not
		// written in this format.
		out.println("InitState{");
		out.println("  location=" + currentState.currentWaypoint.name + ";");
		out.println("  time=" + currentState.currentTime + ";");
		out.println("  registred=" + currentState.isregistered + ";");
		out.println("}");
		
		out.println("Tasks{");
		// A Register task is added only while the robot is unregistered, so an already-registered
		// state produces no registration task.
		if(!currentState.isregistered)
			out.println("    Register(Registration);");
		// The poster tasks below end minPosterDuration after the session start, e.g. from 39600 to
		// 43200.
		for(int p = 0; p < ged.makePresentation.length; p++)
	       		for(int r = 0; r < ged.makePresentation[0].length; r++)
	       			if(ged.makePresentation[p][r])
	       				out.println("    MakePresentation(StandRoom_" + (r + 1) +", "+presSessions[p]+", "+presDuration+");");
		// Presentation cell [2][0] gives AssistPresentation(SeatsRoom_1, 39600, 1200): the room,
		// the session start from presSessions[2], and presDuration.
		for(int p = 0; p < ged.assistPresentation.length; p++)
	       		for(int r = 0; r < ged.assistPresentation[0].length; r++)
	       			if(ged.assistPresentation[p][r])
	       				out.println("    AssistPresentation(SeatsRoom_" + (r + 1) +", "+presSessions[p]+", "+presDuration+");");
		// Poster session 0, poster 3 gives ShowPoster(P3,39600,43200,3600). The arguments are the
		// start, the start plus minPosterDuration, and minPosterDuration.
		for(int p = 0; p < ged.fixPosters.length; p++)
	       		for(int r = 0; r < ged.fixPosters[0].length; r++)
	       			if(ged.fixPosters[p][r])
	       				out.println("    ShowPoster(P" + (r + 1) +","+postSessions[p]+","+(postSessions[p]+minPosterDuration)+","+minPosterDuration+");");
		for(int p = 0; p < ged.viewPosters.length; p++)
	       		for(int r = 0; r < ged.viewPosters[0].length; r++)
	       			if(ged.viewPosters[p][r])
	       				out.println("    TakePicturePoster(P" + (r + 1) +","+postSessions[p]+","+(postSessions[p]+minPosterDuration)+");");
		out.println("}");

		out.close();
		fwriter. close();
	} catch (Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, e.getMessage());
	}

  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    timeTextField = new JTextField();
    jLabel2 = new JLabel();
    batteryProgressBar = new JProgressBar();
    jSplitPane1 = new JSplitPane();
    jTabbedPane1 = new JTabbedPane();
    jPanel2 = new JPanel();
    jScrollPane1 = new JScrollPane();
    planList = new JList();
    jScrollPane2 = new JScrollPane();
    scrollDisplay = new JScrollPane();
    jMenuBar1 = new JMenuBar();
    jMenu1 = new JMenu();
    jMenuItem1 = new JMenuItem();
    jMenu2 = new JMenu();
    editStateMenuItem = new JMenuItem();
    jMenu3 = new JMenu();
    jMenuItem2 = new JMenuItem();
    jMenuItem3 = new JMenuItem();
    jMenuItem4 = new JMenuItem();
    jMenuItem5 = new JMenuItem();
    jMenu4 = new JMenu();
    generateProblemMenuItem = new JMenuItem();
    generateePlannerMI = new JMenuItem();
    generatePDDL2_2 = new JMenuItem();
    jSeparator1 = new JSeparator();
    generateAllMenuItem = new JMenuItem();
    
    // Closing the window or choosing File > Exit both end the whole JVM with System.exit(0).
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    setTitle("Scientific Conference Simulator (IFT702)");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });
    
    jLabel1.setText("Current Time:");
    jPanel1.add(jLabel1);
    
    timeTextField.setFont(new Font("Dialog", Font.BOLD, 14));
    timeTextField.setHorizontalAlignment(SwingConstants.TRAILING);
    timeTextField.setText("00:00");
    timeTextField.setEnabled(false);
    timeTextField.setMaximumSize(new Dimension(80, 27));
    timeTextField.setMinimumSize(new Dimension(80, 27));
    timeTextField.setPreferredSize(new Dimension(80, 27));
    timeTextField.setRequestFocusEnabled(false);
    jPanel1.add(timeTextField);
    
    jLabel2.setText("Energy Level");
    jPanel1.add(jLabel2);
    
    // Matches batteryCapacity. The starting value of 100 is replaced by currentStateChanged before
    // the frame is shown.
    batteryProgressBar.setMaximum(500);
    batteryProgressBar.setValue(100);
    batteryProgressBar.setStringPainted(true);
    jPanel1.add(batteryProgressBar);
    
    getContentPane().add(jPanel1, BorderLayout.NORTH);
    
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setResizeWeight(0.8);
    jTabbedPane1.setPreferredSize(new Dimension(264, 300));
    jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));
    
    // The list is disabled so the user cannot change the selection. Only planStep moves it.
    planList.setEnabled(false);
    jScrollPane1.setViewportView(planList);
    
    jPanel2.add(jScrollPane1);
    
    // Tab order matters: startPlan(Executor) selects index 0, so "Plan Trace" must stay the first
    // tab.
    jTabbedPane1.addTab("Plan Trace", jPanel2);
    
    jTabbedPane1.addTab("Plan View", jScrollPane2);
    
    // The window opens on "Plan View", and an Executor plan later switches it to "Plan Trace".
    jTabbedPane1.setSelectedIndex(1);
    jSplitPane1.setBottomComponent(jTabbedPane1);
    
    jSplitPane1.setTopComponent(scrollDisplay);
    
    getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    
    jMenu1.setText("File");
    jMenuItem1.setText("Exit");
    jMenuItem1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem1ActionPerformed(evt);
      }
    });
    
    jMenu1.add(jMenuItem1);
    
    jMenuBar1.add(jMenu1);
    
    jMenu2.setLabel("Simulator");
    jMenu2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenu2ActionPerformed(evt);
      }
    });
    
    editStateMenuItem.setText("Edit Current State");
    editStateMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        editStateMenuItemActionPerformed(evt);
      }
    });
    
    jMenu2.add(editStateMenuItem);
    
    jMenuBar1.add(jMenu2);
    
    jMenu3.setLabel("Execution");
    jMenuItem2.setLabel("Execute an action");
    jMenuItem2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem2ActionPerformed(evt);
      }
    });
    
    jMenu3.add(jMenuItem2);
    
    jMenuItem3.setText("Execute a plan");
    jMenuItem3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem3ActionPerformed(evt);
      }
    });
    
    jMenu3.add(jMenuItem3);
    
    jMenuItem4.setText("Exécuter un plan ConfPlan");
    jMenuItem4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem4ActionPerformed(evt);
      }
    });
    
    jMenu3.add(jMenuItem4);
    
    jMenuItem5.setText("Execute a TLPlan plan");
    jMenuItem5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenuItem5ActionPerformed(evt);
      }
    });
    
    jMenu3.add(jMenuItem5);
    
    jMenuBar1.add(jMenu3);
    
    jMenu4.setText("Planner");
    jMenu4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jMenu4ActionPerformed(evt);
      }
    });
    
    generateProblemMenuItem.setText("Generate Problem File ...");
    generateProblemMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        generateProblemMenuItemActionPerformed(evt);
      }
    });
    
    jMenu4.add(generateProblemMenuItem);
    
    generateePlannerMI.setText("Generate ConfPlan Problem");
    generateePlannerMI.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        generateePlannerMIActionPerformed(evt);
      }
    });
    
    jMenu4.add(generateePlannerMI);
    
    generatePDDL2_2.setText("Genereate Problem for PDDL 2.2");
    generatePDDL2_2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        generatePDDL2_2ActionPerformed(evt);
      }
    });
    
    jMenu4.add(generatePDDL2_2);
    
    jMenu4.add(jSeparator1);
    
    generateAllMenuItem.setText("Generate All");
    generateAllMenuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        generateAllMenuItemActionPerformed(evt);
      }
    });
    
    jMenu4.add(generateAllMenuItem);
    
    jMenuBar1.add(jMenu4);
    
    setJMenuBar(jMenuBar1);
    
    pack();
  }//GEN-END:initComponents

  /**
   * Execute a TLPlan plan: the edited text is parsed by loadTLPlan_Plan, which starts an Executor
   * itself when parsing succeeds. A parse failure is only printed to standard error, and an
   * IOException only has its stack trace printed.
   */
  private void jMenuItem5ActionPerformed(ActionEvent evt) // GEN-FIRST:event_jMenuItem5ActionPerformed
  {
    if (currentExecutor == null && currentTimeExec == null) {
      SimPlanEditorDialog d = new SimPlanEditorDialog(this, true);
      String text = d.showEditPlan();
      if (text != null) {
        StringReader sr = new StringReader(text);
        try {
          loadTLPlan_Plan(sr);
        } catch (IOException ioe) {
          ioe.printStackTrace();
        }
      }
      return;
    }
    // When a plan is already running, this sets continuer to false on the active TimeExecutor and
    // then shows the busy message. Execute a plan and Execute an action do not touch continuer.
    if (currentTimeExec != null)
      currentTimeExec.continuer = false;
    JOptionPane.showMessageDialog(this, "A plan is already in execution!");
  }// GEN-LAST:event_jMenuItem5ActionPerformed
  
  private void jMenu4ActionPerformed(ActionEvent evt)// GEN-FIRST:event_jMenu4ActionPerformed
  {
  }// GEN-LAST:event_jMenu4ActionPerformed
  
  /**
   * Runs a ConfPlan plan. The edited text becomes a TimeExecutor, which starts on its own thread,
   * and its task list is handed to the plan view.
   */
  private void jMenuItem4ActionPerformed(ActionEvent evt) // GEN-FIRST:event_jMenuItem4ActionPerformed
  {
    if (currentExecutor == null && currentTimeExec == null) {
      SimPlanEditorDialog d = new SimPlanEditorDialog(this, true);
      String text = d.showEditPlan();
      if (text != null) {
        // Parsing of the text is done inside the TimeExecutor constructor, before startPlan runs
        // it.
        TimeExecutor e = new TimeExecutor(this, text);
        startPlan(e);
        planDisplay.setTasks(e.plan);
      }
      return;
    }
    if (currentTimeExec != null)
      currentTimeExec.continuer = false;
    JOptionPane.showMessageDialog(this, "A plan is already in execution!");
  }// GEN-LAST:event_jMenuItem4ActionPerformed
  
  /**
   * Loads a plan file the same way as the ConfPlan menu item, but reads from a file rather than
   * from dialog text. Any failure, such as a missing file, is only printed and no plan starts.
   */
  protected void loadPlanFile(String file) {
    try {
      FileReader fr = new FileReader(file);
      BufferedReader b = new BufferedReader(fr);
      TimeExecutor e = new TimeExecutor(this, b);
      startPlan(e);
      planDisplay.setTasks(e.plan);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Charge un plan en lisp au format renvoyé par TPLAN.
   */
  public void loadTLPlan_Plan(Reader r) throws IOException {
    // Reads input shaped as ((name(args), name(args) ...), branch), where the comma before the
    // branch value and the branch value itself are optional. Any syntax error prints to standard
    // error and returns without starting an Executor.
    StreamTokenizer t = new StreamTokenizer(r);
    t.eolIsSignificant(false);
    // Makes '_' a word character so underscored names are read as one token.
    t.wordChars('_', '_');
    if (t.nextToken() != '(') { // first '(' of the document
      System.err.println("parsing error, attend first '(': "+t);
      return;
    }
    if (t.nextToken() != '(') { // secund '(' of the plan
      System.err.println("parsing error, attend second '(': "+t);
      return;
    }
    
    // read plan
    Vector plan = new Vector();
    // Reads one action per pass until the list's closing ')'. A comma between actions is skipped,
    // and anything else that is not a word is a syntax error.
    while (true) {
      t.nextToken();
      if (t.ttype == ')')
        break;
      // Only one separating comma is skipped. Two commas in a row reach the word check below as
      // ',' and end the parse with an error.
      if (t.ttype == ',') {
        t.nextToken();
      }
      if (t.ttype != StreamTokenizer.TT_WORD) {
        System.err.println("syntax error: "+t);
        return;
      }
      // Each action becomes one string: its name followed by its arguments as space-separated
      // words. '_' is a word character, so names like SeatsRoom_1 stay whole. Commas, parentheses
      // and other symbols turn into spaces, and numbers come from nval, so goto(hall,3) gives
      // "goto", "hall" and "3.0" separated by spaces.
      String action = t.sval;
      while (true) {
        t.nextToken();
        if (t.ttype == ')') {
          plan.add(action);
          break;
        } else if (t.ttype == StreamTokenizer.TT_EOF) {
          System.err.println("parsing error, attend ')': "+t);
          return;
        } else if (t.ttype == ',') {
          action += ' ';
        } else if (t.ttype == StreamTokenizer.TT_WORD) {
          action += t.sval;
          action += ' ';
        } else if (t.ttype == StreamTokenizer.TT_NUMBER) {
          action += t.nval;
          action += ' ';
        } else {
          action += ' ';
        }
      }
    }
    // add implicit branch action at the end
    t.nextToken();
    // A trailing ", x" after the action list adds a final "branch x" action. A number is cast to
    // int, so 2 gives "branch 2" rather than "branch 2.0". A token that is neither a word nor a
    // number leaves just "branch ".
    if (t.ttype == ',' ) {
      t.nextToken();
      String action = "branch ";
      if (t.ttype == StreamTokenizer.TT_WORD)
        action += t.sval;
      else if (t.ttype == StreamTokenizer.TT_NUMBER)
        action += (int)t.nval;
      plan.add(action);
      t.nextToken();
    }
    
    // read last ')'
    if (t.ttype != ')') {
      // Without the outer closing ')', nothing is started, even though the whole action list was
      // read.
      System.err.println("parsing error, last ')': "+t);
      return;
    }
    
    Executor e = new Executor(this, plan);
    startPlan(e);
  }
  
  /**
   * Charge un état de départ en LISP au format proposé dans TPlan.
   */
  public void loadTLPlan_State(Reader r) throws IOException {
    // Reads a list of facts such as (opened d1), (closed d1) or (in robot hall). Door names are
    // looked up in tDoors in lower case. The loop stops at the first token that is not '(' and
    // then refreshes the display.
    StreamTokenizer t = new StreamTokenizer(r);
    t.eolIsSignificant(false);
    if (t.nextToken() != '(') { // first '(' of the document
      System.err.println("parsing error, attend first '(': "+t);
      return;
    }
    // reads dom predicate
    t.nextToken();
    // Each pass reads the predicate word. It then expects ')' right after that predicate's
    // arguments, and the next token decides whether another fact follows.
    while (t.ttype == '(') {
      t.nextToken();
      if (t.sval.equalsIgnoreCase("opened")) {
        t.nextToken();
        // An unknown door is reported and skipped. Parsing goes on with the next fact.
        World.Door door = world.tDoors.get(t.sval.toLowerCase());
        if (door != null)
          door.openAngle = 2.9670596F;
        else
          System.err.println("door "+t.sval+" don't exist!");
      } else if (t.sval.equalsIgnoreCase("closed")) {
        t.nextToken();
        World.Door door = world.tDoors.get(t.sval.toLowerCase());
        if (door != null)
          door.openAngle = 0;
        else
          System.err.println("door "+t.sval+" don't exist!");
      } else if (t.sval.equalsIgnoreCase("in")) {
        t.nextToken();
        String obj = t.sval;
        t.nextToken();
        String loc = t.sval;
        // An "in" fact about any object other than robot is read and ignored. The robot is put on
        // the waypoint, looked up in tWaypoints' upper case, as Edit Current State's OK does.
        if (obj.equalsIgnoreCase("robot")) {
          currentState.currentWaypoint = world.tWaypoints.get(loc.toUpperCase());
          if (currentState.currentWaypoint != null) {
            currentState.robotPosX = currentState.currentWaypoint.x;
            currentState.robotPosY = currentState.currentWaypoint.y;
          }
        }
      } else { // autre predicates
        System.err.println("predicate "+t.sval+" non supporté!");
      }
      // After a fact's arguments, the next token must close it. Anything else stops the load
      // before currentStateChanged, so earlier facts are applied but not yet redrawn.
      if (t.nextToken() != ')') {
        System.err.println("parsing error, attend first '(': "+t);
        return;
      }
      t.nextToken();
    }
    // Redraws the world and the widgets so that door angles and a moved robot become visible.
    currentStateChanged();
  }
  
  private void generateAllMenuItemActionPerformed(ActionEvent evt)// GEN-FIRST:event_generateAllMenuItemActionPerformed
  {
	// One dialog's goals feed all three generators, so the three files describe the same problem.
	GoalEditorDialog ged = new GoalEditorDialog(this, true);
	if(ged.showGoalEditor()){
    	JFileChooser fc = new JFileChooser();
    	  if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
    		  // The chosen path is used as a prefix: choosing /tmp/conf writes /tmp/conf_2-1.txt,
    		  // /tmp/conf_2-2.txt and /tmp/conf_eplanner.txt.
    		  String filepattern = fc.getSelectedFile().getAbsolutePath();
    		  generatePDDL2_1(new File(filepattern + "_2-1.txt"), ged);
    		  generatePDDL2_2(new File(filepattern + "_2-2.txt"), ged);
    		  generate_ePlanner(new File(filepattern + "_eplanner.txt"), ged);
    		  }
    	}
  }// GEN-LAST:event_generateAllMenuItemActionPerformed
  
  private void generatePDDL2_2ActionPerformed(ActionEvent evt)// GEN-FIRST:event_generatePDDL2_2ActionPerformed
  {
	// The file is written only if the goal editor returns true and a save location is approved.
	// Cancelling either dialog writes nothing.
	GoalEditorDialog ged = new GoalEditorDialog(this, true);
	if(ged.showGoalEditor()){
    	JFileChooser fc = new JFileChooser();
    	  if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
    		  File file = fc.getSelectedFile();
    		  generatePDDL2_2(file, ged);
    		  }
    	}
  }// GEN-LAST:event_generatePDDL2_2ActionPerformed
  
  private void generateePlannerMIActionPerformed(ActionEvent evt)// GEN-FIRST:event_generateePlannerMIActionPerformed
  {
    // Same flow as the PDDL menu items, but writes the ConfPlan format to the exact file that was
    // chosen.
    GoalEditorDialog ged = new GoalEditorDialog(this, true);
	if(ged.showGoalEditor()){
    	JFileChooser fc = new JFileChooser();
    	  if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
    		  File file = fc.getSelectedFile();
    		  generate_ePlanner(file, ged);
    		  }
    	}
  }// GEN-LAST:event_generateePlannerMIActionPerformed
  
  private void generateProblemMenuItemActionPerformed(ActionEvent evt)// GEN-FIRST:event_generateProblemMenuItemActionPerformed
  {
	// "Generate Problem File ..." writes the PDDL 2.1 variant.
	GoalEditorDialog ged = new GoalEditorDialog(this, true);
	if(ged.showGoalEditor()){
    	JFileChooser fc = new JFileChooser();
    	  if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
    		  File file = fc.getSelectedFile();
    		  generatePDDL2_1(file, ged);
    		  }
    	}
  }// GEN-LAST:event_generateProblemMenuItemActionPerformed
  
  private void jMenuItem3ActionPerformed(ActionEvent evt)// GEN-FIRST:event_jMenuItem3ActionPerformed
  {
    // A running Executor or TimeExecutor blocks this.
    if (currentExecutor != null || currentTimeExec != null) {
      JOptionPane.showMessageDialog(this, "A plan is already in execution!");
      return;
    }
    SimPlanEditorDialog d = new SimPlanEditorDialog(this, true);
    String text = d.showEditPlan();
    if (text != null) {
      Executor e = new Executor(this, text);
      startPlan(e);
    }
  }// GEN-LAST:event_jMenuItem3ActionPerformed
  
  private void jMenuItem2ActionPerformed(ActionEvent evt)// GEN-FIRST:event_jMenuItem2ActionPerformed
  {
    // As for Execute a plan, either running executor blocks this.
    if (currentExecutor != null || currentTimeExec != null) {
      JOptionPane.showMessageDialog(this, "A plan is already in execution!");
      return;
    }
    String text = JOptionPane.showInputDialog(this, "Input an action");
    if (text != null) {
      Executor e = new Executor(this, text);
      startPlan(e);
    }
  }// GEN-LAST:event_jMenuItem2ActionPerformed
  
  private void editStateMenuItemActionPerformed(ActionEvent evt)// GEN-FIRST:event_editStateMenuItemActionPerformed
  {
    // The dialog is given the live state and world. After show returns, the display is given the
    // state again and refreshed, so any edits appear.
    StateConfiguratorDialog d = new StateConfiguratorDialog(this, currentState, world, true);
    d.show();
    worldDisplay.setState(currentState);
    currentStateChanged();
  }// GEN-LAST:event_editStateMenuItemActionPerformed
  
  private void jMenu2ActionPerformed(ActionEvent evt)// GEN-FIRST:event_jMenu2ActionPerformed
  {
  }// GEN-LAST:event_jMenu2ActionPerformed
  
  private void jMenuItem1ActionPerformed(ActionEvent evt)// GEN-FIRST:event_jMenuItem1ActionPerformed
  {
    // Exits immediately, even if an executor thread is still running.
    System.exit(0);
  }// GEN-LAST:event_jMenuItem1ActionPerformed
  
  /** Exit the Application */
  private void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
  {
    System.exit(0);
  }//GEN-LAST:event_exitForm
  
  // Variables declaration//GEN-BEGIN:variables
  private JProgressBar batteryProgressBar;
  private JMenuItem editStateMenuItem;
  private JMenuItem generateAllMenuItem;
  private JMenuItem generatePDDL2_2;
  private JMenuItem generateProblemMenuItem;
  private JMenuItem generateePlannerMI;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JMenu jMenu1;
  private JMenu jMenu2;
  private JMenu jMenu3;
  private JMenu jMenu4;
  private JMenuBar jMenuBar1;
  private JMenuItem jMenuItem1;
  private JMenuItem jMenuItem2;
  private JMenuItem jMenuItem3;
  private JMenuItem jMenuItem4;
  private JMenuItem jMenuItem5;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private JSplitPane jSplitPane1;
  private JTabbedPane jTabbedPane1;
  private JList planList;
  private JScrollPane scrollDisplay;
  private JTextField timeTextField;
  // End of variables declaration//GEN-END:variables
  
  /**
   * @param args the command line arguments
   */
  public static void main(String args[]){
    World w = ScientificConfWorld.buildScientificConfWorld();
    // Builds the conference world and the main frame. An optional first argument names a plan
    // file, which is run as a TimeExecutor once the window is shown.
    SimulatorMainFrame smf = new SimulatorMainFrame(w);
    smf.show();
    
    if (args.length > 0)
      smf.loadPlanFile(args[0]);
  }
  
}
