/*
 * Gson model of one event notification about asset quality checks: an id, subject and content
 * text, separate read flags for the app and the portal, a creation timestamp and a project
 * reference. Each field maps one to one to its JSON key.
 */
package uk.co.quavovex.data.assetQualityModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssetQualityChecksNotification implements Serializable {

	@SerializedName("eventNotificationID")
	@Expose
	private Integer eventNotificationID;
	@SerializedName("subject")
	@Expose
	private String subject;
	@SerializedName("content")
	@Expose
	private String content;
	/**
	 * Primitive boolean, so a missing key leaves it false and the notification counts as unread in
	 * the app. The same holds for portalIsRead.
	 */
	@SerializedName("appIsRead")
	@Expose
	private boolean appIsRead;
	@SerializedName("portalIsRead")
	@Expose
	private boolean portalIsRead;
	/**
	 * Stored exactly as the server sends it; nothing in this class parses or checks the date
	 * format.
	 */
	@SerializedName("eventInstanceDateCreated")
	@Expose
	private String eventInstanceDateCreated;
	@SerializedName("projectReference")
	@Expose
	private String projectReference;

	public Integer getEventNotificationID() {
		return eventNotificationID;
	}

	public void setEventNotificationID(Integer eventNotificationID) {
		this.eventNotificationID = eventNotificationID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isAppIsRead() {
		return appIsRead;
	}

	public void setAppIsRead(boolean appIsRead) {
		this.appIsRead = appIsRead;
	}

	public boolean isPortalIsRead() {
		return portalIsRead;
	}

	public void setPortalIsRead(boolean portalIsRead) {
		this.portalIsRead = portalIsRead;
	}

	public String getEventInstanceDateCreated() {
		return eventInstanceDateCreated;
	}

	public void setEventInstanceDateCreated(String eventInstanceDateCreated) {
		this.eventInstanceDateCreated = eventInstanceDateCreated;
	}

	public String getProjectReference() {
		return projectReference;
	}

	public void setProjectReference(String projectReference) {
		this.projectReference = projectReference;
	}
}
