/**
 * This class describes the state of the simulation at a particular time. It stores the robot position, battery and registration state, and it can be cloned easily.
 */
public class SimulationState 
	{
	/** Current robot position. */
	public int robotPosX, robotPosY;
	
	/** Current time, expressed in seconds. */
	public int currentTime = 0; 
	
	/** Energy level of the batteries. */
	public double energyLevel = 0;
	
	/** True if the robot is registered at the conference, false otherwise. */
	public boolean isregistered = false;
	
	/** Current waypoint (where the robot is, or nearest waypoint if not exactly at a waypoint). */
	public World.Waypoint currentWaypoint = null;

	/**
	 * Overriding standard clone method to return a SimulationState.
	 */
	@Override
	protected Object clone()
		{
		// The copy is built field by field instead of through super.clone(). The waypoint
		// reference is shared, not copied, so both states point at the same World.Waypoint object.
		SimulationState s = new SimulationState();
		s.robotPosX = robotPosX;
		s.robotPosY = robotPosY;
		s.currentTime = currentTime;
		s.energyLevel = energyLevel;
		s.isregistered = isregistered;
		s.currentWaypoint = currentWaypoint;
		return s;
		}
	}
