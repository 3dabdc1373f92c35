import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
* This class is responsible for executing the plan in time.
* It follows the navigation table from the current waypoint to the next goal waypoint and executes each task.
*/
public class TimeExecutor implements Runnable
    {
    /** The main frame. */
    protected SimulatorMainFrame simulator;
    
    /** The plan as a list of Tasks. */
    protected Vector plan;
    
    /** The index of the step currently being executed. */
    protected int currentStep = -1;
    
    /** Flag turned on when a failure occurs, for example if the robot is out of energy. */
    protected boolean failure = false;
    
    /** Flag that indicates whether the plan must be re-done continuously. */
    protected boolean continuer = true; 

    /** Initial state of the simulation saved at the beginning of the plan execution. */
    protected SimulationState initState;
         
    /**
    * Constructor taking a vector of task as an already build plan and Simulation mainframe.
    * 
    * @param simulator, the main frame.
    * @param plan, a vector of tasks (built by external class).
    */
    public TimeExecutor(SimulatorMainFrame simulator, Vector plan )
        {
    	this.simulator = simulator;
        // The starting state is cloned now, and run() restores it before each repeat of the plan.
        initState = (SimulationState)simulator.currentState.clone();
        this.plan = plan;
        }
    
    
    /**
    * Constructor taking in argument a String representation of the plan.
     * 
     * @param simulator, the main frame.
     * @param plantext, Plan in a string format.
     */
    public TimeExecutor(SimulatorMainFrame simulator, String plantext)
		{
    	this.simulator = simulator;			     			
		initState = (SimulationState)simulator.currentState.clone();
		plan = new Vector();
		
		// Load formated string
		BufferedReader r = new BufferedReader(new StringReader(plantext));
		loadPlan(r);
		}

    
    /**
    * Constructor taking a BufferedReader as parameter. It is used to read a plan from a text file.
     * 
     * @param simulator, the main frame.
     * @param reader, BufferedReader used to read plan from text file.
     */
    public TimeExecutor(SimulatorMainFrame simulator, BufferedReader reader)
        {
    	this.simulator = simulator;
    	initState = (SimulationState)simulator.currentState.clone();
    	plan = new Vector();
    	loadPlan(reader);
        }
      
    
    /**
    * Loads a plan from a reader.
     * @param r BufferedReader from which to extract the plan. 
     */
    public void loadPlan(BufferedReader r )
    	{
    	try
			{
			String line = r.readLine();
			while (line != null)
				{
				if (line != null && line.length() > 0)
					{
					// Any prefix up to the first colon, such as a step number, is removed. Lines
					// whose remaining text starts with '0' are skipped.
					int i = line.indexOf(':');
					if (i >= 0)
						line = line.substring(i+1).trim();
					if (line.length() > 0 && line.charAt(0) !='0')
						{
						plan.add(new Task(line)); 
						}
					}
				line = r.readLine();
				}
			}
		catch (Exception e)
			{
			// A read or parse error stops loading; tasks already added stay in the plan.
			e.printStackTrace();
			}
    	}
   
    /**
    * Executes the plan. 
    * This method runs continuously until continuer is false.
    */
    public void run()
        {
    	if (plan == null)
		    return;
    	
    	do
	        {
	        int i = 0;
	        while (i < plan.size() && !failure)
	            {
	            Task t = (Task)(plan.get(i));
	
		        // Wait until the task may begin
		        if (simulator.currentState.currentTime < t.minBegin)
		        	{
		        	simulator.planStep(-1);
	        		spendTime(t.minBegin);
		        	}
		        simulator.planStep(i);
		        
	           	String action = t.description;		        
	            // The operator is the word just before '(' after the last space, so leading text
	            // on the line is ignored. A description without '(' throws here.
	            int i1 = action.indexOf('(');
	            String operator = action.substring(0, i1);
	            int i2 = operator.lastIndexOf(' ');
	            operator = operator.substring(i2+1);
	
	            if (operator.equalsIgnoreCase("Goto"))
	                {
	                executeGoto(action);
	                }
	            else if (operator.equalsIgnoreCase("FIXPOSTER"))
	                {
	                executeFixPoster(action);
	                }
	            else if (operator.equalsIgnoreCase("REGISTER"))
	                {
	                executeRegister(action);
	                }	
	            else if (operator.equalsIgnoreCase("REMOVEPOSTER"))
	                {
	                executeRemovePoster(action);
	                }
	            else if (operator.equalsIgnoreCase("ListenPres"))
	                {
	                // Presentation length is minEnd minus minBegin from the plan, not the time
	                // actually remaining.
	                assistPresentation(action, t.minEnd- t.minBegin);
	                }
	            else if (operator.equalsIgnoreCase("ShowPres"))
	                {
	                executePresentation(action, t.minEnd- t.minBegin);
	                }
	            else if (operator.equalsIgnoreCase("Rest"))
	                {
	            	// Rest is simulated exactly like listening to a presentation.
	            	assistPresentation(action, t.minEnd- t.minBegin);
	                }
	            else if (operator.equalsIgnoreCase("TAKEPICTURE"))
	                {
	                executeTakePicture(action);
	                }
	            else if (operator.equalsIgnoreCase("RECHARGE"))
	                {
	                executeRecharge(action);
	                }
	            
	            else if (operator.equalsIgnoreCase("GetMessage"))
	                {
	                executeGetMessage(action);
	                }
	            else if (operator.equalsIgnoreCase("GiveMessage"))
	                {
	                executeGiveMessage(action);
	                }
	            else
	                {
	                // An unknown operator is only reported; execution continues with the next
	                // task.
	                System.err.println("ERROR : Bad operator "+operator);
	                }
	        	i++;
	            }
	
	        // While continuer stays true, the plan replays after a 5 s pause starting from the
	        // saved initial state.
	        if (continuer)
	        	{
	        	try
					{
					Thread.sleep(5000);
					}
				catch (InterruptedException ie) {}
	        	
	        	// A fresh clone is installed so the next pass cannot modify initState itself. The pass
	        	// starts again from that state, so a failure of the last pass no longer holds.
	        	simulator.currentState = (SimulationState)initState.clone();
	        	failure = false;
	        	simulator.worldDisplay.setState(simulator.currentState);
	        	}
        	}
    	while (continuer);
        	
    	simulator.currentTimeExec = null;
        }


    /**
    * Increases the current time while keeping the position constant.
     * @param timetoreach final time after the system has been in a waiting state. 
     */
    public void spendTime(int timetoreach)
        {
        while (simulator.currentState.currentTime < timetoreach)
            {
            int s;
            // More than 90 s away, time jumps 60 s per 1 s tick, then advances 1 s per 200 ms
            // tick. For a 300 s wait: four jumps, then 60 single steps. A jump of 60 under the 90
            // margin cannot pass the target.
            if (simulator.currentState.currentTime + 90 < timetoreach)
                {
                simulator.currentState.currentTime += 60;
                s = 1000;
                }
            else
                {
                simulator.currentState.currentTime ++;
                s = 200;
                }
            
            simulator.currentStateChanged();

            try 
            	{
            	Thread.sleep(s);
            	} 
            catch (InterruptedException ie) {}
            }
        }


    /**
    * Moves the robot from the current waypoint to a given destination waypoint, following the navigation table.
     * @param action string representation of the action.
     */
    protected void executeGoto(String action)
        {
        // The start is the current waypoint's name. Names are compared ignoring case, and a name
        // that matches nothing leaves its index at 0.
        String from = simulator.currentState.currentWaypoint.name;
        String to = action.substring(action.indexOf('(')+1, action.indexOf(')'));

        int ifrom=0, ito=0, next;

        // Find waypoints index from names
        for (int i=0; i<simulator.world.waypoints.size(); i++)
            {
            String name = simulator.world.waypoints.get(i).name;

            if (name.equalsIgnoreCase(from))
                ifrom = i;

            if (name.equalsIgnoreCase(to))
                ito = i;
            }
        
        next = ifrom;

        // execute Path
        do 
            { 
        	// navigationTable[a][b] gives the next waypoint on the way from a to b. Legs are run
        	// until that hop equals the destination or a leg fails, so at least one leg always runs.
        	next = simulator.world.navigationTable[ifrom][ito];
        	World.Waypoint wfrom = simulator.world.waypoints.get(ifrom);
            World.Waypoint wto = simulator.world.waypoints.get(next);
            
            executeGoto(wfrom, wto);
            
            ifrom = next;
            }
        while(next != ito && !failure);

        }
    

    /**
    * Executes the subtask Goto. That is to go from one waypoint to another.
     * @param wpFrom start waypoint.
     * @param wpTo target waypoint.
     */
    protected void executeGoto(World.Waypoint wpFrom, World.Waypoint wpTo)
        {
        if (simulator.currentState.currentWaypoint != wpFrom)
            {
        	System.err.println("WARNING : Bad from waypoint!!!");
            }

        double distance = wpFrom.distance(wpTo);
        // One animation frame per 5 distance units. A leg shorter than 5 gives zero frames and
        // only the final position below is applied.
        int nbstep = ((int)distance)/ 5;
        int dx = (wpTo.x - wpFrom.x);
        int dy = (wpTo.y - wpFrom.y);
        
        // Execute Path
        double initbattery = simulator.currentState.energyLevel;
        int inittime = simulator.currentState.currentTime;
        
        for (int i=0; i<nbstep; i++)
            {
            // Virtually : execute trajectory
        	simulator.currentState.robotPosX = wpFrom.x + i*dx/nbstep;
        	simulator.currentState.robotPosY = wpFrom.y + i*dy/nbstep;
        	simulator.currentState.energyLevel = initbattery - distance*(simulator.energyPerMeter/10.0)*i/nbstep;
        	simulator.currentState.currentTime = (int)(inittime + distance*i/nbstep/simulator.navigationSpeed/10);
        	
        	simulator.currentStateChanged();
        	
        	// Energy is checked every frame. On depletion this leg returns before the final
        	// position and waypoint are set.
        	if (simulator.currentState.energyLevel <= 0)
        		{
        		failure = true;
        		JOptionPane.showMessageDialog(simulator, "No Energy");
        		return;
        		}
        	
            try 
            	{
            	Thread.sleep(50);
            	} 
		    catch (InterruptedException ie) {}
            }

        // Final Position
        simulator.currentState.robotPosX = wpTo.x;
        simulator.currentState.robotPosY = wpTo.y;
        simulator.currentState.currentWaypoint = wpTo;
        simulator.currentState.energyLevel = initbattery - distance*(simulator.energyPerMeter/10.0);
        simulator.currentState.currentTime = (int)(inittime + distance/simulator.navigationSpeed/10);
        simulator.currentStateChanged();
        }

    

    /**
    * Recharging the batteries. It adds one hour to the current time 
    * and sets the battery level to its maximum
     * @param action string representation of the action.
     */
    protected void executeRecharge(String action)
        {
        double initbattery = simulator.currentState.energyLevel;
        int inittime = simulator.currentState.currentTime;
        double finalbattery = simulator.batteryCapacity;
        int finaltime = simulator.currentState.currentTime + 3600;
          
        // 3600 s split into 180 s frames gives 20 frames; energy rises linearly toward
        // batteryCapacity.
        int n = (finaltime - inittime)/180;
        for (int i=0; i<n; i++)
            {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            
            try {
            	Thread.sleep(50);
            	} 
	        catch (InterruptedException ie) {}
            
            simulator.currentStateChanged();
            }
        
        // Set after the loop because the last frame stops one step short of the target values.
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
        }

    
    /**
    * Executes the subtask Register. 
     * @param action string representation of the action.
     */
    protected void executeRegister(String action)
        {
        int inittime = simulator.currentState.currentTime;
        double initbattery = simulator.currentState.energyLevel;
        int finaltime = inittime + 5*60;
        // Energy falls by energyPerSecond for each of the 300 simulated seconds.
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime)*simulator.energyPerSecond;
          
        // 300 s in 3 s frames gives 100 frames at 100 ms each.
        int n = (finaltime - inittime)/3;
        for (int i=0; i<n; i++)
            {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            
            try 
            	{
            	Thread.sleep(100);
            	} 
	        catch (InterruptedException ie) {}
            
            simulator.currentStateChanged();
            }
        
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        // The registered flag is only set once the whole 5 minutes have elapsed.
        simulator.currentState.isregistered = true;
        simulator.currentStateChanged();
        }
    
    
    /**
    * Executes the subtask FixPoster. 
     * @param action string representation of the action.
     */
    protected void executeFixPoster(String action)
        {
        int inittime = simulator.currentState.currentTime;
        int finaltime = simulator.currentState.currentTime + 120;
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime)*simulator.energyPerSecond;
          
        // 120 s in 5 s frames gives 24 frames.
        int n = (finaltime - inittime)/5;
        for (int i=0; i<n; i++)
            {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            
            try 
            	{
            	Thread.sleep(100);
            	} 
	        catch (InterruptedException ie) {}
            
            simulator.currentStateChanged();
            }
        
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
        }

    
    
    /**
    * Executes the subtask RemovePoster. 
     * @param action string representation of the action.
     */
    protected void executeRemovePoster(String action)
    	{
    	// Removing a poster costs the same time and energy as fixing one.
    	executeFixPoster(action);
    	}


    /**
    * Executes the subtask Get Message. 
     * @param action string representation of the action.
     */
    protected void executeGetMessage(String action)
        {
    	int inittime = simulator.currentState.currentTime;
        int finaltime = simulator.currentState.currentTime + 90;
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime)*simulator.energyPerSecond;
          
        // 90 s in 5 s frames gives 18 frames; giving a message uses the same cost.
        int n = (finaltime - inittime)/5;
        for (int i=0; i<n; i++)
            {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            
            try 
            	{
            	Thread.sleep(100);
            	} 
	        catch (InterruptedException ie) {}
            
            simulator.currentStateChanged();
            }
        
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
        }

    /**
    * Executes the subtask Give Message. 
     * @param action string representation of the action.
     */
    protected void executeGiveMessage(String action)
        {
    	executeGetMessage(action);
        }
    

    
    /**
    * Executes the subtask Assist presentation. 
     * @param action string representation of the action.
     * @param duration Duration of the Presentation. 
     */
    protected void assistPresentation(String action, int duration)
        {
        executePresentation(action, duration);
        }


    /**
    * Executes the subtask Attend Presentation. 
     * @param action string representation of the action.
     * @param duration Duration of the Presentation. 
     */
    protected void executePresentation(String action, int duration)
        {
        int inittime = simulator.currentState.currentTime;
        int finaltime = inittime + duration;
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime)*simulator.energyPerSecond;
          
        // One frame per 30 s. A duration under 30 gives no frames, but the final time and energy
        // below are still applied.
        int n = (finaltime - inittime)/30;
        for (int i=0; i<n; i++)
            {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            
            try 
            	{
            	Thread.sleep(100);
            	} 
	        catch (InterruptedException ie) {}
            
            simulator.currentStateChanged();
            }
        
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
        }
    

    
    /**
    * Executes the subtask TakePicture. 
     * @param action string representation of the action.
     */
    protected void executeTakePicture(String action)
        {
        int inittime = simulator.currentState.currentTime;
        int finaltime = inittime + 300;
        double initbattery = simulator.currentState.energyLevel;
        double finalbattery = simulator.currentState.energyLevel - (finaltime-inittime)*simulator.energyPerSecond;
          
        // 300 s in 5 s frames gives 60 frames.
        int n = (finaltime - inittime)/5;
        for (int i=0; i<n; i++)
            {
            simulator.currentState.currentTime = inittime + i*(finaltime-inittime)/n;
            simulator.currentState.energyLevel = initbattery + i*(finalbattery-initbattery)/n;
            
            try 
            	{
            	Thread.sleep(100);
            	} 
	        catch (InterruptedException ie) {}
            
            simulator.currentStateChanged();
            }
        
        simulator.currentState.currentTime = finaltime;
        simulator.currentState.energyLevel = finalbattery;
        simulator.currentStateChanged();
        }

    
    }
