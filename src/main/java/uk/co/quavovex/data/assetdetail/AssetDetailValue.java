/*
 * Plain holder for one asset's photo requirements: an id, two completion-status strings and the
 * list of per-content photo requirements. It only stores values, and its getters return the stored
 * references unchanged.
 */
package uk.co.quavovex.data.assetdetail;

import java.util.ArrayList;

public class AssetDetailValue {
    int AssetId;
    String AssetPhotoCompletionStatusApp;
    String AssetPhotoCompletionStatusPortal;
    /**
     * Each entry describes one photo content requirement. Callers typically turn each into a form
     * screen through AssetPhotoContentDetail.convertToForm.
     */
    ArrayList<AssetPhotoContentDetail> AssetPhotoContentTypes;

    public ArrayList<AssetPhotoContentDetail> getAssetPhotoContentTypes() {
        return AssetPhotoContentTypes;
    }

    public void setAssetPhotoContentTypes(ArrayList<AssetPhotoContentDetail> assetPhotoContentTypes) {
        AssetPhotoContentTypes = assetPhotoContentTypes;
    }

    public int getAssetId() {
        return AssetId;
    }

    public void setAssetId(int assetId) {
        AssetId = assetId;
    }

    public String getAssetPhotoCompletionStatusApp() {
        return AssetPhotoCompletionStatusApp;
    }

    public void setAssetPhotoCompletionStatusApp(String assetPhotoCompletionStatusApp) {
        AssetPhotoCompletionStatusApp = assetPhotoCompletionStatusApp;
    }

    public String getAssetPhotoCompletionStatusPortal() {
        return AssetPhotoCompletionStatusPortal;
    }

    public void setAssetPhotoCompletionStatusPortal(String assetPhotoCompletionStatusPortal) {
        AssetPhotoCompletionStatusPortal = assetPhotoCompletionStatusPortal;
    }
}
