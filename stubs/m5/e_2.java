// Stands in for UMP's FormError.
package m5;

public class e_2 {
}
