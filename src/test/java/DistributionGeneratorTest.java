import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.random.Well19937c;
import org.junit.jupiter.api.Test;

public class DistributionGeneratorTest {

	/** Windows above the 99th percentile of all window sums: W - i - 1, with i the threshold index. */
	static int expectedFailures(int scenarios, int points, int periodSize, int points2) {
		int windows = scenarios * ((points - periodSize + 1) + Math.max(0, points2 - periodSize + 1));
		int thresholdIndex = Math.min((int) Math.round(windows * 0.99), windows - 1);
		return windows - thresholdIndex - 1;
	}

	@Test
	public void secondTrancheShorterThanPeriodAddsNoWindows() {
		DistributionGenerator myDG = new DistributionGenerator(new NormalDistribution(new Well19937c(7), 0, 1), 100, 40, 5, 10);
		int[] failureRate = myDG.generateFailureRate();
		int scenarios = 0;
		int failures = 0;
		for(int k=0; k<failureRate.length;k++) {
			scenarios += failureRate[k];
			failures += k * failureRate[k];
		}
		assertEquals(100, scenarios);
		assertEquals(expectedFailures(100, 40, 10, 5), failures);
	}
}
