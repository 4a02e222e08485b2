/*
 * Opens the percentile calculator through InputWindow.main and maps each input by the label placed
 * just before it. The tests then type values, pick a distribution and click Calculate on the Swing
 * event thread. The printed histogram is checked with the window-count rule from
 * DistributionGeneratorTest. startWindow fills the fields before each test and closeWindow
 * disposes the frame after it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the window that InputWindow.main opens; needs a display (xvfb-run -a on a machine without one). */
public class InputWindowTest {

	private JFrame frame;
	/**
	 * Keys are the exact label texts, which type and calculateAndCheck use to find fields.
	 */
	private final Map<String, Component> inputs = new HashMap<>();
	private JButton btnCalculate;
	private JTextArea taOutput;

	@BeforeEach
	public void startWindow() throws Exception {
		InputWindow.main(new String[0]);
		frame = (JFrame) showingWindow(w -> w instanceof JFrame && ((JFrame) w).getTitle().equals("Overlapping period percentile calculator"));
		// Each label is added just before the input it names.
		Component[] components = frame.getContentPane().getComponents();
		for(int i=0; i<components.length;i++) {
			if (components[i] instanceof JLabel) inputs.put(((JLabel) components[i]).getText(), components[i+1]);
			if (components[i] instanceof JButton) btnCalculate = (JButton) components[i];
			if (components[i] instanceof JTextArea) taOutput = (JTextArea) components[i];
		}
	}

	@AfterEach
	public void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** Waits up to ten seconds for a showing window that the predicate accepts. */
	private static Window showingWindow(Predicate<Window> wanted) throws InterruptedException {
		// 200 tries with a 50 ms sleep make the ten seconds; after that the method returns null.
		for(int tries=0; tries < 200; tries++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && wanted.test(w)) return w;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private void type(String label, String text) throws Exception {
		// invokeAndWait makes sure the text is in the field before the next step reads it.
		SwingUtilities.invokeAndWait(() -> ((JTextField) inputs.get(label)).setText(text));
	}

	private String output() throws Exception {
		// The one-element array lets the lambda pass the text back out, since a lambda cannot
		// assign a local variable.
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> text[0] = taOutput.getText());
		return text[0];
	}

	private void calculateAndCheck(int distributionIndex) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) inputs.get("Distribution")).setSelectedIndex(distributionIndex);
			btnCalculate.doClick();
		});
		// Rows must come in order 0, 1, 2, and so on, so each failure count equals the list index;
		// each row's scenario count becomes entry k of the histogram.
		Matcher row = Pattern.compile("Number of failures;(\\d+) ;number of scenarios;(\\d+)\n").matcher(output());
		List<Integer> failureRate = new ArrayList<>();
		while (row.find()) {
			assertEquals(failureRate.size(), Integer.parseInt(row.group(1)));
			failureRate.add(Integer.parseInt(row.group(2)));
		}
		assertTrue(failureRate.size() > 0);
		// Here windows are 200*(51+21)=14400 and the threshold index is round(14256)=14256, so the
		// failures must total 14400-14256-1=143.
		DistributionGeneratorTest.assertHistogram(failureRate.stream().mapToInt(Integer::intValue).toArray(), 200, 60, 10, 30);
	}

	@Test
	public void calculateFillsHistogramForNormalAndTypedT() throws Exception {
		type("Number of Scenarios", "200");
		type("Number Of Time Points", "60");
		type("Period Size", "10");
		type("Second number of time points", "30");
		calculateAndCheck(0);
		// Degrees of freedom are typed before index 1 is chosen, since the second run uses the
		// typed t distribution.
		type("Degrees of Freedom", "5");
		calculateAndCheck(1);
	}

	@Test
	public void unparsableScenariosShowsMessageAndKeepsOutput() throws Exception {
		type("Number of Scenarios", "");
		SwingUtilities.invokeAndWait(() -> taOutput.setText("previous run"));
		// invokeLater is used because a modal option pane would block the click until it is
		// closed, so the test thread polls for the dialog instead.
		SwingUtilities.invokeLater(() -> btnCalculate.doClick());
		JDialog dialog = (JDialog) showingWindow(w -> w instanceof JDialog);
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		assertEquals("Could not parse number of scenarios.", pane.getMessage());
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
		// The unchanged text shows that a parse failure stops before any output is written.
		assertEquals("previous run", output());
	}
}
