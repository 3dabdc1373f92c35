/*
 * Modal text dialog for typing a plan. OK sets the public ok flag and closes it; Cancel or closing
 * the window closes it with ok left false. The caller checks ok, then reads getPlan.
 */
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class PlanEditorDialog extends JDialog 
{
	/**
	 * Only the OK button sets this and nothing clears it, so one dialog instance reports the
	 * result of a single edit.
	 */
	public boolean ok = false;

	/** Creates new form PlanEditorDialog */
	public PlanEditorDialog(Frame parent, boolean modal) 
	{
		super(parent, modal);
		initComponents();
	}

	public String getPlan()
	{
		// The text area outlives dispose, so the plan can still be read after the dialog has
		// closed.
		return editTextArea.getText();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jButton2 = new javax.swing.JButton();
		jButton1 = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		editTextArea = new javax.swing.JTextArea();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Entrer un plan");
		// jButton2 is Cancel and jButton1 is OK here; the handler names follow the buttons, not
		// their labels.
		jButton2.setText("Cancel");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton2);

		jButton1.setText("OK");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton1);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		jScrollPane1.setViewportView(editTextArea);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 523 x 486 dialog on the screen.
		setBounds((screenSize.width-523)/2, (screenSize.height-486)/2, 523, 486);
	}

	/**
	 * ok must be set before dispose, because dispose is what lets a modal show return to the
	 * caller.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) { ok = true; dispose(); }

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) { dispose(); }

	public static void main(String[] args) { (new PlanEditorDialog(new JFrame(), true)).show(); }

	private javax.swing.JTextArea editTextArea;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;

}
