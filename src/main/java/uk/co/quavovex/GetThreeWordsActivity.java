/*
 * Lets the user pick a three-word address either by typing with autosuggest or by tapping a square
 * on a Google map. The map starts with a marker at the latitude and longitude extras, and each
 * marker placement reports through the shared success and error callbacks; success writes the
 * suggestion into the text field, which is what save sends back. The map reference exists only
 * after onMapReady, so code that uses it must run after that callback.
 */
package uk.co.quavovex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Consumer;

import com.elnevia.components.maps.models.W3WMarkerColor;
import com.elnevia.components.maps.models.W3WZoomOption;
import com.elnevia.components.maps.views.W3WGoogleMapFragment;
import com.elnevia.components.maps.views.W3WMap;
import com.elnevia.components.text.W3WAutoSuggestEditText;
import com.elnevia.javawrapper.response.APIResponse;
import com.elnevia.javawrapper.response.SuggestionWithCoordinates;

/**
 * Lets the user pick a elnevia address, starting at the coordinates passed in. The chosen text
 * is returned under the "threewords" extra.
 */
public class GetThreeWordsActivity extends AppCompatActivity implements W3WGoogleMapFragment.OnMapReadyCallback {

    AppCompatTextView back, save;
    public static final String BACKSTACK_TAG = "uk.co.quavovex.GetThreeWordsActivity";
    W3WMarkerColor color;
    W3WZoomOption zoom;

    W3WAutoSuggestEditText editText;

    W3WMap map;

    double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getthreewords);

        back = findViewById(R.id.back);
        save = findViewById(R.id.save);

        // Missing extras default to 0.0, so the first marker then lands at latitude 0, longitude
        // 0.
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);

        color = W3WMarkerColor.RED;
        zoom = W3WZoomOption.CENTER_AND_ZOOM;
        String api_key = getString(R.string.w3w_api_key);

        editText = findViewById(R.id.autosuggest);
        editText.apiKey(api_key);

        // apiKey registers this activity as the map-ready callback; if the fragment is absent no
        // callback is registered and map stays null, so only the text field works.
        W3WGoogleMapFragment mapboxFragment = (W3WGoogleMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        if (mapboxFragment != null) {
            mapboxFragment.apiKey(api_key, this);
        }

        setupSuggestionListener();

        setClickListeners();
    }

    private void setClickListeners() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // Back returns an empty string under the same result code as save, so the caller
                // tells them apart only by the text.
                String someValue = "";
                // Add data to the intent, if needed
                resultIntent.putExtra("threewords", someValue);

                setResult(RESULT_FIRST_USER, resultIntent);
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // Add data to the intent, if needed
                resultIntent.putExtra("threewords", editText.getText().toString());

                setResult(RESULT_FIRST_USER, resultIntent);
                finish();
            }
        });

    }

    /**
     * Filling the text field here keeps it in step with the map, so a square picked on the map is
     * what save returns.
     */
    Consumer<SuggestionWithCoordinates> success = new Consumer<SuggestionWithCoordinates>() {
        @Override
        public void accept(SuggestionWithCoordinates suggestionWithCoordinates) {
            editText.display(suggestionWithCoordinates);
        }
    };

    Consumer<APIResponse.ElneViaError> error = new Consumer<APIResponse.ElneViaError>() {
        @Override
        public void accept(APIResponse.ElneViaError w3WordsError) {
            Toast.makeText(GetThreeWordsActivity.this, "Error" + w3WordsError.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * map is set only in onMapReady; before that this does nothing.
     */
    private void addMarker(SuggestionWithCoordinates s) {
        if (map == null) {
            return;
        }
        map.addMarkerAtSquare(s, color, zoom, success, error);
    }

    /**
     * No null check: this is reached only from onMapReady, after map is assigned.
     */
    private void addMarkerViaCoordinates(double latitude, double longitude) {
        map.addMarkerAtCoordinates(latitude, longitude, color, zoom, success, error);
    }


    /**
     * @see W3WAutoSuggestEditText
     */
    private void setupSuggestionListener() {
        editText.returnCoordinates(true)// depending on your needs, you can also just return the suggestion w3w address without coordinates
                .onSuggestionSelected(null, null, suggestion -> {
                    if (suggestion != null) {
                        addMarker(suggestion);
                    } else {
                        Log.e("MainActivity", "invalid w3w address");
                    }
                })
                .onError(null, error);
    }

    @Override
    public void onMapReady(W3WMap w3WMap) {
        map = w3WMap;
        // The starting marker is placed from the intent coordinates as soon as the map exists, and
        // only then is the select listener attached.
        addMarkerViaCoordinates(latitude, longitude);
        setupSelectListener();
    }

    /**
     * @see W3WMap
     */
    private void setupSelectListener() {
        // Each selection clears every marker first and adds the new one 100 ms later on the main
        // thread through addMarker.
        map.onSquareSelected((suggestionWithCoordinates, oldSquareRemoved, newSquareSelected) -> {
            map.removeAllMarkers();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    addMarker(suggestionWithCoordinates);
                }
            }, 100);

        }, error);
    }
}
