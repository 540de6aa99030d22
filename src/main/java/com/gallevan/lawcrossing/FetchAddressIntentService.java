package com.gallevan.lawcrossing;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.gallevan.R;
import com.gallevan.Utils.AppLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the Location passed in the intent and reports one line of text to the caller's
 * ResultReceiver. Result code 0 means a "locality, area" string plus a country code; code 1 means
 * an error message with an empty country code.
 */
public class FetchAddressIntentService extends IntentService {

    protected ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    /**
     * resultReceiver must already be read from the intent. If it is null, send throws, and the
     * outer catch only prints the exception.
     */
    private void sendResult(int resultCode, String address, String countryCode) {
        Bundle bundle = new Bundle();
        bundle.putString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", address);
        bundle.putString("countryCode", countryCode);
        resultReceiver.send(resultCode, bundle);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Geocoder      geocoder             = null;
        List<Address> addresses            = null;
        String        errorMessage         = "";


        try {

            geocoder = new Geocoder(this, Locale.getDefault());

            // Get the location passed to this service through an extra.
            if (intent == null)
                return;
            // If either extra is missing, the call that uses it throws a NullPointerException. The
            // outer catch reports an error when a receiver is present.
            Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");
            resultReceiver = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER");


            try {
                // Using getFromLocation() returns an array of Addresses for the area immediately
                // surrounding the given latitude and longitude. The results are a best guess and are
                // not guaranteed to be accurate.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException ioException) {
                // Catch network or other I/O problems.
                errorMessage = getString(R.string.service_not_available);
                AppLog.LogE("ContentValues", errorMessage, ioException);
            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.
                errorMessage = getString(R.string.invalid_lat_long_used);
                AppLog.LogE("ContentValues", errorMessage + ". " + "Latitude = " + location.getLatitude() + ", Longitude = " + location.getLongitude(), illegalArgumentException);
            }

            // Handle case where no address was found.
            if (addresses == null || addresses.size() == 0) {
                // Any exception above has already set a specific message. The generic "not found"
                // text is used only when the lookup itself returned nothing.
                if (errorMessage.isEmpty()) {
                    errorMessage = getString(R.string.address_no_found);
                    AppLog.LogE("ContentValues", errorMessage);
                }
                sendResult(1, errorMessage, "");

            } else {
                Address  address         = addresses.get(0);
                ArrayList<String> addressFragments = new ArrayList<String>();

                // Collect the address lines using getAddressLine.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressFragments.add(address.getAddressLine(i));
                }
                AppLog.LogI("ContentValues", getString(R.string.address_found));
                String Address_1 = address.getLocality();

                // toString wraps the list in brackets, so the split pieces keep leading spaces and
                // the brackets. For example, "[12 Main St, Springfield, IL 62701, USA]" gives " IL
                // 62701" as the second-to-last piece. After digits and spaces are removed, that
                // becomes "IL". An address with fewer than two pieces gives an empty area, and
                // brackets are removed along with the digits.
                List<String> items       = Arrays.asList(addressFragments.toString().split(","));
                String       area        = items.size() >= 2 ? items.get(items.size() - 2) : "";
                String       trimed_area = area.replaceAll("[0-9\\[\\]]", "");
                String       final_value = trimed_area.replaceAll(" ", "");
                AppLog.LogE("TAG", final_value);
                if (address.getLocality() != null && (final_value != null && !(final_value.isEmpty()))) {
                    errorMessage = Address_1 + ", " + final_value;
                    sendResult(0, errorMessage, address.getCountryCode());
                } else {
                    // No exception can reach this branch, so the generic "not found" text is used.
                    errorMessage = getString(R.string.address_no_found);
                    sendResult(1, errorMessage, "");
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            if (resultReceiver != null) {
                sendResult(1, getString(R.string.address_no_found), "");
            }

        }
    }
}
