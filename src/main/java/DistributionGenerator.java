/*
 * Simulates scenarios of random draws from one distribution and counts, per scenario, how many
 * sums over overlapping windows of periodSize consecutive draws lie above a percentile of all such
 * sums pooled together. generateFailureRate runs four steps in a fixed order over shared arrays:
 * draw samples, sum windows into per-tranche grids and one pooled list, take the threshold from
 * that list and count exceedances, then tally scenarios by failure count. Windows never span the
 * two tranches.
 */
import java.util.Arrays;

import org.apache.commons.math3.distribution.RealDistribution;

public class DistributionGenerator {
	
	/**
	 * Fraction of the sorted pooled returns that sits below the threshold index.
	 */
	private double PERCENTILE = 0.99;
	private RealDistribution myDistribution;
	
	private double[][] scenarios;
	private double[][] returns;
	
	private double[][] scenarios2;
	private double[][] returns2;
	
	private double[] returnslist;

	private int[] failuresPerScenario;
	private int[] failureRate;
	private int periodSize;
	
	/**
	 * Each tranche of n points yields n-periodSize+1 windows, e.g. 250 points with periodSize 10
	 * give 241. The second tranche is clamped to zero windows when too short, but the first needs
	 * at least periodSize-1 points and at least one scenario, since row lengths are read through
	 * returns[0].
	 */
	public DistributionGenerator(RealDistribution distributionIn, 
					int numberOfScenariosIn,
					int numberOfTimepointsIn,
					int numberOfTimepointsIn2,
					int periodSizeIn) {
		periodSize = periodSizeIn;
		myDistribution = distributionIn;

		scenarios  = new double[numberOfScenariosIn][numberOfTimepointsIn]; //First tranche of variables
		scenarios2 = new double[numberOfScenariosIn][numberOfTimepointsIn2]; //Second tranche of variables
		returns    = new double[numberOfScenariosIn][numberOfTimepointsIn-periodSize+1];
		returns2   = new double[numberOfScenariosIn][Math.max(0, numberOfTimepointsIn2-periodSize+1)];
		// Holds every window return of both tranches so one threshold covers all scenarios.
		returnslist = new double[numberOfScenariosIn*(returns[0].length+returns2[0].length)];
		
		failuresPerScenario = new int[numberOfScenariosIn];
	}
		
	
	public int[] generateFailureRate() {
		populateRandomVariables();
		populateReturns();
		populateFailuresPerScenario();
		countFailureRate();

		return failureRate;
	}
	

	private void populateRandomVariables() {
		for(int i=0; i <scenarios.length;i++) {
			for(int j=0; j< scenarios[0].length;j++) {
				scenarios[i][j] = myDistribution.sample();
			}
		}
		for(int i=0; i <scenarios2.length;i++) {
			for(int j=0; j< scenarios2[0].length;j++) {
				scenarios2[i][j] = myDistribution.sample();
			}
		}
	}
		

	private void populateReturns() {
		int u = 0;
		double totalReturn;
		for(int i=0; i <returns.length;i++) {
			for(int j=0; j< returns[0].length;j++) {
				totalReturn = 0.0; 
				for(int k=0; k<periodSize;k++) {
					// The window return is the sum of samples j through j+periodSize-1.
					totalReturn += scenarios[i][j+k];
				}
				returns[i][j]=totalReturn;
				// u keeps running into the second loop, so second-tranche returns follow all
				// first-tranche ones.
				returnslist[u]=totalReturn;
				u++;
			}
		}
		for(int i=0; i <returns2.length;i++) {
			for(int j=0; j< returns2[0].length;j++) {
				totalReturn = 0.0; 
				for(int k=0; k<periodSize;k++) {
					totalReturn += scenarios2[i][j+k];
				}
				returns2[i][j]=totalReturn;
				returnslist[u]=totalReturn;
				u++;
			}
		}
	}
	
	private void populateFailuresPerScenario() {
		double threshold = determineThreshold();
		
		for(int i=0; i <failuresPerScenario.length;i++) { //for every scenario...
			failuresPerScenario[i] = 0; //reset the counter
			for(int j=0; j< returns[0].length;j++) { //for every timepoint (phase 1)...
				if (returns[i][j]>threshold) failuresPerScenario[i]++; //failure if return exceeds threshold
			}
			for(int j=0; j< returns2[0].length;j++) { //for every timepoint (phase 2)...
				if (returns2[i][j]>threshold) failuresPerScenario[i]++; //failure if return exceeds threshold
			}
		}
	}

	private double determineThreshold() {
		// Sorting in place does not disturb counting, which reads returns and returns2 instead.
		Arrays.sort(returnslist);
		// With no windows at all, no return can lie above the threshold.
		if (returnslist.length == 0) return Double.POSITIVE_INFINITY;
		// Example: 1000 windows give round(990.0) = 990; 50 windows give round(49.5) = 50, clamped
		// to 49, the largest value, so nothing can exceed it.
		int thresholdIndex = (int) Math.round(returnslist.length*PERCENTILE);
		// keep the percentile index inside the array for small sample counts
		thresholdIndex = Math.min(thresholdIndex, returnslist.length-1);
		System.out.println("threshold equals: "+returnslist[thresholdIndex]);
		return returnslist[thresholdIndex];
	}

	private void countFailureRate() {
		int maxFailureRate=0;
		for(int i=0; i <failuresPerScenario.length;i++) {
			maxFailureRate = Math.max(maxFailureRate, failuresPerScenario[i]);
		}
		
		// failureRate[k] ends as the number of scenarios with exactly k failures.
		failureRate=new int[maxFailureRate+1];

		for(int i=0; i <maxFailureRate;i++) failureRate[i]=0;
		
		for(int i=0; i <failuresPerScenario.length;i++) {
			failureRate[failuresPerScenario[i]]++;
		}		
	}
}
