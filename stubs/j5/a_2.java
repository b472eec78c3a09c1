// Stands in for Play Review's ReviewInfo.
package j5;

public class a_2 {
}
