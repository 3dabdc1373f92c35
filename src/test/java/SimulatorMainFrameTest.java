/*
 * Exercises SimulatorMainFrame on the scientific conference world: starting state, single actions
 * and plan text through Executor, plan files through TimeExecutor, the state and goal editor
 * dialogs, the three problem writers and the world's navigation table. Executors finish while the
 * test thread is free, so tests start one and poll with waitFor until the frame clears
 * currentExecutor or currentTimeExec. Helpers find widgets by type and button text, check that the
 * robot sits exactly on a named waypoint, and count substrings in generated files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimulatorMainFrameTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** First component of the type, depth first; for buttons, the one with this text. */
	static <T extends Component> T find(Container root, Class<T> type, String text)
	{
		// Recurses into every container, so the first match in depth-first order wins. A dialog's
		// single text field, combo box or slider can therefore be found with a null text.
		for (Component c : root.getComponents())
		{
			// A non-null text is cast to AbstractButton, so it only works when the type is a
			// button type.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
				return type.cast(c);
			if (c instanceof Container)
			{
				T found = find((Container)c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls every 50 ms for up to 30 seconds, then asserts, so a condition that never holds
		// fails after the timeout instead of hanging.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	static SimulatorMainFrame conference()
	{
		return new SimulatorMainFrame(ScientificConfWorld.buildScientificConfWorld());
	}

	static void assertRobotAt(SimulatorMainFrame smf, String name)
	{
		// Waypoint keys are upper case, so names like StartPlace are upper-cased before lookup.
		// The robot must hold that very waypoint object and its exact coordinates.
		World.Waypoint wp = smf.world.tWaypoints.get(name.toUpperCase());
		assertSame(wp, smf.currentState.currentWaypoint);
		assertEquals(wp.x, smf.currentState.robotPosX);
		assertEquals(wp.y, smf.currentState.robotPosY);
	}

	@Test
	public void conferenceSimulatorStartsAtEightFifteenWithAFullBatteryAtStartPlace()
	{
		SimulatorMainFrame smf = conference();
		// 29700 seconds shows as 8:15:00. The first text field is the clock and the progress bar
		// holds the battery level.
		assertEquals("8:15:00", find(smf.getContentPane(), JTextField.class, null).getText());
		assertEquals(500, find(smf.getContentPane(), JProgressBar.class, null).getValue());
		assertRobotAt(smf, "StartPlace");
	}

	@Test
	public void executeAnActionMovesTheRobotAndChargesClockAndBatteryByTheDistance() throws Exception
	{
		SimulatorMainFrame smf = conference();
		// Distance is taken before the move, from StartPlace to REGISTRATION.
		double d = smf.currentState.currentWaypoint.distance(smf.world.tWaypoints.get("REGISTRATION"));
		smf.startPlan(new Executor(smf, "GOTO StartPlace Registration"));
		waitFor(() -> smf.currentExecutor == null);
		assertRobotAt(smf, "Registration");
		// The clock advances by distance / navigationSpeed / 10, truncated to whole seconds, and
		// energy drops by distance × energyPerMeter / 10.
		assertEquals(29700 + (int)(d / smf.navigationSpeed / 10), smf.currentState.currentTime);
		assertEquals(500 - d * smf.energyPerMeter / 10, smf.currentState.energyLevel, 1e-9);
	}

	@Test
	public void planTextDropsNumbersAndZeroLinesAndBranchJumpsToAWaitAlone() throws Exception
	{
		SimulatorMainFrame smf = conference();
		// Line-number prefixes are stripped and a line whose text starts with 0 is dropped,
		// leaving three actions.
		Executor e = new Executor(smf, "1: branch 2\n2: 0 dropped\n3: wait\n4: wait\n");
		assertEquals(Arrays.asList("branch 2", "wait", "wait"), e.plan);
		smf.startPlan(e);
		waitFor(() -> smf.currentExecutor == null);
		// The branch skips the first wait; the second, an operator with no argument, takes 60 s.
		assertEquals(29700 + 60, smf.currentState.currentTime);
	}

	@Test
	public void makePresentationReachedAfterItsSessionEndedLeavesClockAndBattery() throws Exception
	{
		SimulatorMainFrame smf = conference();
		smf.currentState.currentTime = 40000; // pressession0 ended at 34200 + 1200
		smf.startPlan(new Executor(smf, "MAKE-PRESENTATION StandRoom_1 pressession0"));
		waitFor(() -> smf.currentExecutor == null);
		assertEquals(40000, smf.currentState.currentTime);
		assertEquals(500, smf.currentState.energyLevel, 0);
	}

	@Test
	public void editCurrentStateOkWritesWaypointPositionBatteryTimeAndRegistration()
	{
		SimulatorMainFrame smf = conference();
		StateConfiguratorDialog d = new StateConfiguratorDialog(smf, smf.currentState, smf.world, false);
		// Widgets are set directly and OK is clicked, so the dialog's OK handler is what writes
		// these values back into currentState.
		find(d.getContentPane(), JComboBox.class, null).setSelectedItem(smf.world.tWaypoints.get("WP_3"));
		find(d.getContentPane(), JSlider.class, null).setValue(321);
		find(d.getContentPane(), JTextField.class, null).setText("9:05:30");
		find(d.getContentPane(), JCheckBox.class, null).setSelected(true);
		find(d.getContentPane(), JButton.class, "OK").doClick();
		assertRobotAt(smf, "WP_3");
		assertEquals(321, smf.currentState.energyLevel, 0);
		// 9:05:30 parses to 32400 + 300 + 30 = 32730 seconds.
		assertEquals(9 * 3600 + 5 * 60 + 30, smf.currentState.currentTime);
		assertTrue(smf.currentState.isregistered);
	}

	@Test
	public void confPlanFileRunsOnceWithClockAndBatteryNeverGoingBack() throws Exception
	{
		List<double[]> seen = Collections.synchronizedList(new ArrayList<>());
		// Overriding currentStateChanged records time and energy at each state notification. The
		// list is synchronized because notifications arrive while the test thread polls.
		SimulatorMainFrame smf = new SimulatorMainFrame(ScientificConfWorld.buildScientificConfWorld())
		{
			@Override
			public void currentStateChanged()
			{
				super.currentStateChanged();
				seen.add(new double[] {currentState.currentTime, currentState.energyLevel});
			}
		};
		File plan = tmp.newFile("confplan.txt");
		// A task line gives a description, then [minBegin,maxEnd][maxBegin,minEnd], as the field
		// order checked below shows.
		Files.write(plan.toPath(), "1: Goto(Registration) [29700,31000][30000,29800]\n".getBytes());
		smf.loadPlanFile(plan.getPath());
		// The executor is kept because the frame sets currentTimeExec to null when the run ends.
		TimeExecutor te = smf.currentTimeExec;
		te.continuer = false;
		waitFor(() -> smf.currentTimeExec == null);

		Task t = (Task)te.plan.get(0);
		assertEquals("Goto(Registration)", t.description);
		assertEquals(Arrays.asList(29700, 31000, 30000, 29800), Arrays.asList(t.minBegin, t.maxEnd, t.maxBegin, t.minEnd));
		// The display shows the executor's own task list, not a copy.
		assertSame(te.plan, smf.planDisplay.tasks);
		assertRobotAt(smf, "Registration");
		// Across consecutive notifications, time must never decrease and energy must never
		// increase.
		for (int i = 1; i < seen.size(); i++)
		{
			assertFalse("clock went back at " + i, seen.get(i)[0] < seen.get(i-1)[0]);
			assertFalse("battery went back at " + i, seen.get(i)[1] > seen.get(i-1)[1]);
		}
	}

	@Test
	public void confPlanStopsAtTheFirstLegThatRunsOutOfEnergy() throws Exception
	{
		SimulatorMainFrame smf = conference();
		// 0.1 is too little energy for the first leg, so the plan must stop there.
		smf.currentState.energyLevel = 0.1;
		File plan = tmp.newFile("noenergy.txt");
		Files.write(plan.toPath(), ("1: Goto(SeatsRoom_1) [29700,31000][30000,29800]\n"
			+ "2: Register(Registration) [29700,31000][30000,29800]\n").getBytes());
		smf.loadPlanFile(plan.getPath());
		smf.currentTimeExec.continuer = false;
		// While the executor runs, every showing dialog is counted and closed so the run can go
		// on. Exactly one dialog means the No Energy message came once and no later task produced
		// another.
		int dialogs = 0;
		long end = System.currentTimeMillis() + 30000;
		while (smf.currentTimeExec != null && System.currentTimeMillis() < end)
		{
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
				{
					dialogs++;
					w.dispose();
				}
			Thread.sleep(50);
		}
		assertNull(smf.currentTimeExec);
		assertEquals("one No Energy message", 1, dialogs);
		// The robot is still at STARTPLACE, and the Register task never took effect.
		assertSame(smf.world.tWaypoints.get("STARTPLACE"), smf.currentState.currentWaypoint);
		assertFalse(smf.currentState.isregistered);
	}

	private static int count(String text, String part)
	{
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
		// the number of occurrences even at the end of the text. For example, "(link a)(link "
		// splits on "(link " into 3 pieces, giving 2. Quoting makes the parentheses match
		// literally.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private String[] generateAll(SimulatorMainFrame smf, GoalEditorDialog ged) throws Exception
	{
		// Writes the PDDL 2.1, PDDL 2.2 and ePlanner problems into a fresh folder and reads them
		// back in that order.
		File dir = tmp.newFolder();
		File[] files = {new File(dir, "p_2-1.txt"), new File(dir, "p_2-2.txt"), new File(dir, "p_eplanner.txt")};
		smf.generatePDDL2_1(files[0], ged);
		smf.generatePDDL2_2(files[1], ged);
		smf.generate_ePlanner(files[2], ged);
		String[] texts = new String[3];
		for (int i = 0; i < 3; i++) texts[i] = new String(Files.readAllBytes(files[i].toPath()));
		return texts;
	}

	@Test
	public void problemsHoldObjectsInitOneGoalPerCheckedCellScoreMetricAndEdgeLinksOnFullNavigation() throws Exception
	{
		SimulatorMainFrame smf = conference();
		GoalEditorDialog ged = new GoalEditorDialog(smf, false);
		// Goal cells are set straight in the arrays: the first index is the session and the second
		// a zero-based place or poster index. So [0][4] comes out as postersession0 P5 and [1][31]
		// as postersession1 P32.
		ged.makePresentation[2][0] = true;
		ged.assistPresentation[1][2] = true;
		ged.fixPosters[0][4] = true;
		ged.viewPosters[1][31] = true;
		// Index 1 selects the score metric, which shows up as the maximize line checked below.
		find(ged.getContentPane(), JComboBox.class, null).setSelectedIndex(1);
		find(ged.getContentPane(), JCheckBox.class, "Let planner doing full navigation").setSelected(true);
		find(ged.getContentPane(), JButton.class, "OK").doClick();
		String[] p = generateAll(smf, ged);

		for (int i = 0; i < 2; i++)
		{
			assertTrue(p[i].contains("     StandRoom_1 - location\n"));
			assertTrue(p[i].contains("    (robot-at StartPlace)\n"));
			assertTrue(p[i].contains("    (= (battery-level) 500.0)\n"));
			assertTrue(p[i].contains("    (presentation-done pressession2 StandRoom_1)\n"));
			assertTrue(p[i].contains("    (poster-done postersession0 P5)\n"));
			assertTrue(p[i].contains("    (picture-taken-poster postersession1 P32)\n"));
			assertTrue(p[i].endsWith("  ))\n(:metric maximize (score))\n)\n"));
			// With full navigation each edge yields two links, one per direction, and StartPlace
			// to StandRoom_1 is not an edge.
			assertEquals(2 * smf.world.edges.size(), count(p[i], "(link "));
			assertFalse(p[i].contains("(link StartPlace StandRoom_1)"));
		}
		// Only PDDL 2.1 writes the clock, and the two PDDL variants name an attended presentation
		// with different predicates.
		assertTrue(p[0].contains("    (= (currenttime) 29700)\n"));
		assertTrue(p[0].contains("    (assisted-to-pres pressession1 SeatsRoom_3)\n"));
		assertTrue(p[1].contains("    (presentation-assisted pressession1 SeatsRoom_3)\n"));
		// The ePlanner file lists places with coordinates, the start state, and goals with times
		// and durations in seconds, but no metric.
		assertTrue(p[2].contains("  StandRoom_1(85,10)\n"));
		assertTrue(p[2].contains("  location=StartPlace;\n  time=29700;\n  registred=false;\n"));
		assertTrue(p[2].contains("    Register(Registration);\n"));
		assertTrue(p[2].contains("    MakePresentation(StandRoom_1, 39600, 1200);\n"));
		assertTrue(p[2].contains("    AssistPresentation(SeatsRoom_3, 36000, 1200);\n"));
		assertTrue(p[2].contains("    ShowPoster(P5,39600,43200,3600);\n"));
		assertTrue(p[2].contains("    TakePicturePoster(P32,50400,54000);\n"));
		assertFalse(p[2].contains("metric"));
	}

	@Test
	public void planLengthWritesNoMetricAndLinksEveryPairWithoutFullNavigation() throws Exception
	{
		SimulatorMainFrame smf = conference();
		GoalEditorDialog ged = new GoalEditorDialog(smf, false);
		// OK with the defaults means a plan-length metric and no full navigation.
		find(ged.getContentPane(), JButton.class, "OK").doClick();
		String[] p = generateAll(smf, ged);
		int n = smf.world.waypoints.size();
		for (int i = 0; i < 2; i++)
		{
			assertFalse(p[i].contains(":metric"));
			// Without full navigation every ordered pair of distinct waypoints is linked: n(n−1),
			// e.g. 12 for 4 waypoints.
			assertEquals(n * (n - 1), count(p[i], "(link "));
		}
	}

	@Test
	public void everyConferenceWaypointReachesEveryOtherAlongVisibleEdges()
	{
		World w = conference().world;
		int n = w.waypoints.size();
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
			{
				// Follows navigationTable next hops from i toward j. A negative entry means no
				// route, and n or more hops would mean a cycle.
				int at = i;
				for (int hops = 0; at != j; hops++)
				{
					assertTrue("no route from " + i + " to " + j, hops < n && w.navigationTable[at][j] >= 0);
					int next = w.navigationTable[at][j];
					// A hop may be listed by either end, since neighbour lists need not be
					// symmetric.
					assertTrue("hop " + at + "-" + next + " is no edge", w.neighbours[at].contains(next) || w.neighbours[next].contains(at));
					at = next;
				}
			}
	}

	@Test
	public void aWaypointThatNoOtherListsStillRoutesBeyondItsOwnNeighbours()
	{
		// A sees B and C, but they are close to each other and list only each other and D; a wall
		// hides D from A.
		World w = new World();
		w.waypoints.add(new World.Waypoint("A", 0, 0));
		w.waypoints.add(new World.Waypoint("B", 100, 0));
		w.waypoints.add(new World.Waypoint("C", 110, 0));
		w.waypoints.add(new World.Waypoint("D", 110, 30));
		w.walls.add(new World.Wall(55, 5, 55, 40));
		// Edges must be built before the table, which routes over them.
		w.buildNavigationEdges();
		w.buildNavigationTable();
		int next = w.navigationTable[0][3];
		assertTrue("A reaches D through B or C, not " + next, next == 1 || next == 2);
		// The chosen next hop must lie on a shortest path: A to it plus it to D equals A to D.
		assertEquals(w.distances[0][next] + w.distances[next][3], w.distances[0][3], 1e-9);
	}
}
