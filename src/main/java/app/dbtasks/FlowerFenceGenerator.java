package app.dbtasks;

/**
 * Marks the source of the flower fences that GeofenceManager builds around the last location.
 */
public class FlowerFenceGenerator {
}
