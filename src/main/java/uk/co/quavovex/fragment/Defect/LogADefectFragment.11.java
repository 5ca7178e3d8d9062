package uk.co.quavovex.fragment.Defect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.GetThreeWordsActivity;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Hosts a dynamic form whose location rows fill addresses from device location, cached quality
 * check data or stored preferences.
 */
public class LogADefectFragment extends Fragment implements LocationListener {

    private DynamicFormAdapter adapter;
    private Context mContext;
    /**
     * Shared scratch list overwritten by each address-to-coordinates lookup; index 0 is latitude
     * and index 1 is longitude.
     */
    private ArrayList<String> coordinatesFromAddress;
    private ArrayList<FormItem> currentScreenItems;

    private String formJSONFilename;
    private int repeatCount;
    private TextView tvTitle;
    private int submissionID;
    private int assetTypeId;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    DynamicFormAdapter.LocateMe locateMe;
    private int currentAddressIndex;
    /**
     * Holds "lat_lng" strings compared against a row's display answer to flag repeated trench
     * coordinates.
     */
    private ArrayList<String> duplicateLocationList;
    /**
     * While true, the quality check prefill and caching in the location row are skipped.
     */
    private boolean isFirstLoadScreen;
    private QualityCheck qualityCheckData;
    private EditText editingEditText;
    private Location location;

    private class DynamicFormAdapter extends RecyclerView.Adapter {


        private void bindLocateMe(final LocateMe holder, final FormItem item, final int position) {
            // Holds the most recently bound location row; each later bind replaces it.
            locateMe = holder;
            holder.tvTitle.setText(item.getTitle());
            holder.tvTitle.setVisibility(View.GONE);

            // Add and Remove controls exist only for trench assets on the new asset form; every
            // other form hides them.
            if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")
                    && assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                holder.linAdd.setVisibility(View.VISIBLE); holder.linRemove.setVisibility(View.VISIBLE);
                ArrayList<FormItem> dynamicTrenchList = new ArrayList<>();
                // Every item on the current screen with int type 81 counts as one row of the
                // repeatable trench group, wherever it sits in the list.
                for (int j = 0; j < currentScreenItems.size(); j++) {
                    if (currentScreenItems.get(j).getIntType() == 81) {
                        dynamicTrenchList.add(currentScreenItems.get(j));
                    }
                }

                // With exactly one row, Remove is hidden so the group can never be emptied from
                // the UI.
                if (dynamicTrenchList.size() != 1) {
                    // Starts at the list size to mean "not found". Matching uses equals(), so the
                    // row is found only if FormItem equality identifies it.
                    int removePos = dynamicTrenchList.size();
                    for (int j = 0; j < dynamicTrenchList.size(); j++) {
                        if (item.equals(dynamicTrenchList.get(j))) {
                            removePos = j;
                            break;
                        }
                    }
                    // Only the last row of the group shows Add; earlier rows show only Remove.
                    // With 3 rows, indexes 0 and 1 get Remove only and index 2 gets both. An item
                    // not found keeps removePos equal to the size, which is never below size - 1,
                    // so it is treated as the last row.
                    if (removePos < dynamicTrenchList.size() -1) {
                        holder.btnAdd.setVisibility(View.GONE);
                        holder.btnRemove.setVisibility(View.VISIBLE);
                    } else {
                        holder.btnAdd.setVisibility(View.VISIBLE);
                        holder.btnRemove.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    holder.btnAdd.setVisibility(View.VISIBLE); holder.btnRemove.setVisibility(View.GONE);
                }
            }
            else {
                holder.linAdd.setVisibility(View.GONE); holder.linRemove.setVisibility(View.GONE);
            }

            // Defaults are not auto-fetched, empty text and 0.0 coordinates. They stay unchanged
            // unless the quality check prefill below sets them.
            final boolean[] isAutoFetchedCoordinate = new boolean[1];
            final String[] fetchedAddressText = new String[1];
            isAutoFetchedCoordinate[0] = false;
            fetchedAddressText[0] = "";
            final double[] latitude = new double[1];
            final double[] longitude = new double[1];
            latitude[0] = 0.0;
            longitude[0] = 0.0;
            holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The copy is titled with the source row's count plus one and inserted
                    // directly after it. A row at position 4 with count 2 gives a title ending "
                    // 3", count 5 and list index 5. notifyDataSetChanged rebinds every row, so the
                    // captured positions and button states are refreshed.
                    FormItem newItem = new FormItem(item.getType(), item.getTitle() + " " + (item.getMultipleSameViewCount() + 1), item.getUploadID(),false);
                    newItem.setMultipleSameViewCount(position + 1);
                    currentScreenItems.add(position + 1, newItem);
                    adapter.notifyDataSetChanged();
                }
            });

            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).getDatabase().deleteMultiAnswer(submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                    currentScreenItems.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });

            // Prefill applies only to the asset info location form, and never to the "assetId"
            // item. Online, the quality check's own address and coordinates are used. Offline with
            // status 7, the asset's values are used. Null coordinates become 0.0.
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
                    if (qualityCheckData != null) {
                        // Nothing is prefilled on the first load of the screen. Answers need a
                        // non-empty answer list on the quality check.
                        if ((qualityCheckData.getAnswers().size() > 0) && !isFirstLoadScreen) {
                            if (!item.getUploadID().equalsIgnoreCase("assetId")) {
                                fetchedAddressText[0] = qualityCheckData.getAddress();
                                latitude[0] = qualityCheckData.getLatitude() != null ? qualityCheckData.getLatitude() : 0.0;
                                longitude[0] = qualityCheckData.getLongitude() != null ? qualityCheckData.getLongitude() : 0.0;
                                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                                if (answer == null) {
                                    answer = new Answer(submissionID, item.getUploadID());
                                }
                                // The address counts as auto-fetched only when it is non-empty.
                                // That flag later decides whether it overwrites the displayed
                                // text.
                                if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                    isAutoFetchedCoordinate[0] = true;
                                }
                                // Trimmed only when present; a null address is stored as null.
                                answer.setAnswer(fetchedAddressText[0] == null ? null : fetchedAddressText[0].trim());
                                answer.setRepeatID(item.getRepeatID());
                                answer.setRepeatCount(repeatCount);
                                answer.setLatitude(latitude[0]);
                                answer.setLongitude(longitude[0]);
                                ((MainActivity) getActivity()).getDatabase().replace(answer);
                            }
                        }
                        else if (qualityCheckData.getStatus() == 7 && !item.getUploadID().equalsIgnoreCase("assetId")) {
                            fetchedAddressText[0] = qualityCheckData.getAddress();
                            latitude[0] = qualityCheckData.getLatitude() != null ? qualityCheckData.getLatitude() : 0.0;
                            longitude[0] = qualityCheckData.getLongitude() != null ? qualityCheckData.getLongitude() : 0.0;
                            if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                isAutoFetchedCoordinate[0] = true;
                            }
                            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                            if (answer != null) {
                                ((MainActivity) getActivity()).getDatabase().removeAnswersByUploadId(String.valueOf(submissionID), item.getUploadID());
                            }
                        }
                    }
                } else {
                    if (qualityCheckData != null) {
                        if (qualityCheckData.getStatus() == 7) {
                            if (!isFirstLoadScreen && !item.getUploadID().equalsIgnoreCase("assetId")) {
                                fetchedAddressText[0] = qualityCheckData.getAsset().getAddress();
                                latitude[0] = qualityCheckData.getAsset().getLatitude() != null ? qualityCheckData.getAsset().getLatitude() : 0.0;
                                longitude[0] = qualityCheckData.getAsset().getLongitude() != null ? qualityCheckData.getAsset().getLongitude() : 0.0;
                                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                                if (answer == null) {
                                    answer = new Answer(submissionID, item.getUploadID());
                                }
                                if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                    isAutoFetchedCoordinate[0] = true;
                                }
                                answer.setAnswer(fetchedAddressText[0] == null ? null : fetchedAddressText[0].trim());
                                answer.setRepeatID(item.getRepeatID());
                                answer.setRepeatCount(repeatCount);
                                answer.setLatitude(latitude[0]);
                                answer.setLongitude(longitude[0]);
                                ((MainActivity) getActivity()).getDatabase().replace(answer);
                            }
                        } else if (qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen && !item.getUploadID().equalsIgnoreCase("assetId")) {
                            fetchedAddressText[0] = qualityCheckData.getAddress();
                            latitude[0] = qualityCheckData.getLatitude() != null ? qualityCheckData.getLatitude() : 0.0;
                            longitude[0] = qualityCheckData.getLongitude() != null ? qualityCheckData.getLongitude() : 0.0;
                            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                            if (answer == null) {
                                answer = new Answer(submissionID, item.getUploadID());
                            }
                            if (fetchedAddressText[0] != null && !(fetchedAddressText[0].isEmpty())) {
                                isAutoFetchedCoordinate[0] = true;
                            }
                            answer.setAnswer(fetchedAddressText[0] == null ? null : fetchedAddressText[0].trim());
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            answer.setLatitude(latitude[0]);
                            answer.setLongitude(longitude[0]);
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                        }
                    }
                }
            }

            // One shared "address" preferences file holds the last address and its latitude and
            // longitude as strings. Every row and every form reads and overwrites the same three
            // keys.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
            String answerFromPref = sharedPreferences.getString("answer", null);
            String latitudeFromPref = sharedPreferences.getString("latitude", null);
            String longitudeFromPref = sharedPreferences.getString("longitude", null);

            // Restoring from preferences happens only when there is no quality check data, so the
            // prefill above and this restore never both run.
            if (answerFromPref != null && qualityCheckData == null) {
                holder.txtAnswer.setText(answerFromPref);
                Answer answer = null;
                if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                    // Answers on the new asset form are keyed by the row's multipleSameViewCount.
                    // Other forms use the fragment's repeatCount.
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                } else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                }

                boolean answerNotFound = false;
                if (answer == null) {
                    answer = new Answer(submissionID, item.getUploadID());
                    answerNotFound = true;
                }
                else {
                    // checking for duplicate coordinates
                    if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")
                            && assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                        // Marks a row whose stored "lat_lng" value appears in
                        // duplicateLocationList. The background is cleared otherwise, because a
                        // recycled holder would keep the red fill from an earlier row.
                        if (duplicateLocationList.contains(answer.getDisplayAnswer())) {
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(Color.parseColor("#e24444"));
                            holder.linFetchAddress.setBackground(gradientDrawable);
                        } else {
                            holder.linFetchAddress.setBackground(null);
                        }
                    }
                }

                if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                    if (answerNotFound) {
                        answer.setAnswer(answerFromPref.trim()); // address text
                        // Stored as latitude and longitude joined by "_": "51.5" and "-0.12" give
                        // "51.5_-0.12". A missing preference gives "null" on that side.
                        answer.setDisplayAnswer(latitudeFromPref + "_" + longitudeFromPref);
                    }
                    else {
                        holder.txtAnswer.setText(answer.getAnswer());
                        answer.setAnswer(answer.getAnswer().trim()); // address text
                        answer.setDisplayAnswer(answer.getDisplayAnswer());
                    }
                    // On the new asset form the answer is saved under "latitude_longitude"
                    // whatever upload ID it was looked up by.
                    answer.setUploadID("latitude_longitude");
                    answer.setRepeatCount(item.getMultipleSameViewCount());
                }

                else {
                    answer.setAnswer(answerFromPref.trim());
                    answer.setRepeatCount(repeatCount);
                }
                answer.setRepeatID(item.getRepeatID());
                ((MainActivity) getActivity()).getDatabase().replace(answer);

                // setting latitude
                Answer answerLatitude = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "Latitude", repeatCount);
                if (answerLatitude == null) {
                    answerLatitude = new Answer(submissionID, "Latitude");
                }
                answerLatitude.setAnswer(latitudeFromPref);
                answerLatitude.setRepeatCount(repeatCount);
                answerLatitude.setRepeatID(item.getRepeatID());
                ((MainActivity) getActivity()).getDatabase().replace(answerLatitude);

                // setting longitude
                Answer answerLongitude = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "Longitude", repeatCount);
                if (answerLongitude == null) {
                    answerLongitude = new Answer(submissionID, "Longitude");
                }
                answerLongitude.setAnswer(longitudeFromPref);
                answerLongitude.setRepeatCount(repeatCount);
                answerLongitude.setRepeatID(item.getRepeatID());
                ((MainActivity) getActivity()).getDatabase().replace(answerLongitude);
            }

            // For the location item, a known quality check address is cached under the asset ID
            // plus "_location". Otherwise the cached value is shown if one exists.
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equals("location")) {
                if (qualityCheckData != null && qualityCheckData.getAddress() != null && !isFirstLoadScreen) {
                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_location", qualityCheckData.getAddress());
                    holder.txtAnswer.setText(qualityCheckData.getAddress().trim());
                } else {
                    String address = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse(qualityCheckData.getAsset().getAssetId() + "_location");
                    if (address != null) {
                        holder.txtAnswer.setText(address.trim());
                    }
                }
            }

            // This runs after the preferences and cache text are applied, so a non-empty prefilled
            // address always wins.
            if (isAutoFetchedCoordinate[0]) {
                holder.txtAnswer.setText(fetchedAddressText[0].trim());
            }

            // A location fix is requested on every bind. Geocoding errors are swallowed and a
            // failed permission or fix does nothing, so the row keeps whatever text it already
            // had.
            checkLocationPermission(new uk.co.quavovex.listener.LocationListener() {
                @Override
                public void onSuccess(Location location) {
                    Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                    List<Address> addresses = null;

                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            String address = addresses.get(0).getAddressLine(0);

                            boolean answerNotFound = false;
                            Answer answer;
                            if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                            } else {
                                answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, item.getUploadID());
                            }
                            // The stored answer takes precedence over the freshly geocoded
                            // address. The geocoded text is used and saved only when no answer
                            // exists yet.
                            if (answer != null) {
                                holder.txtAnswer.setText(answer.getAnswer());  // an already saved address is kept
                            } else {
                                holder.txtAnswer.setText(address);
                                answerNotFound = true;
                            }

                            if (answer == null) {
                                answer = new Answer(submissionID, item.getUploadID());
                            }

                            if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                if (answerNotFound) {
                                    answer.setAnswer(address.trim());
                                    answer.setDisplayAnswer(location.getLatitude() + "_" + location.getLongitude());
                                }
                                else {
                                    answer.setAnswer(answer.getAnswer().trim()); // address text
                                    answer.setDisplayAnswer(answer.getDisplayAnswer());
                                }
                                answer.setUploadID("latitude_longitude");
                                answer.setRepeatCount(item.getMultipleSameViewCount());
                            }
                            else {
                                // Saves exactly what the row now shows, which is either the stored
                                // answer or the geocoded address.
                                answer.setAnswer(holder.txtAnswer.getText().toString().trim());
                                answer.setRepeatCount(repeatCount);
                            }

                            answer.setRepeatID(item.getRepeatID());
                            ((MainActivity) getActivity()).getDatabase().replace(answer);

                            // storing address to shared pref
                            SharedPreferences sharedPreferences = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("answer", answer.getAnswer().trim());
                            // The preference coordinates come from geocoding the address text back
                            // into a position, index 0 being latitude and index 1 longitude.
                            // saveLatitudeLongitude below is given the device fix instead.
                            coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                            editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                            editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                            editor.apply();

                            // saving latitude and longitude
                            saveLatitudeLongitude(item, "" + location.getLatitude(), "" + location.getLongitude());
                        }
                    }
                    catch (Exception e) {
                    }
                }

                @Override
                public void onFailure() {
                }
            });

            // when address is clicked
            holder.llAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkLocationPermission(new uk.co.quavovex.listener.LocationListener() {
                        @Override
                        public void onSuccess(Location location) {
                            // On the defect form a tap opens the three-words lookup with the
                            // current fix instead of geocoding here.
                            if (formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                                SharedPreferences sharedPreferences = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                                String answerFromPref = sharedPreferences.getString("answer", null);
                                // Keeps only the text before the first "///" in the stored answer,
                                // so "12 Road///a.b.c" becomes "12 Road".
                                if (answerFromPref != null && answerFromPref.contains("///")) {
                                    String[] words = answerFromPref.split("///");
                                    // answer already present, then clean up the elnevia
                                    SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                                    editor.putString("answer", words[0]);
                                    editor.apply();
                                }

                                // get elnevia
                                Intent resultIntent = new Intent(mContext, GetThreeWordsActivity.class);
                                resultIntent.putExtra("latitude", location.getLatitude());
                                resultIntent.putExtra("longitude", location.getLongitude());
                                activityResultLauncher.launch(resultIntent);

                                // Records which row the launched activity's result belongs to.
                                currentAddressIndex = holder.getAbsoluteAdapterPosition();
                            }
                            else {
                                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
                                List<Address> addresses = null;
                                try {
                                    // A geocoder error leaves addresses null, and then nothing is
                                    // shown or saved.
                                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                } catch (Exception e) {
                                }
                                if (addresses != null && !addresses.isEmpty()) {
                                    String address = addresses.get(0).getAddressLine(0);
                                    // Unlike the automatic lookup, a tap always replaces the shown
                                    // address with the geocoded one and overwrites any stored
                                    // answer.
                                    holder.txtAnswer.setText(address.trim());

                                    Answer answer;
                                    if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                                    } else {
                                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                                    }
                                    if (answer == null) {
                                        answer = new Answer(submissionID, item.getUploadID());
                                    }

                                    if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        answer.setAnswer(address.trim());
                                        answer.setDisplayAnswer(location.getLatitude() + "_" + location.getLongitude());
                                        answer.setUploadID("latitude_longitude");
                                        answer.setRepeatCount(item.getMultipleSameViewCount());
                                    }
                                    else {
                                        answer.setAnswer(holder.txtAnswer.getText().toString().trim());
                                        answer.setRepeatCount(repeatCount);
                                    }
                                    answer.setRepeatID(item.getRepeatID());
                                    ((MainActivity) getActivity()).getDatabase().replace(answer);

                                    // storing address to shared pref
                                    SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences1.edit();
                                    editor.putString("answer", answer.getAnswer().trim());
                                    coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                                    editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                                    editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                                    editor.apply();

                                    saveLatitudeLongitude(item, latitudeFromPref, longitudeFromPref);
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });

            SharedPreferences finalSharedPreferences = sharedPreferences;

            // Gaining and losing focus both save the field's current text, so the stored answer
            // and preferences follow the field either way.
            holder.txtAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    String latitudeFromPref = finalSharedPreferences.getString("latitude", null);
                    String longitudeFromPref = finalSharedPreferences.getString("longitude", null);

                    if (!hasFocus) {
                        Answer answer;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                        }
                        else {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        }

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }

                        // Assumes this listener is attached only to an EditText.
                        EditText et = (EditText) view;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer.setAnswer(et.getText().toString().trim());
                            // On the new asset form, the "lat_lng" value is derived by geocoding
                            // the typed text, not from a device fix.
                            coordinatesFromAddress = getLocationFromAddress(et.getText().toString());
                            answer.setDisplayAnswer(coordinatesFromAddress.get(0) + "_" + coordinatesFromAddress.get(1));
                            answer.setUploadID("latitude_longitude");
                            answer.setRepeatCount(item.getMultipleSameViewCount());
                        }
                        else {
                            answer.setAnswer(et.getText().toString().trim());
                            answer.setRepeatCount(repeatCount);
                        }
                        answer.setRepeatID(item.getRepeatID());
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // storing address to shared pref
                        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("answer", answer.getAnswer().trim());
                        coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                        editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                        editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                        editor.apply();

                        editingEditText = null; // since out of focus
                    }
                    else {
                        Answer answer;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), currentScreenItems.get(position).getMultipleSameViewCount());
                        }
                        else {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        }

                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }

                        EditText et = (EditText) view;
                        if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                            answer.setAnswer(et.getText().toString().trim());
                            coordinatesFromAddress = getLocationFromAddress(et.getText().toString());
                            answer.setDisplayAnswer(coordinatesFromAddress.get(0) + "_" + coordinatesFromAddress.get(1));
                            answer.setUploadID("latitude_longitude");
                            answer.setRepeatCount(item.getMultipleSameViewCount());
                        }
                        else {
                            answer.setAnswer(et.getText().toString().trim());
                            answer.setRepeatCount(repeatCount);
                        }
                        answer.setRepeatID(item.getRepeatID());
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // storing address to shared pref
                        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("address", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("answer", answer.getAnswer().trim());
                        coordinatesFromAddress = getLocationFromAddress(answer.getAnswer());
                        editor.putString("latitude", "" + coordinatesFromAddress.get(0));
                        editor.putString("longitude", "" + coordinatesFromAddress.get(1));
                        editor.apply();

                        editingEditText = null;
                    }

                    saveLatitudeLongitude(item, latitudeFromPref, longitudeFromPref);
                }
            });
        }
    }
}
