/*
 * Builds a 900 x 500 conference-floor World. A start hall with a registration stand sits lower
 * left, three conference rooms and a coffee room run across the top, and an exhibit zone on the
 * right holds stands P1 to P32. Each room and stand gets a named waypoint. Each top room's bottom
 * wall leaves a gap from x1+50 to x1+100, with a front waypoint 20 below the gap's centre. Generic
 * waypoints WP_0 onward are numbered by the running counter wp.
 */
import java.awt.Color;

public class ScientificConfWorld
{
	/**
	 * Only the static builder is used; the protected constructor keeps other classes outside the
	 * package and subclasses from creating instances.
	 */
	protected ScientificConfWorld()
	{
	}

	public static World buildScientificConfWorld()
	{
		World world = new World();

		// Post-increment gives WP_0 to the hall point at (50,350) and WP_1 to WP_6 to the exhibit
		// zone points.
		int wp = 0;

		world.walls.add(new World.Wall(0, 0, 900, 0));
		world.walls.add(new World.Wall(900, 0, 900, 500));
		world.walls.add(new World.Wall(0, 500, 900, 500));
		world.walls.add(new World.Wall(0, 0, 0, 500));

		// draw start place
		world.floors.add(new World.Floor(0, 200, 400, 500, new Color(233,228,220)));
		world.waypoints.add(new World.Waypoint("StartPlace", 300, 400));
		world.waypoints.add(new World.Waypoint("WP_"+wp++,   50, 350));

		// draw reception/registration pont
		World.Stand s = new World.Stand("Registration", new Color(255,175,3), 4, 400, 4, 490);
		// labelPos follows each stand's side: 2 on the left edge, 1 where the waypoint lies above,
		// 3 where it lies below, 4 on the right wall.
		s.labelPos = 2;
		world.stands.add(s);
		world.waypoints.add(new World.Waypoint("Registration", 10, 445));

		// //////////////////////////////////////////////////////
		// ***** CONFERENCE TOP ROOMS *****
		// //////////////////////////////////////////////////////
		// draw 3 rooms on top for conferences
		int roomswidth = 510;
		world.floors.add(new World.Floor(0, 0, roomswidth, 200, new Color(221,205,205)));

		// Each room is 510/3 = 170 wide. For room 2, x1=170 and x2=340, so the door gap runs
		// 220..270, FrontRoom_2 sits at (245,220), StandRoom_2 at (255,10) and SeatsRoom_2 at
		// (255,100).
		for(int i=0; i<3; i++) {
			String label = "Conf Room #"+(i+1);

			int x1 = 0+i*roomswidth/3;
			int y1 = 0;
			int x2 = 0+(i+1)*roomswidth/3;
			int y2 = y1+200;

			// Label
			world.labels.add(new World.Label(label, (x1+x2)/2, y1+40));

			// Stand Waypoint
			world.waypoints.add(new World.Waypoint("StandRoom_"+(i+1), (x1+x2)/2, y1+10));
			world.waypoints.add(new World.Waypoint("SeatsRoom_"+(i+1), (x1+x2)/2, (y1+y2)/2));

			// Wall
			world.walls.add(new World.Wall(x1, y2, x1+50, y2));
			world.walls.add(new World.Wall(x1+100, y2, x2, y2));
			// Only a right wall is added per room; the first room's left side is the exterior
			// wall, and room 3's wall at 510 also closes the coffee room's left side.
			world.walls.add(new World.Wall(x2, y1, x2, y2));

			// Front door Waypoint
			world.waypoints.add(new World.Waypoint("FrontRoom_"+(i+1), x1+75, y2+20));

		}

		// //////////////////////////////////////////////////////
		// ***** COFFEE TOP ROOMS *****
		// //////////////////////////////////////////////////////
		// draw	one coffeeroom
		world.floors.add(new World.Floor(roomswidth, 0, 680, 200, new Color(244,201,133)));

		// A single pass that uses the same wall and door layout as the conference rooms: x1=510
		// gives a gap of 560..610 and FrontCoffeeRoom at (585,220).
		for(int i=0; i<1; i++) {
			String label = "Coffee / Donuts";

			int x1 = roomswidth;
			int y1 = 0;
			int x2 = 680;
			int y2 = y1+200;

			// Label
			world.labels.add(new World.Label(label, (x1+x2)/2, y1+40));

			// Wall
			world.walls.add(new World.Wall(x1, y2, x1+50, y2));
			world.walls.add(new World.Wall(x1+100, y2, x2, y2));
			world.walls.add(new World.Wall(x2, y1, x2, y2));

			// Front door Waypoint
			world.waypoints.add(new World.Waypoint("FrontCoffeeRoom", x1+75, y2+20));

			// Coffee zone Waypoint
			world.waypoints.add(new World.Waypoint("CoffeeRoom", x1+75, y2-20));
			// CoffeeRoom (585,180) lies just inside the door, the coffee point at (585,30) and the
			// charger at (520,190), with its label beside it.
			world.waypoints.add(new World.Waypoint("CoffeeRoom_Coffee", x1+75, y1+30));
			world.waypoints.add(new World.Waypoint("CoffeeRoom_Charger", x1+10, y2-10));
			world.labels.add(new World.Label("Charger", x1+21, y2-22));
		}

		// //////////////////////////////////////////////////////
		// ***** MAIN CORRIDOR *****
		// //////////////////////////////////////////////////////
		// draw main corridor

		world.labels.add(new World.Label("Main Corridor", 240, 250));
		world.labels.add(new World.Label("HALL", 300, 350));

		// H
		world.walls.add(new World.Wall(100, 280, 400, 280));
		world.walls.add(new World.Wall(400, 280, 400, 500));

		// //////////////////////////////////////////////////////
		// ***** ZONES TOP *****
		//
		// //////////////////////////////////////////////////////
		// Draw
		world.floors.add(new World.Floor(680, 0, 900, 200, new Color(158,199,255)));
		// draw main zone in center
		world.floors.add(new World.Floor(400, 200, 900, 500, new Color(181,247,170)));



		// //////////////////////////////////////////////////////
		// ***** BOOTHS/STANDS *****
		// //////////////////////////////////////////////////////

		// H
		world.walls.add(new World.Wall(500, 340, 800, 340));

		// Waypoint
		world.waypoints.add(new World.Waypoint("WP_"+wp++, 480, 250));
		world.waypoints.add(new World.Waypoint("WP_"+wp++, 480, 420));
		world.waypoints.add(new World.Waypoint("WP_"+wp++, 650, 240));
		world.waypoints.add(new World.Waypoint("WP_"+wp++, 650, 420));
		world.waypoints.add(new World.Waypoint("WP_"+wp++, 820, 240));
		world.waypoints.add(new World.Waypoint("WP_"+wp++, 820, 420));

		// left 4 stands
		for(int i=0; i<4; i++) {
			String name = "P"+(1+i);

			// Left stands are 40 long and 50 apart along x=404. P1 spans 295..335 with its
			// waypoint at (414,320).
			World.Stand s1 = new World.Stand(name, Color.red, 404, 295+i*50, 404, 295+i*50+40);
			world.waypoints.add(new World.Waypoint(name, 414,295+i*50+25));
			s1.labelPos = 2;
			world.stands.add(s1);
		}

		// down middle 10 stands
		for(int i=0; i<10; i++) {
			String name = "P"+(5+i);

			// Bottom stands are 45 wide along y=496, from x=402 in steps of 50. P5 spans 402..447
			// with its waypoint at (424,486), and P14 spans 852..897.
			int x1 = 400 + i*50 + 2;
			int x2 = x1 + 45;
			int y = 496;
			World.Stand s1 = new World.Stand(name, Color.red, x1, y, x2, y);
			world.waypoints.add(new World.Waypoint(name, (x1+x2)/2,y-10));
			s1.labelPos = 1;
			world.stands.add(s1);
		}

		// right 6 stands
		for(int i=0; i<6; i++) {
			String name = "P"+(15+i);

			int x = 896;
			// Right stands are numbered from the bottom up: i=0 gives P15 at 452..497, and i=5
			// gives P20 at 202..247. Each waypoint is 10 left of the wall.
			int y1 = 200 + (6-i-1)*50 + 2;
			int y2 = y1 + 45;
			World.Stand s1 = new World.Stand(name, Color.red, x, y1, x, y2);
			world.waypoints.add(new World.Waypoint(name, x-10, (y1+y2)/2) );
			s1.labelPos = 4;
			world.stands.add(s1);
		}

		// 12 stands
		for(int i=0; i<6; i++) {
			// Each pass adds one stand 4 above the y=340 wall and one 4 below it, each with a
			// waypoint 14 further out. Bottom names run backwards, so the numbers continue around
			// the row: i=0 (x 502..547) gives P21 on top and P32 below.
			int x1 = 500+i*50 + 2;
			int x2 = x1 + 45;
			int y = 340;

			String name = "P"+(21+i);

			// top stands
			World.Stand s1 = new World.Stand(name, Color.red, x1, y-4, x2, y-4);
			world.waypoints.add(new World.Waypoint(name, (x1+x2)/2, y-14));
			s1.labelPos = 1;
			world.stands.add(s1);

			// bottom stands
			name = "P"+(27 + (6-i-1));
			s1 = new World.Stand(name, Color.red, x1, y+4, x2, y+4);
			world.waypoints.add(new World.Waypoint(name, (x1+x2)/2, y+14));
			s1.labelPos = 3;
			world.stands.add(s1);
		}

		return world;
	}


}
