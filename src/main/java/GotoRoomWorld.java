import java.awt.Color;

public class GotoRoomWorld {

	public static World buildWorld() 
	{
		World world = new World();

		// world layout is 900 x 450, with a 180 deep corridor at the bottom
		// and four rooms 225 wide above it

		// define exterior walls of world
		//
		int w = 900, h = 450, ch = 180;
		world.walls.add(new World.Wall(0, 0, w, 0));
		world.walls.add(new World.Wall(w, 0, w, h));
		world.walls.add(new World.Wall(0, h, w, h));
		world.walls.add(new World.Wall(0, 0, 0, h));

		// floor of the two left rooms
		world.floors.add(new World.Floor(0, 0, w/2, h-ch, new Color(233,228,220)));

		// walls between the rooms
		//

		world.walls.add(new World.Wall(1*w/4, 0, 1*w/4, h-ch));
		world.walls.add(new World.Wall(2*w/4, 0, 2*w/4, h-ch));

		world.floors.add(new World.Floor(w/2, 0, 3*w/4, h-ch, new Color(187,187,220)));

		world.walls.add(new World.Wall(3*w/4, 0, 3*w/4, h-ch));
		world.floors.add(new World.Floor(3*w/4, 0, w, h-ch, new Color(187,220,187)));

		// room waypoints
		//
		world.waypoints.add(new World.Waypoint("r1", (int)(0.5 * w / 4.0), (h-ch) / 2));
		world.waypoints.add(new World.Waypoint("r2", (int)(1.5 * w / 4.0), (h-ch) / 2));
		world.waypoints.add(new World.Waypoint("r3", (int)(2.5 * w / 4.0), (h-ch) / 2));
		world.waypoints.add(new World.Waypoint("r4", (int)(3.5 * w / 4.0), (h-ch) / 2));

		// draw the doors between the rooms and the corridor
		//
		// with a waypoint at each door
		//
		String[] doors = {"d11", "d12", "d23", "d24"};
		// Each 225-wide room gets a 60-wide gap centred in its bottom wall. For room 0 that is x
		// 0..225 with centre 112, so walls run 0..82 and 142..225 at y 270.
		for(int i=0;i<4;i++)
		{
			int x1 = i * w/4;
			int x2 = (i+1) * w/4;
			int xc = (x2+x1)/2;

			world.walls.add(new World.Wall(x1, h-ch, xc-30, h-ch));
			world.walls.add(new World.Wall(xc+30, h-ch, x2, h-ch));

			// The door spans exactly the gap left by the two walls above, so both must use the
			// same ±30.
			world.addDoor(new World.Door(doors[i], xc-30, h-ch, xc+30, h-ch));

			world.waypoints.add(new World.Waypoint(doors[i], xc, h-ch));
		}

		// some corridor waypoints
		world.waypoints.add(new World.Waypoint("c1", (int)(0.5 * w / 2.0), h-ch/2+20));
		world.waypoints.add(new World.Waypoint("c2", (int)(1.5 * w / 2.0), h-ch/2+20));

		// door splitting the corridor in two
		// 

		int xdc = w/2;
		// The corridor door is on x 450 from y 350 to 410. The walls stop at its ends, and its
		// waypoint is at the midpoint, y 380.
		int ydc = h - ch/2 - 10;
		world.walls.add(new World.Wall(w/2, h-ch, w/2, h-ch/2-10));
		world.walls.add(new World.Wall(w/2, h-ch/2-10+60, w/2, h));
		world.addDoor(new World.Door("dc", xdc, ydc, xdc, ydc+60));
		world.waypoints.add(new World.Waypoint("dc", xdc, ydc+30));

		// A label is made only for each waypoint added before this loop, so a waypoint added after
		// it gets none.
		for(int i=0;i<world.waypoints.size();i++)
		{
			World.Waypoint wp = world.waypoints.get(i);
			world.labels.add(new World.Label(wp.name, wp.x, wp.y));
		}

		return world;
	}

}
