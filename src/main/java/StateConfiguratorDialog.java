/*
 * A modal or modeless Swing dialog that edits a SimulationState in place. The constructor builds
 * the widgets, then copies the state's waypoint, time, energy and registration flag into them. OK
 * parses the widgets back into that same state object, which the caller also holds, and closes the
 * dialog. Cancel and the window's close button close it without writing anything.
 */
import java.util.StringTokenizer;

/**
 * This class represents the dialog box used to change the current simulation state.
 */
@SuppressWarnings("unchecked")
public class StateConfiguratorDialog extends javax.swing.JDialog
	{
	
	/** The current state handled by the dialog. */
	protected SimulationState state;
	
	
	/** Creates new form StateConfiguratorDialog */
	public StateConfiguratorDialog(java.awt.Frame parent, SimulationState state, World world, boolean modal) 
		{
        super(parent, modal);
        // Must run before the code below, which fills widgets that initComponents creates; the
        // values set there are only defaults that get overwritten.
        initComponents();
        
        this.state = state;
        
        // Every waypoint is added. A waypoint is selected when it is the state's current waypoint
        // or sits exactly at the robot's position. When several match, the last one added stays
        // selected. When none matches, the combo box keeps its default, the first item added.
        for (int i=0; i<world.waypoints.size(); i++)
        	{
        	World.Waypoint wp = world.waypoints.get(i);
        	waypointsComboBox.addItem(wp);
        	
        	if ((wp == state.currentWaypoint) || ((wp.x == state.robotPosX) && (wp.y == state.robotPosY)))
        		{
        		waypointsComboBox.setSelectedItem(wp);
        		}
        	}
        
        
        // Splits seconds into hours, minutes and seconds without zero padding, so 29705 shows as
        // "8:15:5". The OK handler parses this format back.
        int s = state.currentTime % 60;
        int m = (state.currentTime / 60)%60;
        int h = state.currentTime / 3600;
        timeTextField.setText(""+h+":"+m+":"+s);
        
        // Truncates any fractional energy. The slider's range is 0 to 500, and a JSlider clamps
        // out-of-range values, so a level of 620.7 shows as 500. Pressing OK would then store 500.
        batterySlider.setValue((int)state.energyLevel);
        
        registeredCheckBox.setSelected(state.isregistered);
        
        }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    	{//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        waypointsComboBox = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        batterySlider = new javax.swing.JSlider();
        jLabel3 = new javax.swing.JLabel();
        timeTextField = new javax.swing.JTextField();
        registeredCheckBox = new javax.swing.JCheckBox();

        // Closing the window disposes it without calling either button handler, so the state is
        // left as it was, as with Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Current State Configuration Editor");
        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener()
    	{
            public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
                jButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2);

        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener()
    	{
            public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Robot Position : ");
        jPanel2.add(jLabel1, new java.awt.GridBagConstraints());

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(waypointsComboBox, gridBagConstraints1);

        jLabel2.setText("Battery Level : ");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridy = 2;
        jPanel2.add(jLabel2, gridBagConstraints1);

        // With these settings the slider runs from 0 to 500, with a major tick every 50 and a
        // minor tick every 10.
        batterySlider.setMajorTickSpacing(50);
        batterySlider.setMaximum(500);
        batterySlider.setMinorTickSpacing(10);
        batterySlider.setPaintTicks(true);
        batterySlider.setValue(500);
        batterySlider.setMinimumSize(new java.awt.Dimension(300, 27));
        batterySlider.setPreferredSize(new java.awt.Dimension(300, 37));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridy = 2;
        jPanel2.add(batterySlider, gridBagConstraints1);

        jLabel3.setText("Current Time : ");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(jLabel3, gridBagConstraints1);

        timeTextField.setText("08:15");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel2.add(timeTextField, gridBagConstraints1);

        registeredCheckBox.setText("Is registered at the conference");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Spans both grid columns so the checkbox sits alone on its row beneath the label/field
        // pairs.
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        jPanel2.add(registeredCheckBox, gridBagConstraints1);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
        }//GEN-END:initComponents

    
    
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    	{//GEN-HEADEREND:event_jButton1ActionPerformed
        // Each colon-separated field multiplies the running total by 60 before adding, so "8:15:5"
        // gives 29705 and "8:15" gives 495. Empty text gives 0. A non-numeric field throws here,
        // before any of the state is written, so Cancel still leaves it unchanged.
        StringTokenizer tokens = new StringTokenizer(timeTextField.getText(), ":");
        int time = 0;
        while (tokens.hasMoreTokens())
        	{
        	time *= 60;
        	time += Integer.parseInt(tokens.nextToken());
        	}
        
        // The selection is null only when the world has no waypoints. Then currentWaypoint is
        // cleared but the robot's coordinates are kept.
        World.Waypoint wp = (World.Waypoint)waypointsComboBox.getSelectedItem();
        state.currentWaypoint = wp;
        if (wp != null)
        	{
        	state.robotPosX = wp.x;
        	state.robotPosY = wp.y;
        	}
   
        // The slider's int value widens to the double energy field, so after OK the level is
        // always a whole number between 0 and 500.
        state.energyLevel = batterySlider.getValue();
      
        state.currentTime = time;
        
        state.isregistered = registeredCheckBox.isSelected();
        
        // Reached only when the time parsed without error, so every field above has been written
        // together.
        this.dispose();
        }//GEN-LAST:event_jButton1ActionPerformed

    
    
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
    	{//GEN-HEADEREND:event_jButton2ActionPerformed
        // Leaves the shared state untouched; only OK writes to it.
        this.dispose();
        }//GEN-LAST:event_jButton2ActionPerformed


    private javax.swing.JSlider batterySlider;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JCheckBox registeredCheckBox;
    private javax.swing.JTextField timeTextField;
    /**
     * Holds World.Waypoint objects as a raw-typed combo box, so the OK handler casts the selected
     * item back to World.Waypoint.
     */
    private javax.swing.JComboBox waypointsComboBox;
    // End of variables declaration//GEN-END:variables

    }
