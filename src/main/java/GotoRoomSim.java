/*
 * Opens the simulator window on the GotoRoom world, then loads a state file from the first
 * argument and a plan file from the second, when given.
 */
import java.io.FileReader;

public class GotoRoomSim
{
	public static void main(String[] args) throws Exception
	{
		World w = GotoRoomWorld.buildWorld();
		SimulatorMainFrame smf = new SimulatorMainFrame(w);
		smf.setTitle("Robot Simulator in GotoRoom World");
		smf.show();
		if (args.length > 0) smf.loadTLPlan_State(new FileReader(args[0]));
		if (args.length > 1) smf.loadTLPlan_Plan(new FileReader(args[1]));
	}
}
