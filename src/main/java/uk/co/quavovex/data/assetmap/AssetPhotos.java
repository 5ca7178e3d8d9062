package uk.co.quavovex.data.assetmap;

import java.io.Serializable;

/**
 * A photo stored for an asset: which photo content (requirement) it answers, its comment and the
 * URL it is served from.
 */
public class AssetPhotos implements Serializable {
    int AssetPhotoId;
    int AssetPhotoContentId;
    String Comment;
    String Url;

    public int getAssetPhotoId() {
        return AssetPhotoId;
    }

    public int getAssetPhotoContentId() {
        return AssetPhotoContentId;
    }

    public String getComment() {
        return Comment;
    }

    public String getUrl() {
        return Url;
    }
}
