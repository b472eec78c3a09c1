// Stands in for Google Mobile Ads' LoadAdError.
package t2;

public class n_2 extends b_2 {
}
