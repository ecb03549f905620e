package app.sensing;

public interface FusedLocationProvider {

    /**
     * Single getter for a FusedLocationClient; any caching is left to implementations.
     */
    location.FusedLocationClient getLocationClient();
}
