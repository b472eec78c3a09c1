// Stands in for Google Mobile Ads' InitializationStatus.
package z2;

public class b_2 {
}
