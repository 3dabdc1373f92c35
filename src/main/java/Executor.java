/*
 * Runs a plan, a list of text actions, against the simulator's state one step at a time, so that
 * the display animates the robot. run walks the plan in order and sends each action to an execute
 * method chosen by its first word. Each execute method moves the clock, energy, position or door
 * angle by linear steps, sleeping between steps and calling currentStateChanged after each update.
 * All the methods share the simulator's currentState and the failure flag, which stops the loop
 * once energy runs out during a move.
 */
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *
 * This class contains various functions to simulate the plans;
 * they execute the operators by sending the appropriate events to the main simulator;
 * 
 */
public class Executor implements Runnable{
    
    protected SimulatorMainFrame simulator;
    /**
     * Holds plan entries as strings of the form "OPERATOR arg1 arg2 ...", separated by whitespace;
     * run reads them by index, and branch targets are indices into this vector.
     */
    protected Vector plan;
    /**
     * Is -1 until run starts, then holds the index of the entry being executed; a branch action
     * overwrites it.
     */
    protected int currentStep = -1;
    /**
     * Is set only by the waypoint-to-waypoint executeGoto when energy drops to zero or below; it
     * ends both the run loop and the multi-hop goto loop.
     */
    protected boolean failure = false;
    
    /** Creates a new instance of Executor */
    public Executor(SimulatorMainFrame simulator, Vector plan) {
        // Keeps the given vector itself, so later changes to it by the caller show up in the plan.
        this.simulator = simulator;
        this.plan = plan;
    }
    
    /**
     * Builds the plan from planner text with one action per line; for example "3: GOTO a b"
     * becomes the entry "GOTO a b", and empty lines are skipped.
     */
    public Executor(SimulatorMainFrame simulator, String plantext) {
        this.simulator = simulator;
        plan = new Vector();
        BufferedReader r = new BufferedReader(new StringReader(plantext));
        try {
            String line = r.readLine();
            while (line != null) {
                if (line != null && line.length() > 0) {
                    // Only text after the first colon is kept and then trimmed; a line with no
                    // colon is stored untrimmed.
                    int i = line.indexOf(':');
                    if (i >= 0) {
                        line = line.substring(i+1).trim();
                    }
                    // A line whose first remaining character is '0' is dropped, as is a line left
                    // empty after the prefix is cut.
                    if (line.length() > 0 && line.charAt(0) != '0')
                        plan.add(line);
                }
                line = r.readLine();
            }
        }
        catch(Exception e) {
            // If reading fails, the error is printed and the plan keeps the lines read before the
            // failure.
            e.printStackTrace();
        }
    }
    
    /**
     * Runs on its own thread. The sleep calls in the execute methods set the pace of the
     * animation, and each action must finish before the next one starts.
     */
    public void run() {
        try {
            // Resets to the first entry, so running again replays the plan from the start.
            currentStep = 0;
            while (currentStep < plan.size() && !failure) {
                // Called before every step and once more after the loop, so the simulator gets one
                // more call than there are steps executed.
                simulator.planStep();
                String action = (String)plan.get(currentStep);
                System.out.println("["+currentStep+"] " + action);
                // The operator is the action's first word, so an action with no argument, such
                // as wait, is an operator alone.
                String operator = action.trim().split("\\s+")[0];
                
                if (operator.equalsIgnoreCase("GOTO") || operator.equalsIgnoreCase("move")) {
                    executeGoto(action);
                }
                else
                if (operator.equalsIgnoreCase("FIX-POSTER")) {
                    executeFixPoster(action);
                }
                else
                if (operator.equalsIgnoreCase("REGISTER")) {
                    executeRegister(action);
                }
                else
                if (operator.equalsIgnoreCase("REMOVE-POSTER")) {
                    executeRemovePoster(action);
                }
                else
                if (operator.equalsIgnoreCase("WAIT-POST-SESSION")) {
                    executeWaitPoster(action);
                }
                else
                if (operator.equalsIgnoreCase("WAIT-PRES-SESSION")) {
                    executeWaitPresentation(action);
                }
                else
                if (operator.equalsIgnoreCase("ASSIST-PRESENTATION")) {
                    assistPresentation(action);
                }
                else
                if (operator.equalsIgnoreCase("MAKE-PRESENTATION")) {
                    executePresentation(action);
                }
                else
                if (operator.equalsIgnoreCase("TAKE-PICTURE-POSTER")) {
                    executeTakePicture(action);
                }
                else
                if (operator.equalsIgnoreCase("RECHARGE")) {
                    executeRecharge(action);
                }
                else
                if (operator.equalsIgnoreCase("open")) {
                    executeOpenDoor(action);
                }
                else
                if (operator.equalsIgnoreCase("close")) {
                    executeCloseDoor(action);
                }
                else
                if (operator.equalsIgnoreCase("branch")) {
                    // Takes everything after the first space as the target index; for example
                    // "branch 4" sets currentStep to 3, the increment makes it 4, and plan.get(4)
                    // runs next.
                    int newstep = Integer.parseInt(action.substring(action.indexOf(' ')+1));
                    currentStep = newstep - 1; // will be incremented when looping again
                }
                else
                if (operator.equalsIgnoreCase("wait")) {
                    executeWait60();
                }
                else
                    System.err.println("ERROR : Bad operator " + operator);
                
                // Unknown operators only print an error, and the plan goes on to the next entry.
                currentStep++;
            }
        }
        catch (Exception e) {
            // Any exception, such as a bad number or a missing token, ends the remaining plan, but
            // the cleanup below still runs.
            e.printStackTrace();
        }
        // Clearing currentExecutor after the final planStep tells the simulator that no plan is
        // running any more.
        simulator.planStep();
        simulator.currentExecutor = null;
        if (failure) {
            System.err.println("PLAN FAILURE!!!");
        }
    }
    
    /**
     * Expects "GOTO from to" and moves along the simulator's navigation table one waypoint at a
     * time, using the waypoint overload for each hop.
     */
    protected void executeGoto(String action) {
        StringTokenizer tokens = new StringTokenizer(action);
        tokens.nextToken();
        String from = tokens.nextToken();
        String to = tokens.nextToken();
        int ifrom = 0;
        int ito = 0;
        // Matches names without regard to case; a name that matches nothing leaves index 0, and if
        // names repeat, the last match wins.
        for (int i = 0; i<simulator.world.waypoints.size(); i++) {
            String name = simulator.world.waypoints.get(i).name;
            if (name.equalsIgnoreCase(from))
                ifrom = i;
            if (name.equalsIgnoreCase(to))
                ito = i;
        }
        int next = ifrom;
        do {
            // navigationTable[from][to] gives the next waypoint on the route, so each pass moves
            // one hop. The loop ends when a hop lands on ito or a hop fails, and the do-while
            // always makes at least one hop.
            next = simulator.world.navigationTable[ifrom][ito];
            World.Waypoint wfrom = simulator.world.waypoints.get(ifrom);
            World.Waypoint wto = simulator.world.waypoints.get(next);
            executeGoto(wfrom,wto);
            ifrom = next;
        }
        while (next != ito && !failure);
    }
    
    
    /**
     * Moves the robot in a straight line between two waypoints and charges time and energy in
     * proportion to distance. It sets currentWaypoint to wpTo only if the move completes.
     */
    protected void executeGoto(World.Waypoint wpFrom, World.Waypoint wpTo) {
        // A mismatch is only reported, and the robot still moves starting from wpFrom's
        // coordinates.
        if (simulator.currentState.currentWaypoint != wpFrom)
            System.err.println("WARNING : Bad from waypoint : " + wpFrom.name);
        double distance = wpFrom.distance(wpTo);
        // The cast applies to distance before the division; for example, distance 23.7 gives 23/5
        // = 4 steps, and distance below 5 gives zero steps, so the loop is skipped and only the
        // final snap runs.
        int nbstep = (int)distance / 5; //one step every 50 centimeters
        int dx = wpTo.x - wpFrom.x;
        int dy = wpTo.y - wpFrom.y;
        double initbattery = simulator.currentState.energyLevel;
        int inittime = simulator.currentState.currentTime;
        // i runs from 0 to nbstep-1, so the loop never reaches wpTo itself; integer division
        // rounds the intermediate positions.
        for (int i=0; i<nbstep; i++) {
            simulator.currentState.robotPosX = wpFrom.x + i*(dx)/nbstep;
            simulator.currentState.robotPosY = wpFrom.y + i*(dy)/nbstep;
            // Energy used over the whole move is distance*energyPerMeter/10, so a distance of 50
            // with energyPerMeter 2 costs 10; time grows by distance/navigationSpeed/10.
            simulator.currentState.energyLevel = initbattery - distance*(simulator.energyPerMeter/10.0)*i/nbstep;
            simulator.currentState.currentTime = (int)(inittime + distance*i/nbstep/simulator.navigationSpeed/10.0);
            simulator.currentStateChanged();
            // On empty energy, the method returns before the snap below, so the robot stays part
            // way along with currentWaypoint unchanged.
            if (simulator.currentState.energyLevel <= 0.0) {
                failure = true;
                JOptionPane.showMessageDialog(simulator, "No Energy");
                return;
            }
            try {
                Thread.sleep(50);
            }
            catch(InterruptedException ie) {}
        }
        // Sets the exact end values, since the loop stops one step short and rounds its positions.
        simulator.currentState.robotPosX = wpTo.x;
        simulator.currentState.robotPosY = wpTo.y;
        simulator.currentState.currentWaypoint = wpTo;
        simulator.currentState.energyLevel = initbattery - distance*(simulator.energyPerMeter/10.0);
        simulator.currentState.currentTime = (int)(inittime + distance/simulator.navigationSpeed/10.0);
        simulator.currentStateChanged();
    }
    
    
    /**
     * Expects "open doorname"; the lookup lowercases the name, so tDoors keys must be lowercase.
     */
    protected void executeOpenDoor(String action) {
        StringTokenizer tokens = new StringTokenizer(action);
        tokens.nextToken();
        String doorname = tokens.nextToken();
        World.Door door = simulator.world.tDoors.get(doorname.toLowerCase());
        if (door == null) {
            System.err.println("No door " + doorname);
            return;
        }
        // open up to 170 degrees, 4 degrees per step
        for (float a = door.openAngle; a<2.9670597283903604; a += 0.06981317007977318) {
            // Starts from the door's current angle, so a door already open past the limit is left
            // as it is; each step adds one second to the clock.
            door.openAngle = a;
            simulator.currentState.currentTime ++;
            simulator.currentStateChanged();
            try {
                Thread.sleep(50);
            }
            catch(InterruptedException ie) {}
        }
    }
    
    /**
     * Expects "close doorname"; closes from the current angle, one second of simulated time per
     * step.
     */
    protected void executeCloseDoor(String action) {
        StringTokenizer tokens = new StringTokenizer(action);
        tokens.nextToken();
        String doorname = tokens.nextToken();
        World.Door door = simulator.world.tDoors.get(doorname.toLowerCase());
        if (door == null) {
            System.err.println("No door " + doorname);
            return;
        }
        // close by 4 degrees per step
        for (float a = door.openAngle; a>=0.0; a -= 0.06981317007977318) {
            door.openAngle = a;
            simulator.currentState.currentTime ++;
            simulator.currentStateChanged();
            try {
                Thread.sleep(50);
            }
            catch(InterruptedException ie) {}
        }
        // The loop stops at the last angle that is still zero or above, so the angle is set to
        // exactly zero here.
        door.openAngle = 0.0f;
        simulator.currentStateChanged();
    }
    
    /**
     * Advances the clock 60 seconds, one second per update, at about 83 ms of real time each, so
     * roughly 5 seconds of wall time.
     */
    protected void executeWait60() {
        for (int i=0; i<60; i++) {
            simulator.currentState.currentTime ++;
            simulator.currentStateChanged();
            try {
                Thread.sleep(83);
            }
            catch(InterruptedException ie) {}
        }
    }
    
    
    /**
     * Takes 3600 simulated seconds and ramps energy linearly from its current level up to
     * batteryCapacity, whatever the starting level.
     */
    protected void executeRecharge(String action) {
        double initbattery = simulator.currentState.energyLevel;
        int inittime = simulator.currentState.currentTime;
        double finalbattery = simulator.batteryCapacity;
        int finaltime = simulator.currentState.currentTime + 3600;
        // 3600/60 gives 60 updates, each adding 60 seconds and one sixtieth of the missing charge.
        int n = (finaltime - inittime)/60; // one update per minute
        for (int i=0; i<n; i++) {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            try {
                Thread.sleep(50);
            }
            catch(InterruptedException ie) {}
            simulator.currentStateChanged();
        }
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
    }
    
    /**
     * Takes 300 seconds at energyPerSecond and then marks the robot as registered; n is 100, so
     * each update adds 3 seconds.
     */
    protected void executeRegister(String action) {
        int inittime = simulator.currentState.currentTime;
        double initbattery = simulator.currentState.energyLevel;
        int finaltime = inittime + 300; // 300 seconds are 5 minutes
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime) * simulator.energyPerSecond; // energy consumption is averaged for simplicity
        int n = (finaltime - inittime)/3; // one update every 3 seconds
        for (int i=0; i<n; i++) {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ie) {}
            simulator.currentStateChanged();
        }
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentState.isregistered = true;
        simulator.currentStateChanged();
    }
    
    /**
     * Expects "WAIT-PRES-SESSION pressessionK" and idles until presSessions[K], charging
     * energyPerSecond for the idle time.
     */
    protected void executeWaitPresentation(String action) {
        StringTokenizer tokens = new StringTokenizer(action);
        tokens.nextToken();
        // Strips the literal prefix and parses the rest; "pressession2" gives index 2, and an
        // index outside presSessions throws, which ends the plan in run.
        int session = Integer.parseInt(tokens.nextToken().substring("pressession".length()));
        int inittime = simulator.currentState.currentTime;
        double initbattery = simulator.currentState.energyLevel;
        // If the session has already started, the wait is zero, so n is 0, the loop is skipped and
        // the state is unchanged.
        int finaltime = Math.max(inittime, simulator.presSessions[session]);
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime) * simulator.energyPerSecond; // energy consumption is averaged for simplicity
        // A wait shorter than 30 seconds also gives n = 0; the final assignments below still apply
        // the full wait, and n = 0 never reaches a division.
        int n = (finaltime - inittime)/30; // one update every 30 seconds
        for (int i=0; i<n; i++) {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ie) {}
            simulator.currentStateChanged();
        }
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
    }
    
    /**
     * Works like executeWaitPresentation but reads a "postersessionK" token and waits for
     * postSessions[K].
     */
    protected void executeWaitPoster(String action) {
        StringTokenizer tokens = new StringTokenizer(action);
        tokens.nextToken();
        int session = Integer.parseInt(tokens.nextToken().substring("postersession".length()));
        int inittime = simulator.currentState.currentTime;
        int finaltime = Math.max(inittime, simulator.postSessions[session]);
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime) * simulator.energyPerSecond; // energy consumption is averaged for simplicity
        int n = (finaltime - inittime)/30; // one update every 30 seconds
        for (int i=0; i<n; i++) {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ie) {}
            simulator.currentStateChanged();
        }
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
    }
    
    /**
     * Takes a fixed 120 seconds at energyPerSecond, ignoring the action's arguments; n is 12, so
     * each update adds 10 seconds.
     */
    protected void executeFixPoster(String action) {
        int inittime = simulator.currentState.currentTime;
        int finaltime = simulator.currentState.currentTime + 120; // two minutes here
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime) * simulator.energyPerSecond; // energy consumption is averaged for simplicity
        int n = (finaltime - inittime)/10; // one update per 10 seconds
        for (int i=0; i<n; i++) {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ie) {}
            simulator.currentStateChanged();
        }
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
    }
    
    /**
     * Costs exactly the same time and energy as fixing a poster.
     */
    protected void executeRemovePoster(String action) {
        executeFixPoster(action);
    }
    
    /**
     * Shares executePresentation's token layout and timing.
     */
    protected void assistPresentation(String action) {
        executePresentation(action);
    }
    
    /**
     * Expects three tokens with the session third, as in "MAKE-PRESENTATION x pressessionK"; the
     * second token is skipped.
     */
    protected void executePresentation(String action) {
        StringTokenizer tokens = new StringTokenizer(action);
        tokens.nextToken();
        tokens.nextToken();
        int session = Integer.parseInt(tokens.nextToken().substring("pressession".length()));
        // For example, a session starting at 1000 with presDuration 600 and an arrival at 1200
        // gives finaltime 1600: 400 seconds, 13 updates.
        int inittime = simulator.currentState.currentTime;
        // The end is the session start plus presDuration, or the arrival time if the robot comes
        // later, so the clock never goes back. Energy is charged for every second up to that end.
        int finaltime = Math.max(inittime, simulator.presSessions[session] + simulator.presDuration);
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime) * simulator.energyPerSecond; // energy consumption is averaged for simplicity
        int n = (finaltime - inittime)/30; // one update per 30 seconds
        for (int i=0; i<n; i++) {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ie) {}
            simulator.currentStateChanged();
        }
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
    }
    
    /**
     * Expects the poster session as the third token and takes a fixed 300 seconds; n is 15, so
     * each update adds 20 seconds.
     */
    protected void executeTakePicture(String action) {
        StringTokenizer tokens = new StringTokenizer(action);
        tokens.nextToken();
        tokens.nextToken();
        // The parse result is not kept, but a bad token still throws and ends the plan in run.
        Integer.parseInt(tokens.nextToken().substring("postersession".length()));
        int inittime = simulator.currentState.currentTime;
        int finaltime = inittime + 300; // 300 seconds are 5 minutes
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime) * simulator.energyPerSecond; // energy consumption is averaged for simplicity
        int n = (finaltime - inittime)/20; // one update every 20 seconds
        for (int i=0; i<n; i++) {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException ie) {}
            simulator.currentStateChanged();
        }
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
    }
}
