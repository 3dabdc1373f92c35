/**
* A Task corresponds to a line of the plan.
*/    
public class Task
	{
	/** Task description (for example : Goto(Atrium)). */
	public String description;
	
	/** First date at which the task can begin. */
	public int minBegin;
	
	/** Last date at which the task can possibly end. */
	public int maxEnd;
	
	/** First date at which the task can end. */
	public int minEnd;
	
	/** Last date at which the task can begin. */
	public int maxBegin;
	
	/** 
	 * Constructor for the task, taking as argument the plan line.
	 * 
	 * @param  task description of the task.
	 */
	public Task(String task)
		{
		// The line must look like "Goto(A) [10, 50] [20, 40]". The first bracket pair is minBegin
		// and maxEnd, the second is maxBegin and minEnd. A line missing a bracket or comma throws.
		int t = task.indexOf(')');
		description = task.substring(0, t+1).trim();
		
		t = task.indexOf('[', t);
		int v = task.indexOf(',', t);
		minBegin = Integer.parseInt(task.substring(t+1, v).trim());
		
		t = task.indexOf(']', v);
		maxEnd = Integer.parseInt(task.substring(v+1, t).trim());
	
		t = task.indexOf('[',t);
		v = task.indexOf(',', t);
		maxBegin = Integer.parseInt(task.substring(t+1, v).trim());
		
		t = task.indexOf(']', v);
		minEnd = Integer.parseInt(task.substring(v+1, t).trim());
		}
	}
