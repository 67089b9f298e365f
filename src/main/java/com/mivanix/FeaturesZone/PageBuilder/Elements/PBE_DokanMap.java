/*
 * Shows a Google map of vendor stores inside a scrolling page. Two asynchronous paths meet here:
 * Setup fetches the vendor list from the server, and the map fragment reports readiness through
 * onMapReady. Markers are added by whichever finishes last, since addVendorsToMap needs the map
 * and onMapReady adds markers only once the list exists. When the map is ready, a GoogleApiClient
 * connects to read the last known location for the camera, and tapping a marker's info window
 * opens that vendor's profile through the marker-to-vendor map. The client is disconnected when
 * the view is detached.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.CustomViewes.MapRelativeLayout;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.PageBuilder.PBUtilities;
import com.mivanix.Helper.PermissionManager.PermissionManager_;
import com.tgsh.tgshop3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBE_DokanMap extends RelativeLayout
        implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

///#####   Field
    private final Activity activity;
    private final Context context;
    private GoogleApiClient mGoogleApiClient;
    private SupportMapFragment mFragment;
    /**
     * Links each marker on the map to its vendor so an info-window click can find the vendor; it
     * is filled only by addVendorsToMap.
     */
    private final Map<Marker, ObjVendor> allMarkersMap = new HashMap<>();
    private GoogleMap mGoogleMap;
    private List<ObjVendor> lst_vendors;
    /**
     * Assigned only in Setup and used by the touch callback set in setListeners.
     */
    private NestedScrollView scrollView;
    private MapRelativeLayout rl_map;

    ///#####   CONSTRUCTOR
    public PBE_DokanMap(Context context, Activity activity) {
        // The layout is inflated into this view before findViews runs, since findViewById searches
        // the inflated children. The activity must be a FragmentActivity because findViews casts
        // it.
        super(context);
        this.activity = activity;
        this.context = context;
        String infalInfo = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) context.getSystemService(infalInfo);
        li.inflate(R.layout.pbe_dokan_map, this, true);

        findViews();
        prepare();
        setListeners();
    }

    ///#####   Private method

    private void findViews() {

        // The map fragment is looked up through the activity's fragment manager, not among this
        // view's children.
        mFragment = (SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.dokan_map);
        rl_map = (MapRelativeLayout) findViewById(R.id.act_main_ln_map);
    }

    private void prepare() {

        // Map readiness arrives later in onMapReady, with this view registered as the callback.
        mFragment.getMapAsync(this);
        ViewGroup.LayoutParams params = rl_map.getLayoutParams();
        PBUtilities utilities = new PBUtilities();
        // The map container is made half as tall as the screen is wide; for example, a screen 1080
        // px wide gives a height of 540 px.
        params.height = utilities.GetwidthScreen(activity) / 2;
        PermissionManager_ permissionManager = new PermissionManager_(activity);
        permissionManager.requestPermission(PermissionManager_.LOCATION);

    }

    private void setListeners() {
        rl_map.ondo = new MapRelativeLayout.ondotoch() {
            @Override
            public void ondo() {
                // Stops the enclosing NestedScrollView from taking the touch, so drag gestures pan
                // the map instead of scrolling the page. Setup must have been called first,
                // because scrollView stays null until then.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        };
    }

    ///#####   Public method

    public void Setup(NestedScrollView nested_scroll_main) {
        // Stores the scroll container for the touch callback, then starts loading vendors.
        scrollView = nested_scroll_main;
        getVendorsList();
    }

    private void getVendorsList() {

        String link = LinkMaker.getVendor(context);

        new FetchData(context, link, new FetchData.onComplete() {

            @Override
            public void onDone(String data) {
                // The fetch may complete before the map is ready, so the list is kept for
                // onMapReady to add the markers then.
                lst_vendors = ObjVendor.GetList(data);
                addVendorsToMap();
            }

            @Override
            public void onError(Exception e) {
                // On failure no markers are added and only a toast is shown.
                ToastAlert.makeText(context, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addVendorsToMap() {
        // Without a map nothing is drawn yet; onMapReady calls back here later if lst_vendors has
        // been set.
        if (mGoogleMap == null) {
            return;
        }

        for (ObjVendor vendor : lst_vendors) {
            Double lat = vendor.get_lat();
            Double lng = vendor.get_lng();
            LatLng LatLong = new LatLng(lat, lng);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(LatLong);
            // The title is the store name, a newline, then the localized "view" label, for example
            // "My Store\nView".
            markerOptions.title(String.format("%s\n%s", vendor.get_store_name(), getResources().getString(R.string.view)));
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));

            Marker marker = mGoogleMap.addMarker(markerOptions);
            allMarkersMap.put(marker, vendor);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only the last cached location is read. No location updates are requested here.
        Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // With both a map and a location, the camera moves to that location at zoom 12.
        if (mGoogleMap != null && mLocation != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 12));
        } else {
            // no known location: show a zoomed-out default view
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.4279, 53.6880), 4));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        ToastAlert.makeText(context, "onConnectionSuspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ToastAlert.makeText(context, "onConnectionFailed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onLocationChanged(Location location) {
        ToastAlert.makeText(context, "onLocationChanged", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        // The built-in my-location layer stays off; the camera is moved from the fused last
        // location instead.
        mGoogleMap.setMyLocationEnabled(false);

        // The location client is built only after the map exists, so onConnected normally finds
        // mGoogleMap set.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
        // Covers the case where the vendors arrived first and addVendorsToMap returned early.
        if (lst_vendors != null)
            addVendorsToMap();

        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Looks up the vendor that addVendorsToMap registered for this marker.
                ObjVendor thisVendor = allMarkersMap.get(marker);
                ActionManager action = new ActionManager(context);
                action.goDokanVendorProfile(thisVendor);
            }
        });

        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning false keeps the default marker behaviour of showing the info window
                // and centring on the marker.
                return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The client exists only after onMapReady has run, hence the null check.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    private synchronized void buildGoogleApiClient() {
        // This view receives both the connection callbacks and the failure callbacks; only the
        // location API is added.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
}
