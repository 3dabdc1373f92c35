/*
 * Lets the user set up planning goals in a dialog: presentations to make or assist, for each
 * presentation session and each of three rooms; posters to fix or view, for each poster session
 * and each of 32 posters; free-text extra goals; a metric; and a full-navigation flag. The table
 * models wrap the public boolean arrays directly, so editing a checkbox writes straight into them.
 * showGoalEditor shows the dialog and reports whether OK was pressed, and only the OK handler
 * copies the text, flag and metric into the public fields.
 */
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class GoalEditorDialog extends javax.swing.JDialog {
    
    /**
     * Indexed as [presentation session][room], rooms 0 to 2; assistPresentation uses the same
     * layout.
     */
    public boolean[][] makePresentation;
    public boolean[][] assistPresentation;
    /**
     * Indexed as [poster session][poster], with posters 0 to 31; viewPosters uses the same layout.
     */
    public boolean[][] fixPosters;
    public boolean[][] viewPosters;
    public SimulatorMainFrame simulator;
    /**
     * Becomes true only in the OK handler; cancel or closing the window leaves it false.
     */
    private boolean ok = false;
    public String othersGoals = "";
    /**
     * Holds an empty string for plan length, or a PDDL metric expression for score.
     */
    public String metrics = "";
    public boolean plannerFullNav = false;
    
    /** Creates new form GoalEditorDialog */
    public GoalEditorDialog(SimulatorMainFrame simulator, boolean modal) {
        super(simulator, modal);
        this.simulator = simulator;
        initComponents();
        // initialise the tables
        makePresentation = new boolean[simulator.presSessions.length][3];
        // initComponents must run first, because it creates the scroll panes that receive the
        // tables here.
        presScrollPane.setViewportView(new JTable(new PresentationTable(makePresentation)));
        
        assistPresentation = new boolean[simulator.presSessions.length][3];
        assistScrollPane.setViewportView(new JTable(new PresentationTable(assistPresentation)));
        
        fixPosters = new boolean[simulator.postSessions.length][32];
        fixpostersScrollPane.setViewportView(new JTable(new PostersTable(fixPosters)));
        
        viewPosters = new boolean[simulator.postSessions.length][32];
        viewpostersScrollPane.setViewportView(new JTable(new PostersTable(viewPosters)));
        
        metricComboBox.addItem("Plan Length");
        metricComboBox.addItem("Score");
        
        // Packs again, since the tables and combo items added after initComponents change the
        // preferred size.
        pack();
    }
    
    /**
     * Clears ok before showing; with a modal dialog, show blocks until dispose, so the result
     * reflects the button pressed, while a non-modal dialog returns false at once.
     */
    public boolean showGoalEditor() {
        ok = false;
        show();
        return ok;
    }
    
    // model for presetation sessions tables
    private static String[] cols = { "#", "Time", "Room 1", "Room 2", "Room 3" };
    
    
    /**
     * Shows one row per presentation session: column 0 is the 1-based session number, column 1 its
     * start time, and columns 2 to 4 are editable room checkboxes.
     */
    class PresentationTable extends AbstractTableModel {
        
        protected boolean[][] table;
        
        public PresentationTable(boolean[][] tab) {
            table = tab;
        }
        
        public int getColumnCount() {
            // Only columns 2 to 4 are stored.
            return cols.length;
        }
        
        public String getColumnName(int col) {
            return cols[col];
        }
        
        public int getRowCount() {
            return table.length;
        }
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch(columnIndex) {
                case 0:
                    return new Integer(rowIndex+1);
                case 1:
                    // Splits the session's start in seconds with no zero padding; for example,
                    // 3725 gives "1:2:5".
                    int h = simulator.presSessions[rowIndex] / 3600;
                    int m = (simulator.presSessions[rowIndex] / 60) % 60;
                    int s = simulator.presSessions[rowIndex] % 60;
                    return ""+h+":"+m+":"+s;
                default:
                    // Column 2 maps to room index 0, so column 4 is room index 2.
                    return new Boolean(table[rowIndex][columnIndex - 2]);
            }
        }
        
        public Class getColumnClass(int col) {
            switch(col) {
                case 0:
                    return Integer.class;
                case 1:
                    return String.class;
                default:
                    return Boolean.class;
            }
        }
        
        /**
         * Writes the checkbox value back into the shared array by unboxing it, with the same
         * offset of 2 as getValueAt.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            Boolean b = (Boolean)aValue;
            table[rowIndex][columnIndex-2] = b;
        }
        
        /**
         * Only the room columns accept edits, so the number and time columns stay read-only.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex >=2)
                return true;
            else
                return false;
        }
        
    }
    
    /**
     * Shows the [session][poster] array transposed: one row per poster and one column per poster
     * session, after a leading poster-number column.
     */
    class PostersTable extends AbstractTableModel {
        
        protected boolean[][] table;
        
        public PostersTable(boolean[][] tab) {
            table = tab;
        }
        
        /**
         * Counts the sessions plus the number column.
         */
        public int getColumnCount() {
            return table.length+1;
        }
        
        public String getColumnName(int col) {
            switch(col) {
                case 0:
                    return "Poser #";
                default:
                    return "Session "+col;
            }
        }
        
        /**
         * Reads row count from the first session, so the array must have at least one session.
         */
        public int getRowCount() {
            return table[0].length;
        }
        
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch(columnIndex) {
                case 0:
                    return new Integer(rowIndex+1);
                default:
                    // Column c maps to session index c-1; for example, row 4, column 2 reads
                    // table[1][4], poster 5 of session 2.
                    return new Boolean(table[columnIndex-1][rowIndex]);
            }
        }
        
        public Class getColumnClass(int col) {
            switch(col) {
                case 0:
                    return Integer.class;
                default:
                    return Boolean.class;
            }
        }
        
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            Boolean b = (Boolean)aValue;
            // Writes back using the same transposed indices as getValueAt.
            table[columnIndex-1][rowIndex] = b;
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex >=1)
                return true;
            else
                return false;
        }
        
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the layout, with the buttons along the bottom and five tabs in the centre; the
        // table scroll panes stay empty until the constructor fills them.
        jPanel1 = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        presScrollPane = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        assistScrollPane = new javax.swing.JScrollPane();
        jPanel6 = new javax.swing.JPanel();
        fixpostersScrollPane = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        viewpostersScrollPane = new javax.swing.JScrollPane();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        othersTextArea = new javax.swing.JTextArea();
        jPanel7 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        metricComboBox = new javax.swing.JComboBox<>();
        plannerNavCheckBox = new javax.swing.JCheckBox();
        
        // Closing the window disposes it without setting ok, so it acts like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Goals Editor");
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        
        jPanel1.add(cancelButton);
        
        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        
        jPanel1.add(okButton);
        
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        
        jPanel2.setLayout(new java.awt.BorderLayout());
        
        jLabel1.setText("Check presentations that the robot has to make");
        jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);
        
        jPanel2.add(presScrollPane, java.awt.BorderLayout.CENTER);
        
        jTabbedPane1.addTab("Make Pres", jPanel2);
        
        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.X_AXIS));
        
        jPanel3.add(assistScrollPane);
        
        jTabbedPane1.addTab("Assist Pres", jPanel3);
        
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.X_AXIS));
        
        jPanel6.add(fixpostersScrollPane);
        
        jTabbedPane1.addTab("Fix Posters", jPanel6);
        
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.X_AXIS));
        
        jPanel4.add(viewpostersScrollPane);
        
        jTabbedPane1.addTab("View Posters", jPanel4);   
        
        jPanel5.setLayout(new java.awt.BorderLayout());
        
        jScrollPane1.setBorder(new javax.swing.border.TitledBorder("Others Goals"));
        jScrollPane1.setViewportView(othersTextArea);
        
        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);        
        
        jPanel7.setLayout(new java.awt.GridBagLayout());
        
        jPanel7.setBorder(new javax.swing.border.TitledBorder("Options"));
        jLabel2.setText("Metric : ");
        jPanel7.add(jLabel2, new java.awt.GridBagConstraints());
        
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel7.add(metricComboBox, gridBagConstraints);
        
        plannerNavCheckBox.setText("Let planner doing full navigation");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 2 with a width of two cells puts the checkbox below the metric label and combo box,
        // across both.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        jPanel7.add(plannerNavCheckBox, gridBagConstraints); 
        
        jPanel5.add(jPanel7, java.awt.BorderLayout.NORTH);
        
        jTabbedPane1.addTab("Others", jPanel5);
        
        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);
        
        pack();
    }
    
    /**
     * Leaves ok false, so the public fields keep whatever values they had before.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
    
    /**
     * Sets ok and copies the text area and checkbox into the public fields before disposing, which
     * lets showGoalEditor return true.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ok = true;
        othersGoals = othersTextArea.getText();
        plannerFullNav = plannerNavCheckBox.isSelected();
        // Index 0 (plan length) maps to an empty metric, and index 1 (score) to a maximize-score
        // metric; any other index leaves metrics unchanged.
        switch(metricComboBox.getSelectedIndex()) {
            case 0 :
                metrics = "";
                break;
            case 1 :
                metrics = "(:metric maximize (score))";
                break;
        }
        dispose();
    }
    
    private javax.swing.JScrollPane assistScrollPane;
    private javax.swing.JButton cancelButton;
    private javax.swing.JScrollPane fixpostersScrollPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JComboBox metricComboBox;
    private javax.swing.JButton okButton;
    private javax.swing.JTextArea othersTextArea;
    private javax.swing.JCheckBox plannerNavCheckBox;
    private javax.swing.JScrollPane presScrollPane;
    private javax.swing.JScrollPane viewpostersScrollPane;
    
}
