package privenix.com.lookfriends.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device location for MainActivity: longitude and latitude from the network and gps
 * providers, and the city, province and street the Geocoder names for them. Every value is ""
 * until a fix arrives. start and stop are called on the main thread, and updates arrive on it; the
 * Geocoder is asked there too.
 */
public class LocationService implements LocationListener {
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 100;

    private final Context context;
    private final Geocoder geocoder;
    private LocationManager manager;
    private volatile String lon = "";
    private volatile String lat = "";
    private volatile String city = "";
    private volatile String province = "";
    private volatile String street = "";

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    /**
     * Takes the last known location of each provider and asks for updates. A provider that is
     * missing, or a permission not granted, is skipped.
     */
    public void start() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        String[] providers = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        for (String provider : providers) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtil.showLog("location", provider + ": " + e);
            }
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
            manager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lon = String.valueOf(location.getLongitude());
        lat = String.valueOf(location.getLatitude());
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                city = orEmpty(address.getLocality());
                province = orEmpty(address.getAdminArea());
                street = orEmpty(address.getThoroughfare());
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.showLog("location", "geocoder: " + e);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }
}
