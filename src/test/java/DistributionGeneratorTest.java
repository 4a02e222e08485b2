import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.commons.math3.distribution.CauchyDistribution;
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

	/** Asserts that every scenario is counted once and that the failures total W - i - 1. */
	static void assertHistogram(int[] failureRate, int total, int points, int periodSize, int points2) {
		int scenarios = 0;
		int failures = 0;
		for(int k=0; k<failureRate.length;k++) {
			scenarios += failureRate[k];
			failures += k * failureRate[k];
		}
		assertEquals(total, scenarios);
		assertEquals(expectedFailures(total, points, periodSize, points2), failures);
	}

	@Test
	public void secondTrancheShorterThanPeriodAddsNoWindows() {
		DistributionGenerator myDG = new DistributionGenerator(new NormalDistribution(new Well19937c(7), 0, 1), 100, 40, 5, 10);
		assertHistogram(myDG.generateFailureRate(), 100, 40, 10, 5);
	}

	@Test
	public void heavyTailedSamplesStayFiniteInWindowSums() {
		// Windows of 50 Cauchy samples, whose exponentials overflow: each window return is a plain sum.
		DistributionGenerator myDG = new DistributionGenerator(new CauchyDistribution(new Well19937c(7), 0, 1), 1000, 250, 0, 50);
		assertHistogram(myDG.generateFailureRate(), 1000, 250, 50, 0);
	}
}
