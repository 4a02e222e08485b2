/*
 * Student t distribution fixed at two degrees of freedom.
 */
import org.apache.commons.math3.distribution.TDistribution;

public class MyTDistribution extends TDistribution {

	private static double DEGREES_OF_FREEDOM = 2.0;

	public MyTDistribution() {
		super(DEGREES_OF_FREEDOM);
	}
}
