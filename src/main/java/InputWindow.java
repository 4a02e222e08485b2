/*
 * Builds a Swing form that collects simulation settings and shows a histogram of failures per
 * scenario. main creates the window on the event dispatch thread; initialize lays out labelled
 * text fields with defaults, a distribution chooser, a button and an output area. The button
 * handler parses each field in turn, stopping with a dialog at the first bad one, then builds a
 * fresh DistributionGenerator, runs it and writes each histogram line both to standard output and
 * to the text area. Choosing the t distribution entry makes the handler build a new t distribution
 * from the degrees-of-freedom field.
 */
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.math3.distribution.CauchyDistribution;
import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.distribution.RealDistribution;
import org.apache.commons.math3.distribution.TDistribution;

public class InputWindow {

	/**
	 * Held as a field so main can show it and the button handler can parent its dialogs on it.
	 */
	private JFrame frmOverlappingPeriodPercentile;
	private JTextField txtNumberOfScenarios;
	private JTextField txtNumberOfTimePoints;
	private JTextField txtPeriodSize;
	private JTextField txtDegreesOfFreedom;
	private JTextField txtNumberOfTimePoints2;
	
	/**
	 * JTextArea.append adds no line break itself, so each output line ends with this.
	 */
	private final static String newline = "\n";

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the window on the event dispatch thread; if construction throws, the
		// trace is printed and no window appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					InputWindow window = new InputWindow();
					window.frmOverlappingPeriodPercentile.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public InputWindow() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmOverlappingPeriodPercentile = new JFrame();
		frmOverlappingPeriodPercentile.setTitle("Overlapping period percentile calculator");
		frmOverlappingPeriodPercentile.setBounds(100, 100, 647, 688);
		// Closing the window ends the whole program.
		frmOverlappingPeriodPercentile.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row (the output area) and the third column get extra space when the window
		// is resized. Components start at grid row 1 and column 1, so row 0 and column 0 hold
		// nothing.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0};
		frmOverlappingPeriodPercentile.getContentPane().setLayout(gridBagLayout);
		
		JLabel lblNumberOfScenarios = new JLabel("Number of Scenarios");
		GridBagConstraints gbc_lblNumberOfScenarios = new GridBagConstraints();
		gbc_lblNumberOfScenarios.insets = new Insets(0, 0, 5, 5);
		gbc_lblNumberOfScenarios.anchor = GridBagConstraints.WEST;
		gbc_lblNumberOfScenarios.gridx = 1;
		gbc_lblNumberOfScenarios.gridy = 1;
		frmOverlappingPeriodPercentile.getContentPane().add(lblNumberOfScenarios, gbc_lblNumberOfScenarios);
		
		txtNumberOfScenarios = new JTextField();
		txtNumberOfScenarios.setToolTipText("insert the number of scenarios to be generated");
		// Defaults let a run start without typing: 3000 scenarios of 250 points with windows of
		// 10.
		txtNumberOfScenarios.setText("3000");
		GridBagConstraints gbc_txtNumberOfScenarios = new GridBagConstraints();
		gbc_txtNumberOfScenarios.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNumberOfScenarios.insets = new Insets(0, 0, 5, 0);
		gbc_txtNumberOfScenarios.anchor = GridBagConstraints.SOUTH;
		gbc_txtNumberOfScenarios.gridx = 2;
		gbc_txtNumberOfScenarios.gridy = 1;
		frmOverlappingPeriodPercentile.getContentPane().add(txtNumberOfScenarios, gbc_txtNumberOfScenarios);
		txtNumberOfScenarios.setColumns(10);
		
		JLabel lblNumberOfTime = new JLabel("Number Of Time Points");
		GridBagConstraints gbc_lblNumberOfTime = new GridBagConstraints();
		gbc_lblNumberOfTime.insets = new Insets(0, 0, 5, 5);
		gbc_lblNumberOfTime.anchor = GridBagConstraints.WEST;
		gbc_lblNumberOfTime.gridx = 1;
		gbc_lblNumberOfTime.gridy = 2;
		frmOverlappingPeriodPercentile.getContentPane().add(lblNumberOfTime, gbc_lblNumberOfTime);
		
		txtNumberOfTimePoints = new JTextField();
		txtNumberOfTimePoints.setText("250");
		GridBagConstraints gbc_txtNumberOfTimePoints = new GridBagConstraints();
		gbc_txtNumberOfTimePoints.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNumberOfTimePoints.insets = new Insets(0, 0, 5, 0);
		gbc_txtNumberOfTimePoints.anchor = GridBagConstraints.SOUTH;
		gbc_txtNumberOfTimePoints.gridx = 2;
		gbc_txtNumberOfTimePoints.gridy = 2;
		frmOverlappingPeriodPercentile.getContentPane().add(txtNumberOfTimePoints, gbc_txtNumberOfTimePoints);
		txtNumberOfTimePoints.setColumns(10);
		
		JLabel lblPeriodSize = new JLabel("Period Size");
		GridBagConstraints gbc_lblPeriodSize = new GridBagConstraints();
		gbc_lblPeriodSize.insets = new Insets(0, 0, 5, 5);
		gbc_lblPeriodSize.anchor = GridBagConstraints.WEST;
		gbc_lblPeriodSize.gridx = 1;
		gbc_lblPeriodSize.gridy = 3;
		frmOverlappingPeriodPercentile.getContentPane().add(lblPeriodSize, gbc_lblPeriodSize);
		
		txtPeriodSize = new JTextField();
		txtPeriodSize.setText("10");
		GridBagConstraints gbc_txtPeriodSize = new GridBagConstraints();
		gbc_txtPeriodSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtPeriodSize.insets = new Insets(0, 0, 5, 0);
		gbc_txtPeriodSize.gridx = 2;
		gbc_txtPeriodSize.gridy = 3;
		frmOverlappingPeriodPercentile.getContentPane().add(txtPeriodSize, gbc_txtPeriodSize);
		txtPeriodSize.setColumns(10);
		
		JLabel lblNumberOfTimePoints2 = new JLabel("Second number of time points");
		GridBagConstraints gbc_lblNumberOfTimePoints2 = new GridBagConstraints();
		gbc_lblNumberOfTimePoints2.anchor = GridBagConstraints.EAST;
		gbc_lblNumberOfTimePoints2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNumberOfTimePoints2.gridx = 1;
		gbc_lblNumberOfTimePoints2.gridy = 4;
		frmOverlappingPeriodPercentile.getContentPane().add(lblNumberOfTimePoints2, gbc_lblNumberOfTimePoints2);
		
		txtNumberOfTimePoints2 = new JTextField();
		// With 0 points the second tranche contributes no windows at all, since the generator
		// clamps its window count at zero.
		txtNumberOfTimePoints2.setText("0");
		GridBagConstraints gbc_txtNumberOfTimePoints2 = new GridBagConstraints();
		gbc_txtNumberOfTimePoints2.insets = new Insets(0, 0, 5, 0);
		gbc_txtNumberOfTimePoints2.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtNumberOfTimePoints2.gridx = 2;
		gbc_txtNumberOfTimePoints2.gridy = 4;
		frmOverlappingPeriodPercentile.getContentPane().add(txtNumberOfTimePoints2, gbc_txtNumberOfTimePoints2);
		txtNumberOfTimePoints2.setColumns(10);
		
		JLabel lblDegreesOfFreedom = new JLabel("Degrees of Freedom");
		GridBagConstraints gbc_lblDegreesOfFreedom = new GridBagConstraints();
		gbc_lblDegreesOfFreedom.anchor = GridBagConstraints.WEST;
		gbc_lblDegreesOfFreedom.insets = new Insets(0, 0, 5, 5);
		gbc_lblDegreesOfFreedom.gridx = 1;
		gbc_lblDegreesOfFreedom.gridy = 5;
		frmOverlappingPeriodPercentile.getContentPane().add(lblDegreesOfFreedom, gbc_lblDegreesOfFreedom);
		
		txtDegreesOfFreedom = new JTextField();
		txtDegreesOfFreedom.setText("2");
		GridBagConstraints gbc_txtDegreesOfFreedom = new GridBagConstraints();
		gbc_txtDegreesOfFreedom.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtDegreesOfFreedom.insets = new Insets(0, 0, 5, 0);
		gbc_txtDegreesOfFreedom.gridx = 2;
		gbc_txtDegreesOfFreedom.gridy = 5;
		frmOverlappingPeriodPercentile.getContentPane().add(txtDegreesOfFreedom, gbc_txtDegreesOfFreedom);
		txtDegreesOfFreedom.setColumns(10);
		

		JLabel lblDistribution = new JLabel("Distribution");
		GridBagConstraints gbc_lblDistribution = new GridBagConstraints();
		gbc_lblDistribution.insets = new Insets(0, 0, 5, 5);
		gbc_lblDistribution.anchor = GridBagConstraints.WEST;
		gbc_lblDistribution.gridx = 1;
		gbc_lblDistribution.gridy = 6;
		frmOverlappingPeriodPercentile.getContentPane().add(lblDistribution, gbc_lblDistribution);
		
		// Shared instances: the standard normal, the fixed two-degree t entry and the standard
		// Cauchy. The t entry serves only as a marker, replaced at calculation time.
		RealDistribution[] myDists = {new NormalDistribution(), new MyTDistribution(), new CauchyDistribution()};
		JComboBox cmbDistribution = new JComboBox<>(myDists);
		GridBagConstraints gbc_cmbDistribution = new GridBagConstraints();
		gbc_cmbDistribution.insets = new Insets(0, 0, 5, 0);
		gbc_cmbDistribution.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbDistribution.gridx = 2;
		gbc_cmbDistribution.gridy = 6;
		frmOverlappingPeriodPercentile.getContentPane().add(cmbDistribution, gbc_cmbDistribution);
		
		JButton btnCalculate = new JButton("Calculate");
		GridBagConstraints gbc_btnCalculate = new GridBagConstraints();
		gbc_btnCalculate.insets = new Insets(0, 0, 5, 0);
		gbc_btnCalculate.gridx = 2;
		gbc_btnCalculate.gridy = 7;
		frmOverlappingPeriodPercentile.getContentPane().add(btnCalculate, gbc_btnCalculate);
		
		JTextArea taOutput = new JTextArea();
		GridBagConstraints gbc_taOutput = new GridBagConstraints();
		gbc_taOutput.fill = GridBagConstraints.BOTH;
		gbc_taOutput.gridx = 2;
		gbc_taOutput.gridy = 8;
		frmOverlappingPeriodPercentile.getContentPane().add(taOutput, gbc_taOutput);
		
		// Runs the whole simulation synchronously inside the click handler, on the event thread.
		btnCalculate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int numberOfScenarios;
				try {
					// Integer.parseInt rejects blanks, spaces and decimals; the catch then shows a
					// message and returns before anything is computed.
					numberOfScenarios = Integer.parseInt(txtNumberOfScenarios.getText()); 
				} catch (Exception exc) {
					JOptionPane.showMessageDialog(frmOverlappingPeriodPercentile, "Could not parse number of scenarios.");
					return;
				}
				int numberOfTimePoints;
				try {
					numberOfTimePoints= Integer.parseInt(txtNumberOfTimePoints.getText()); 
				} catch (Exception exc) {
					JOptionPane.showMessageDialog(frmOverlappingPeriodPercentile, "Could not parse number of time points.");
					return;
				}
				int numberOfTimePoints2;
				try {
					numberOfTimePoints2= Integer.parseInt(txtNumberOfTimePoints2.getText()); 
				} catch (Exception exc) {
					JOptionPane.showMessageDialog(frmOverlappingPeriodPercentile, "Could not parse number of time points 2.");
					return;
				}
				int periodSize;
				try {
					periodSize= Integer.parseInt(txtPeriodSize.getText()); 
				} catch (Exception exc) {
					JOptionPane.showMessageDialog(frmOverlappingPeriodPercentile, "Could not parse period size.");
					return;
				}
				RealDistribution selectedDist = (RealDistribution) cmbDistribution.getSelectedItem();
				// instanceof picks out the marker entry; the other two entries are sampled as they
				// are.
				if (selectedDist instanceof MyTDistribution) {
					try {
						// Degrees of freedom must parse as a whole number. The try also wraps the
						// constructor, so a zero or negative value, which TDistribution refuses,
						// shows the same message.
						selectedDist = new TDistribution(Integer.parseInt(txtDegreesOfFreedom.getText()));
					} catch (Exception exc) {
						JOptionPane.showMessageDialog(frmOverlappingPeriodPercentile, "Could not parse degrees of freedom.");
						return;
					}
				}
				// A new generator per click means every run draws fresh samples with new arrays
				// sized to the current inputs.
				DistributionGenerator myDG = new DistributionGenerator(
						selectedDist,
						numberOfScenarios,
						numberOfTimePoints,
						numberOfTimePoints2,
						periodSize
					);
				int[] failureRate = myDG.generateFailureRate();
				// Lines are semicolon-separated, giving the failure count and how many scenarios
				// had it, from 0 up to the largest count seen.
				for(int i=0; i<failureRate.length;i++) System.out.println("Number of failures;" + i + " ;number of scenarios;" + failureRate[i]);
				// Cleared first so each run replaces the previous histogram instead of appending
				// to it.
				taOutput.setText("");
				for(int i=0; i<failureRate.length;i++) taOutput.append("Number of failures;" + i + " ;number of scenarios;" + failureRate[i] + newline);
			}
		});
	}

}
