/*
 * Shows a full-screen hybrid map centred on the device's current position, with a grid of category
 * tiles and a category search box. Each tile click or confirmed search hands a place type to
 * setMapLocation, which opens an external maps search for it. onCreate reads one GPS fix, starts
 * the async map load and asks for location permission. onMapReady then builds the location client
 * and wires the tile and search listeners. The client's first location update drops a marker,
 * centres the camera and stops further updates, and onDestroy disconnects the client.
 */
package com.ixdatix.PDMalaviyaCollege.nearme.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixdatix.PDMalaviyaCollege.R;
import com.ixdatix.PDMalaviyaCollege.activity.AllMainActivity;
import com.ixdatix.PDMalaviyaCollege.nearme.App.CatBean;
import com.ixdatix.PDMalaviyaCollege.nearme.App.GPSTracker;
import com.ixdatix.PDMalaviyaCollege.nearme.Other.CategoryAdapterNear;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own map-ready, location-client and location-update callback, so every result from
 * the map and fused location APIs lands back on this activity's fields.
 */
public class NearByCategoryActivity extends FragmentActivity implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Stays null until onMapReady runs; onLocationChanged and onRequestPermissionsResult draw on
     * or enable features of this map.
     */
    private GoogleMap mMap;
    Location mLastLocation;
    /**
     * Kept so onLocationChanged can remove the previous "Current Position" marker before adding a
     * new one, so at most one such marker stays on the map.
     */
    Marker mCurrLocationMarker;
    LocationRequest mLocationRequest;
    /**
     * Built only by buildGoogleApiClient, either from onMapReady or after a late permission grant;
     * null means location updates were never started.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
     * answer to this dialog can be told apart from any other.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Filled from the GPSTracker fix in onCreate; both stay 0 when no fix was available.
     */
    double latitude = 0;
    double longitude = 0;
    private int PROXIMITY_RADIUS = 10000;
    private GridLayoutManager mLayoutManager;
    private ImageView ivSearch;
    ImageView ivSearchOk;
    private ImageView ivClear;

    /**
     * Raw name of the last suggestion picked in the search box, still padded with tab characters;
     * an empty string means nothing has been picked since the last search.
     */
    private String txt_search = "";

    private ImageView ivProcess;
    RecyclerView ListPlaces;

    /**
     * Category suggestions built by retrievePeople and handed to the autocomplete adapter.
     */
    List<CatBean> mList;
    CategoryAdapterNear adapter;
    private Activity activity;
    private GPSTracker gpsTracker;
    private Location mLocation;
    private EditText etValue;
    /**
     * Search panel, shown by the search icon and hidden by the clear icon or the back key.
     */
    private LinearLayout lrOpen;

    private String url;
    AutoCompleteTextView txtSearch;

    ImageView ivBack;
    TextView tvToolbarTitle;


    /**
     * lnrBtn holds the category tiles and lnrList the results list; onBackPressed swaps between
     * them.
     */
    ScrollView lnrBtn;
    LinearLayout lnrList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_category);

        // Kept as a field so the Intent in the no-location branch below can take the activity as
        // its Context.
        activity = NearByCategoryActivity.this;


        // The list must exist before the adapter below is created, because the adapter is built
        // over it.
        mList = retrievePeople();


        // Find the reference to AutoCompleteTextView
        txtSearch = (AutoCompleteTextView) findViewById(R.id.etSearch);
        // Suggest after the first typed character
        txtSearch.setThreshold(1);
        // Custom adapter
        adapter = new CategoryAdapterNear(NearByCategoryActivity.this, R.layout.activity_near_by_category, R.id.lbl_name, mList);
        // Set adapter to AutoCompleteTextView
        txtSearch.setAdapter(adapter);

        // Takes a single location reading at start-up; later positions come from the fused
        // location updates started in onConnected.
        gpsTracker = new GPSTracker(getApplicationContext());
        mLocation = gpsTracker.getLocation();
        if (mLocation != null) {
            latitude = mLocation.getLatitude();
            longitude = mLocation.getLongitude();
        } else {
            // With no fix, the user is sent back to the main screen. finish() does not return
            // early, so the rest of onCreate still runs.
            startActivity(new Intent(activity, AllMainActivity.class));
            finish();
            Toast.makeText(this, "GPS not enable", Toast.LENGTH_SHORT).show();
        }

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady on the main thread. That cannot happen before
        // onCreate returns, so the views looked up below are already assigned when the callback
        // wires their listeners.
        mapFragment.getMapAsync(this);

        ListPlaces = (RecyclerView) findViewById(R.id.ListPlaces);
        // A span count of 1 makes the grid lay out as a single-column list.
        mLayoutManager = new GridLayoutManager(this, 1);
        ListPlaces.setLayoutManager(mLayoutManager);

        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivSearchOk = (ImageView) findViewById(R.id.ivSearchOk);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        lrOpen = (LinearLayout) findViewById(R.id.lrOpen);

        // The search icon starts visible; tapping it (see setListener) opens the search panel.
        ivSearch.setVisibility(View.VISIBLE);

        ivBack = (ImageView) findViewById(R.id.ic_back);

        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);

        lnrBtn = (ScrollView) findViewById(R.id.lnrBtn);
        lnrList = (LinearLayout) findViewById(R.id.lnrList);
        ivProcess = (ImageView) findViewById(R.id.ivProcess);

        ListPlaces.setItemAnimator(new DefaultItemAnimator());

        // Runtime location permission is needed from Marshmallow on
        if (Build.VERSION.SDK_INT >= 23) {
            // Shows the system permission dialog if fine location is not yet granted; the user's
            // answer arrives in onRequestPermissionsResult.
            checkLocationPermission();
        }
        // Must come after the findViewById calls above, since the listeners are set on ivBack and
        // ivSearch and touch lrOpen and ivSearchOk.
        setListener();

        // Without Play Services neither the map nor fused location can work, so the screen closes;
        // CheckGooglePlayServices may first show a dialog for a resolvable problem.
        if (!CheckGooglePlayServices()) {
            Log.d("onCreate", "Finishing test case since Google Play Services are not available");
            finish();
        } else {
            Log.d("onCreate", "Google Play Services available.");
        }

    }

    /**
     * Builds the fixed list of 87 category suggestions in alphabetical order. Each name is padded
     * with a tab on both sides, and the second value is "Hits" for every entry. The tabs travel
     * into txt_search when a suggestion is picked and are stripped in the ivSearchOk handler
     * before the search is sent.
     */
    private List<CatBean> retrievePeople() {
        List<CatBean> catxBeanList = new ArrayList<>();
        catxBeanList.add(new CatBean("\taccounting\t", "Hits"));
        catxBeanList.add(new CatBean("\tairport\t", "Hits"));
        catxBeanList.add(new CatBean("\tamusement_park\t", "Hits"));
        catxBeanList.add(new CatBean("\taquarium\t", "Hits"));
        catxBeanList.add(new CatBean("\tart_gallery\t", "Hits"));
        catxBeanList.add(new CatBean("\tatm\t", "Hits"));
        catxBeanList.add(new CatBean("\tbakery\t", "Hits"));
        catxBeanList.add(new CatBean("\tbank\t", "Hits"));
        catxBeanList.add(new CatBean("\tbar\t", "Hits"));
        catxBeanList.add(new CatBean("\tbeauty_salon\t", "Hits"));
        catxBeanList.add(new CatBean("\tbicycle_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tbook_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tbowling_alley\t", "Hits"));
        catxBeanList.add(new CatBean("\tbus_station\t", "Hits"));
        catxBeanList.add(new CatBean("\tcafe\t", "Hits"));
        catxBeanList.add(new CatBean("\tcampground\t", "Hits"));
        catxBeanList.add(new CatBean("\tcar_dealer\t", "Hits"));
        catxBeanList.add(new CatBean("\tcar_rental\t", "Hits"));
        catxBeanList.add(new CatBean("\tcar_repair\t", "Hits"));
        catxBeanList.add(new CatBean("\tcar_wash\t", "Hits"));
        catxBeanList.add(new CatBean("\tcemetery\t", "Hits"));
        catxBeanList.add(new CatBean("\tchurch\t", "Hits"));
        catxBeanList.add(new CatBean("\tcity_hall\t", "Hits"));
        catxBeanList.add(new CatBean("\tclothing_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tconvenience_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tcourthouse\t", "Hits"));
        catxBeanList.add(new CatBean("\tdentist\t", "Hits"));
        catxBeanList.add(new CatBean("\tdepartment_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tdoctor\t", "Hits"));
        catxBeanList.add(new CatBean("\telectrician\t", "Hits"));
        catxBeanList.add(new CatBean("\telectronics_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tembassy\t", "Hits"));
        catxBeanList.add(new CatBean("\tfire_station\t", "Hits"));
        catxBeanList.add(new CatBean("\tflorist\t", "Hits"));
        catxBeanList.add(new CatBean("\tfuneral_home\t", "Hits"));
        catxBeanList.add(new CatBean("\tfurniture_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tgas_station\t", "Hits"));
        catxBeanList.add(new CatBean("\tgym\t", "Hits"));
        catxBeanList.add(new CatBean("\thair_care\t", "Hits"));
        catxBeanList.add(new CatBean("\thardware_store\t", "Hits"));
        catxBeanList.add(new CatBean("\thindu_temple\t", "Hits"));
        catxBeanList.add(new CatBean("\thome_goods_store\t", "Hits"));
        catxBeanList.add(new CatBean("\thospital\t", "Hits"));
        catxBeanList.add(new CatBean("\tinsurance_agency\t", "Hits"));
        catxBeanList.add(new CatBean("\tjewelry_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tlaundry\t", "Hits"));
        catxBeanList.add(new CatBean("\tlawyer\t", "Hits"));
        catxBeanList.add(new CatBean("\tlibrary\t", "Hits"));
        catxBeanList.add(new CatBean("\tliquor_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tlocal_government_office\t", "Hits"));
        catxBeanList.add(new CatBean("\tlocksmith\t", "Hits"));
        catxBeanList.add(new CatBean("\tlodging\t", "Hits"));
        catxBeanList.add(new CatBean("\tmeal_delivery\t", "Hits"));
        catxBeanList.add(new CatBean("\tmeal_takeaway\t", "Hits"));
        catxBeanList.add(new CatBean("\tmosque\t", "Hits"));
        catxBeanList.add(new CatBean("\tmovie_rental\t", "Hits"));
        catxBeanList.add(new CatBean("\tmovie_theater\t", "Hits"));
        catxBeanList.add(new CatBean("\tmoving_company\t", "Hits"));
        catxBeanList.add(new CatBean("\tmuseum\t", "Hits"));
        catxBeanList.add(new CatBean("\tpainter\t", "Hits"));
        catxBeanList.add(new CatBean("\tpark\t", "Hits"));
        catxBeanList.add(new CatBean("\tparking\t", "Hits"));
        catxBeanList.add(new CatBean("\tpet_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tpharmacy\t", "Hits"));
        catxBeanList.add(new CatBean("\tphysiotherapist\t", "Hits"));
        catxBeanList.add(new CatBean("\tplumber\t", "Hits"));
        catxBeanList.add(new CatBean("\tpolice\t", "Hits"));
        catxBeanList.add(new CatBean("\tpost_office\t", "Hits"));
        catxBeanList.add(new CatBean("\treal_estate_agency\t", "Hits"));
        catxBeanList.add(new CatBean("\trestaurant\t", "Hits"));
        catxBeanList.add(new CatBean("\troofing_contractor\t", "Hits"));
        catxBeanList.add(new CatBean("\trv_park\t", "Hits"));
        catxBeanList.add(new CatBean("\tschool\t", "Hits"));
        catxBeanList.add(new CatBean("\tshoe_store\t", "Hits"));
        catxBeanList.add(new CatBean("\tshopping_mall\t", "Hits"));
        catxBeanList.add(new CatBean("\tstadium\t", "Hits"));
        catxBeanList.add(new CatBean("\tstorage\t", "Hits"));
        catxBeanList.add(new CatBean("\tstore\t", "Hits"));
        catxBeanList.add(new CatBean("\tsubway_station\t", "Hits"));
        catxBeanList.add(new CatBean("\tsupermarket\t", "Hits"));
        catxBeanList.add(new CatBean("\tsynagogue\t", "Hits"));
        catxBeanList.add(new CatBean("\ttaxi_stand\t", "Hits"));
        catxBeanList.add(new CatBean("\ttrain_station\t", "Hits"));
        catxBeanList.add(new CatBean("\ttransit_station\t", "Hits"));
        catxBeanList.add(new CatBean("\ttravel_agency\t", "Hits"));
        catxBeanList.add(new CatBean("\tveterinary_care\t", "Hits"));
        catxBeanList.add(new CatBean("\tzoo\t", "Hits"));

        return catxBeanList;
    }

    /**
     * Wires only the listeners that do not need the map; the search-confirm, suggestion and tile
     * listeners are set in onMapReady.
     */
    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar back icon through the same layered back handling as the
                // hardware key.
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the panel also shows the confirm icon, which runs the search for the
                // picked suggestion.
                lrOpen.setVisibility(View.VISIBLE);
                ivSearchOk.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns true only when the availability check reports SUCCESS. For an error the user can
     * fix, such as an outdated Play Services, it shows the library's error dialog with request
     * code 0. It still returns false in that case, so the caller finishes.
     */
    private boolean CheckGooglePlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 0).show();
            }
            return false;
        }
        return true;
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Enables the location layer when permitted and wires up the search
     * and category click listeners.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Hybrid shows satellite imagery with road and place labels on top.
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        //Initialize Google Play Services
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up the location client and my-location layer start only if permission
            // is already granted. Otherwise onRequestPermissionsResult starts them after the user
            // allows it.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
        } else {
            // Below API 23 the permission is granted at install time, so the client is started
            // without a check.
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        }

        ivSearchOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // txt_search is set only by picking a suggestion from the dropdown. Typing text
                // without picking one leaves it empty, and the tap shows the error instead.
                String type = txt_search;
                if (!type.isEmpty()) {
                    // Strips the tab padding from the suggestion name, e.g. "\tcafe\t" becomes
                    // "cafe", which is then sent as the search term.
                    type = type.replace("\t","");
                    setMapLocation(type);
                    // Cleared after each search, so a second tap on the confirm icon needs a new
                    // pick first.
                    txt_search = "";
                } else {
                    txtSearch.setError("Enter category");
                }
            }
        });
        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The adapter's items are CatBean objects, so the picked row is cast back to read
                // its name.
                CatBean contact = (CatBean) arg0.getItemAtPosition(position);
                txt_search = contact.getName();
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only hides the panel; the text in the search box and any picked txt_search stay
                // as they are.
                lrOpen.setVisibility(View.GONE);
            }
        });

        // Each tile below passes one fixed place-type string to setMapLocation, which opens an
        // external maps search for it. No tile uses the current location.
        LinearLayout lnr1 = (LinearLayout) findViewById(R.id.lnr1);
        lnr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Art = "art_gallery";
                setMapLocation(Art);
            }
        });
        LinearLayout lnr2 = (LinearLayout) findViewById(R.id.lnr2);
        lnr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ATM = "ATM";
                // This tile's term is sent in upper case, exactly as written.
                setMapLocation(ATM);
            }
        });

        LinearLayout lnr4 = (LinearLayout) findViewById(R.id.lnr4);
        lnr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String beauty_salon = "beauty_salon";
                setMapLocation(beauty_salon);
            }
        });
        // From here on each listener keeps its term in a field of the anonymous class instead of a
        // local. The behaviour is the same, since the field is only read inside onClick.
        LinearLayout lnr3 = (LinearLayout) findViewById(R.id.lnr3);
        lnr3.setOnClickListener(new View.OnClickListener() {
            String Bank = "bank";

            @Override
            public void onClick(View v) {
                setMapLocation(Bank);
            }
        });
        LinearLayout lnr5 = (LinearLayout) findViewById(R.id.lnr5);
        lnr5.setOnClickListener(new View.OnClickListener() {
            String bus_station = "bus_station";

            @Override
            public void onClick(View v) {
                setMapLocation(bus_station);
            }
        });
        LinearLayout lnr6 = (LinearLayout) findViewById(R.id.lnr6);
        lnr6.setOnClickListener(new View.OnClickListener() {
            String cafe = "cafe";

            @Override
            public void onClick(View v) {
                setMapLocation(cafe);
            }
        });
        LinearLayout lnr7 = (LinearLayout) findViewById(R.id.lnr7);
        lnr7.setOnClickListener(new View.OnClickListener() {
            String dentist = "dentist";

            @Override
            public void onClick(View v) {
                setMapLocation(dentist);
            }
        });
        LinearLayout lnr8 = (LinearLayout) findViewById(R.id.lnr8);
        lnr8.setOnClickListener(new View.OnClickListener() {
            String doctor = "doctor";

            @Override
            public void onClick(View v) {
                setMapLocation(doctor);
            }
        });
        LinearLayout lnr9 = (LinearLayout) findViewById(R.id.lnr9);
        lnr9.setOnClickListener(new View.OnClickListener() {
            String electronics_store = "electronics_store";

            @Override
            public void onClick(View v) {
                setMapLocation(electronics_store);
            }
        });
        LinearLayout lnr10 = (LinearLayout) findViewById(R.id.lnr10);
        lnr10.setOnClickListener(new View.OnClickListener() {
            String fire_station = "fire_station";

            @Override
            public void onClick(View v) {
                setMapLocation(fire_station);
            }
        });
        LinearLayout lnr11 = (LinearLayout) findViewById(R.id.lnr11);
        lnr11.setOnClickListener(new View.OnClickListener() {
            String car_repair = "car_repair";

            @Override
            public void onClick(View v) {
                setMapLocation(car_repair);
            }
        });
        LinearLayout lnr12 = (LinearLayout) findViewById(R.id.lnr12);
        lnr12.setOnClickListener(new View.OnClickListener() {
            String local_government_office = "local_government_office";

            @Override
            public void onClick(View v) {
                setMapLocation(local_government_office);
            }
        });
        LinearLayout lnr13 = (LinearLayout) findViewById(R.id.lnr13);
        lnr13.setOnClickListener(new View.OnClickListener() {
            // The string sent is "grocery_or_supermarket", whatever the field is named.
            String home_goods_store = "grocery_or_supermarket";

            @Override
            public void onClick(View v) {
                setMapLocation(home_goods_store);
            }
        });
        LinearLayout lnr14 = (LinearLayout) findViewById(R.id.lnr14);
        lnr14.setOnClickListener(new View.OnClickListener() {
            String gym = "gym";

            @Override
            public void onClick(View v) {
                setMapLocation(gym);
            }
        });
        LinearLayout lnr15 = (LinearLayout) findViewById(R.id.lnr15);
        lnr15.setOnClickListener(new View.OnClickListener() {
            String hair_care = "hair_care";

            @Override
            public void onClick(View v) {
                setMapLocation(hair_care);
            }
        });
        LinearLayout lnr16 = (LinearLayout) findViewById(R.id.lnr16);
        lnr16.setOnClickListener(new View.OnClickListener() {
            String hospital = "hospital";

            @Override
            public void onClick(View v) {
                setMapLocation(hospital);
            }
        });
        LinearLayout lnr17 = (LinearLayout) findViewById(R.id.lnr17);
        lnr17.setOnClickListener(new View.OnClickListener() {
            String restaurant = "restaurant";

            @Override
            public void onClick(View v) {
                setMapLocation(restaurant);
            }
        });
        LinearLayout lnr18 = (LinearLayout) findViewById(R.id.lnr18);
        lnr18.setOnClickListener(new View.OnClickListener() {
            String laundry = "laundry";

            @Override
            public void onClick(View v) {
                setMapLocation(laundry);
            }
        });
        LinearLayout lnr19 = (LinearLayout) findViewById(R.id.lnr19);
        lnr19.setOnClickListener(new View.OnClickListener() {
            String library = "library";

            @Override
            public void onClick(View v) {
                setMapLocation(library);
            }
        });
        LinearLayout lnr20 = (LinearLayout) findViewById(R.id.lnr20);
        lnr20.setOnClickListener(new View.OnClickListener() {
            String shopping_mall = "shopping_mall";

            @Override
            public void onClick(View v) {
                setMapLocation(shopping_mall);
            }
        });
        LinearLayout lnr21 = (LinearLayout) findViewById(R.id.lnr21);
        lnr21.setOnClickListener(new View.OnClickListener() {
            String night_club = "night_club";

            @Override
            public void onClick(View v) {
                setMapLocation(night_club);
            }
        });
        LinearLayout lnr22 = (LinearLayout) findViewById(R.id.lnr22);
        lnr22.setOnClickListener(new View.OnClickListener() {
            String gas_station = "gas_station";

            @Override
            public void onClick(View v) {
                setMapLocation(gas_station);
            }
        });
        LinearLayout lnr23 = (LinearLayout) findViewById(R.id.lnr23);
        lnr23.setOnClickListener(new View.OnClickListener() {
            String pet_store = "pet_store";

            @Override
            public void onClick(View v) {
                setMapLocation(pet_store);
            }
        });
        LinearLayout lnr24 = (LinearLayout) findViewById(R.id.lnr24);
        lnr24.setOnClickListener(new View.OnClickListener() {
            String pharmacy = "pharmacy";

            @Override
            public void onClick(View v) {
                setMapLocation(pharmacy);
            }
        });
        LinearLayout lnr25 = (LinearLayout) findViewById(R.id.lnr25);
        lnr25.setOnClickListener(new View.OnClickListener() {
            String police = "police";

            @Override
            public void onClick(View v) {
                setMapLocation(police);
            }
        });
        LinearLayout lnr26 = (LinearLayout) findViewById(R.id.lnr26);
        lnr26.setOnClickListener(new View.OnClickListener() {
            // Sends the same "restaurant" term as the lnr17 tile.
            String restaurant = "restaurant";

            @Override
            public void onClick(View v) {
                setMapLocation(restaurant);
            }
        });
        LinearLayout lnr27 = (LinearLayout) findViewById(R.id.lnr27);
        lnr27.setOnClickListener(new View.OnClickListener() {
            String school = "school";

            @Override
            public void onClick(View v) {
                setMapLocation(school);
            }
        });
        LinearLayout lnr28 = (LinearLayout) findViewById(R.id.lnr28);
        lnr28.setOnClickListener(new View.OnClickListener() {
            String spa = "spa";

            @Override
            public void onClick(View v) {
                setMapLocation(spa);
            }
        });

        LinearLayout lnr29 = (LinearLayout) findViewById(R.id.lnr29);
        lnr29.setOnClickListener(new View.OnClickListener() {
            String movie_theater = "movie_theater";

            @Override
            public void onClick(View v) {
                setMapLocation(movie_theater);
            }
        });

        LinearLayout lnr30 = (LinearLayout) findViewById(R.id.lnr30);
        lnr30.setOnClickListener(new View.OnClickListener() {
            String plumber = "plumber";

            @Override
            public void onClick(View v) {
                setMapLocation(plumber);
            }
        });


        LinearLayout lnr31 = (LinearLayout) findViewById(R.id.lnr31);
        lnr31.setOnClickListener(new View.OnClickListener() {
            String clothing_store = "clothing_store";

            @Override
            public void onClick(View v) {
                setMapLocation(clothing_store);
            }
        });

        LinearLayout lnr32 = (LinearLayout) findViewById(R.id.lnr32);
        lnr32.setOnClickListener(new View.OnClickListener() {
            String city_hall = "city_hall";

            @Override
            public void onClick(View v) {
                setMapLocation(city_hall);
            }
        });

        LinearLayout lnr33 = (LinearLayout) findViewById(R.id.lnr33);
        lnr33.setOnClickListener(new View.OnClickListener() {
            String jewelry_store = "jewelry_store";

            @Override
            public void onClick(View v) {
                setMapLocation(jewelry_store);
            }
        });

        LinearLayout lnr35 = (LinearLayout) findViewById(R.id.lnr35);
        lnr35.setOnClickListener(new View.OnClickListener() {
            String furniture_store = "furniture_store";

            @Override
            public void onClick(View v) {
                setMapLocation(furniture_store);
            }
        });
        LinearLayout lnr36 = (LinearLayout) findViewById(R.id.lnr36);
        lnr36.setOnClickListener(new View.OnClickListener() {
            String hardware_store = "hardware_store";

            @Override
            public void onClick(View v) {
                setMapLocation(hardware_store);
            }
        });
        LinearLayout lnr37 = (LinearLayout) findViewById(R.id.lnr37);
        lnr37.setOnClickListener(new View.OnClickListener() {
            String casino = "casino";

            @Override
            public void onClick(View v) {
                setMapLocation(casino);
            }
        });
        LinearLayout lnr38 = (LinearLayout) findViewById(R.id.lnr38);
        lnr38.setOnClickListener(new View.OnClickListener() {
            String museum = "museum";

            @Override
            public void onClick(View v) {
                setMapLocation(museum);
            }
        });
        LinearLayout lnr39 = (LinearLayout) findViewById(R.id.lnr39);
        lnr39.setOnClickListener(new View.OnClickListener() {
            String amusement_park = "amusement_park";

            @Override
            public void onClick(View v) {
                setMapLocation(amusement_park);
            }
        });
        LinearLayout lnr40 = (LinearLayout) findViewById(R.id.lnr40);
        lnr40.setOnClickListener(new View.OnClickListener() {
            String park = "park";

            @Override
            public void onClick(View v) {
                setMapLocation(park);
            }
        });
        LinearLayout lnr41 = (LinearLayout) findViewById(R.id.lnr41);
        lnr41.setOnClickListener(new View.OnClickListener() {
            String zoo = "zoo";

            @Override
            public void onClick(View v) {
                setMapLocation(zoo);
            }
        });
        LinearLayout lnr42 = (LinearLayout) findViewById(R.id.lnr42);
        lnr42.setOnClickListener(new View.OnClickListener() {
            String painter = "painter";

            @Override
            public void onClick(View v) {
                setMapLocation(painter);
            }
        });
        LinearLayout lnr43 = (LinearLayout) findViewById(R.id.lnr43);
        lnr43.setOnClickListener(new View.OnClickListener() {
            String train_station = "train_station";

            @Override
            public void onClick(View v) {
                setMapLocation(train_station);
            }
        });
        LinearLayout lnr44 = (LinearLayout) findViewById(R.id.lnr44);
        lnr44.setOnClickListener(new View.OnClickListener() {
            String taxi_stand = "taxi_stand";

            @Override
            public void onClick(View v) {
                setMapLocation(taxi_stand);
            }
        });

        LinearLayout lnr45 = (LinearLayout) findViewById(R.id.lnr45);
        lnr45.setOnClickListener(new View.OnClickListener() {
            String airport = "airport";

            @Override
            public void onClick(View v) {
                setMapLocation(airport);
            }
        });

        LinearLayout lnr46 = (LinearLayout) findViewById(R.id.lnr46);
        lnr46.setOnClickListener(new View.OnClickListener() {
            String travel_agency = "travel_agency";

            @Override
            public void onClick(View v) {
                setMapLocation(travel_agency);
            }
        });


        LinearLayout lnr47 = (LinearLayout) findViewById(R.id.lnr47);
        lnr47.setOnClickListener(new View.OnClickListener() {
            String lawyer = "lawyer";

            @Override
            public void onClick(View v) {
                setMapLocation(lawyer);
            }
        });

        LinearLayout lnr48 = (LinearLayout) findViewById(R.id.lnr48);
        lnr48.setOnClickListener(new View.OnClickListener() {
            String book_store = "book_store";

            @Override
            public void onClick(View v) {
                setMapLocation(book_store);
            }
        });

        LinearLayout lnr49 = (LinearLayout) findViewById(R.id.lnr49);
        lnr49.setOnClickListener(new View.OnClickListener() {
            String car_dealer = "car_dealer";

            @Override
            public void onClick(View v) {
                setMapLocation(car_dealer);
            }
        });

        LinearLayout lnr50 = (LinearLayout) findViewById(R.id.lnr50);
        lnr50.setOnClickListener(new View.OnClickListener() {
            String car_rental = "car_rental";

            @Override
            public void onClick(View v) {
                setMapLocation(car_rental);
            }
        });
        LinearLayout lnr51 = (LinearLayout) findViewById(R.id.lnr51);
        lnr51.setOnClickListener(new View.OnClickListener() {
            String car_wash = "car_wash";

            @Override
            public void onClick(View v) {
                setMapLocation(car_wash);
            }
        });
        LinearLayout lnr52 = (LinearLayout) findViewById(R.id.lnr52);
        lnr52.setOnClickListener(new View.OnClickListener() {
            String post_office = "post_office";

            @Override
            public void onClick(View v) {
                setMapLocation(post_office);
            }
        });
        LinearLayout lnr53 = (LinearLayout) findViewById(R.id.lnr53);
        lnr53.setOnClickListener(new View.OnClickListener() {
            String real_estate_agency = "real_estate_agency";

            @Override
            public void onClick(View v) {
                setMapLocation(real_estate_agency);
            }
        });

        LinearLayout lnr54 = (LinearLayout) findViewById(R.id.lnr54);
        lnr54.setOnClickListener(new View.OnClickListener() {
            String aquarium = "aquarium";

            @Override
            public void onClick(View v) {
                setMapLocation(aquarium);
            }
        });
    }

    /**
     * Back is handled in layers. If the results list is showing, it returns to the tile view,
     * resets the search box and restores the toolbar title. Else, if the search panel is open, it
     * only closes the panel. Only when neither is showing does the default back behaviour close
     * the activity.
     */
    @Override
    public void onBackPressed() {

        if (lnrList.getVisibility() == View.VISIBLE) {
            lnrList.setVisibility(View.GONE);
            lnrBtn.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.VISIBLE);
            txtSearch.setText("");

            tvToolbarTitle.setText("Near By");
        } else {
            if (lrOpen.getVisibility() == View.VISIBLE) {
                lrOpen.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Connects asynchronously; success arrives in onConnected and failure in onConnectionFailed.
     * The method can be reached from both onMapReady and onRequestPermissionsResult, and the null
     * check in the latter avoids building a second client from that path.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Starts location updates as soon as the client is connected. The permission is checked again
     * because requestLocationUpdates needs fine location to be granted at the moment of the call.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onConnected(Bundle bundle) {

        mLocationRequest = new LocationRequest();
        // Asks for an update every 1000 ms, i.e. once a second, and accepts them no faster than
        // that; in practice only the first one is used, see onLocationChanged.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        // Balanced power accuracy trades some precision for lower battery use compared with high
        // accuracy.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Places the current-position marker and centres the map on it, then stops updates. So after
     * each connection only the first update changes the map.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        // Removing the old marker first keeps only one "Current Position" marker on the map.
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        //Place current location marker
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        // Magenta sets the marker apart from the default red pins.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
        mCurrLocationMarker = mMap.addMarker(markerOptions);

        //move map camera
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Zoom 11 shows roughly a city-sized area around the position.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(11));

        //stop location updates
        if (mGoogleApiClient != null) {
            // Stops updates after the first fix, so the camera does not keep jumping back while
            // the user pans the map.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Disconnects the location client before the activity goes away. Updates are removed only
     * while connected, because removeLocationUpdates needs a connected client.
     */
    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }


    /**
     * Returns true if fine location is already granted. Otherwise it shows the system permission
     * dialog and returns false at once, without waiting for the answer, which arrives in
     * onRequestPermissionsResult. Both branches of the rationale check make the same request.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {


            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Handles only the location request code; any other code falls through the switch and does
     * nothing. An empty result array means the dialog was cancelled and is treated like a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, enable the location layer
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // The client may already exist if onMapReady ran with the permission in
                        // place; building a second one would register a second set of callbacks.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Enables the blue-dot location layer once the permission is granted after
                        // the map was shown. Otherwise onMapReady enables it.
                        if (mMap != null) {
                            mMap.setMyLocationEnabled(true);
                        }
                    }

                } else {
                    // Permission denied
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                }
                // Returns once the location request is handled, so nothing after the switch runs
                // for it.
                return;
            }

        }
    }

    /**
     * Opens an external maps search for the given term through an ACTION_VIEW intent. The term is
     * appended to the query string as given, without URL encoding, so "cafe" becomes a query of
     * q=cafe.
     */
    public void setMapLocation(String Type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://maps.google.co.in/maps?q=" + Type));
        // startActivity throws ActivityNotFoundException when no installed app can open the URL.
        // This check avoids that, and in that case the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Converts degrees to radians by multiplying by pi/180; for example 180 gives pi, about
     * 3.14159.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Converts radians to degrees by multiplying by 180/pi; for example pi/2 gives 90.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

}
