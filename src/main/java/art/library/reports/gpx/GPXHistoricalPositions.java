/*
 * Declares a class with no fields or methods.
 */
package art.library.reports.gpx;

public class GPXHistoricalPositions {
    
}
