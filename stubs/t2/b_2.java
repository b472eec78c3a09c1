// Stands in for Google Mobile Ads' AdError.
package t2;

public class b_2 {
}
