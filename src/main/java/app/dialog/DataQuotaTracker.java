package app.dialog;

/**
 * Receives each pay result a pay plugin gets.
 */
public interface DataQuotaTracker {

    void recordResult(TrackingConfig result);
}
