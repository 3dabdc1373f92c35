/*
 * Drives a SimulatorMainFrame built on GotoRoomWorld through its two TLPlan loaders. A plan string
 * becomes an executor whose action list is checked, then run until the executor clears, after
 * which the robot's waypoint and door angles are checked. A state string places the robot and sets
 * door angles directly. Waiting and position checks reuse the helpers in SimulatorMainFrameTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class GotoRoomSimTest
{
	static SimulatorMainFrame gotoRoom()
	{
		return new SimulatorMainFrame(GotoRoomWorld.buildWorld());
	}

	@Test
	public void tlPlanBecomesTheExecutorsActionsAndAMalformedPlanStartsNothing() throws Exception
	{
		SimulatorMainFrame smf = gotoRoom();
		// The outer parentheses never close, so the loader must start no executor.
		smf.loadTLPlan_Plan(new StringReader("((goto(r1, d11)"));
		assertNull(smf.currentExecutor);

		smf.loadTLPlan_Plan(new StringReader("((goto(r1, d11), open(d11)))"));
		// Each action becomes its operator and arguments joined by spaces, with the exact spacing
		// shown here.
		assertEquals(Arrays.asList("goto r1  d11 ", "open d11 "), smf.currentExecutor.plan);
		SimulatorMainFrameTest.waitFor(() -> smf.currentExecutor == null);
		SimulatorMainFrameTest.assertRobotAt(smf, "d11");
		assertTrue(smf.world.tDoors.get("d11").openAngle > 2.8);
	}

	@Test
	public void tlPlanKeepsConferenceNamesWithUnderscoresWhole() throws Exception
	{
		SimulatorMainFrame smf = SimulatorMainFrameTest.conference();
		// Names with underscores such as SeatsRoom_1 must come through parsing as single tokens.
		smf.loadTLPlan_Plan(new StringReader("((goto(StartPlace, Registration), goto(Registration, SeatsRoom_1)))"));
		SimulatorMainFrameTest.waitFor(() -> smf.currentExecutor == null);
		SimulatorMainFrameTest.assertRobotAt(smf, "SeatsRoom_1");
	}

	@Test
	public void lispStateInEitherCasePutsTheRobotOnItsWaypointAndSetsTheDoors() throws Exception
	{
		SimulatorMainFrame smf = gotoRoom();
		smf.loadTLPlan_State(new StringReader("((opened d11) (closed dc) (opened nodoor) (in robot r3))"));
		SimulatorMainFrameTest.assertRobotAt(smf, "r3");
		// An opened door gets this fixed angle, and a closed one gets 0.
		assertEquals(2.9670596f, smf.world.tDoors.get("d11").openAngle, 0);
		assertEquals(0f, smf.world.tDoors.get("dc").openAngle, 0);

		// Upper-case predicates and names must reach the same doors and waypoints as the
		// lower-case ones above.
		smf.loadTLPlan_State(new StringReader("((OPENED DC) (CLOSED D11) (IN ROBOT R4))"));
		SimulatorMainFrameTest.assertRobotAt(smf, "r4");
		assertEquals(2.9670596f, smf.world.tDoors.get("dc").openAngle, 0);
		assertEquals(0f, smf.world.tDoors.get("d11").openAngle, 0);
	}
}
