/*
 * Pairs an asset id with a gang id. Neither field has a Gson annotation.
 */
package uk.co.quavovex.data.assetQualityModel;

import java.io.Serializable;

public class Assignments  implements Serializable {


		private Integer assetId;
		private Integer gangId;

	/**
	 * A null id reads as 0, and so does an unset gangId.
	 */
	public int getAssetId() {
		return assetId == null ? 0 : assetId;
	}

	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public int getGangId() {
		return gangId == null ? 0 : gangId;
	}

	public void setGangId(int gangId) {
		this.gangId = gangId;
	}

}
