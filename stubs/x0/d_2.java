// Stands in for Play Billing's ConsumeResponseListener (the caller builds one and implements nothing).
package x0;

public interface d_2 {
}
