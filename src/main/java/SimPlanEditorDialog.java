/*
 * Modal dialog for typing a plan. showEditPlan shows it and returns the typed text, or null when
 * the user cancels or closes the window.
 */
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SimPlanEditorDialog extends JDialog 
{
	/**
	 * Set only by OK. showEditPlan clears it first, so the same dialog can be shown more than
	 * once.
	 */
	protected boolean okclicked = false;

	/** Creates new form SimPlanEditorDialog */
	public SimPlanEditorDialog(Frame parent, boolean modal) 
	{
		super(parent, modal);
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		planTextArea = new javax.swing.JTextArea();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Input your plan");
		// Unlike PlanEditorDialog, jButton1 is Cancel and jButton2 is OK here.
		jButton1.setText("Cancel");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton1);

		jButton2.setText("OK");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton2);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		jScrollPane1.setViewportView(planTextArea);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 492 x 424 dialog on the screen.
		setBounds((screenSize.width-492)/2, (screenSize.height-424)/2, 492, 424);
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) { dispose(); }
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) { okclicked = true; dispose(); }

	public String showEditPlan()
	{ 
		// Reset so that an OK from an earlier showing of this dialog does not carry over.
		okclicked = false;
		// Blocks until dispose only when the dialog was built modal. A non-modal dialog returns at
		// once with okclicked false, so the result is null.
		show();
		// Text is returned only after OK; Cancel and the window's close box both give null.
		return okclicked ? planTextArea.getText() : null;
	}

	public static void main(String args[])
	{ 
		(new SimPlanEditorDialog(new JFrame(), true)).show(); 
	}

	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea planTextArea;
}
