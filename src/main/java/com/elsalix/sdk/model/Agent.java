/*
 * Holds one agent entry as Gson maps it from JSON, with department and name fields, a list of
 * department strings and untyped photo and push fields. A copy constructor duplicates the mapped
 * fields into a new instance, and a public isEnabled flag sits apart from the JSON mapping.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Agent{

	@SerializedName("department_name")
	private String mDepartmentName;

	@SerializedName("departments")
	private List<String> mDepartments;

	@SerializedName("first_name")
	private String mFirstName;

	@SerializedName("id")
	private Long mId;

	@SerializedName("last_name")
	private String mLastName;

	@SerializedName("meta_field")
	private String mMetaField;

	@SerializedName("photo")
	private Object mPhoto;

	@SerializedName("push_notifications")
	private Object mPushNotifications;

	@SerializedName("status")
	private String mStatus;

	/**
	 * Declared explicitly because adding the copy constructor removes the implicit no-argument
	 * one, which Gson uses when present and callers use for new Agent().
	 */
	public Agent(){
	}

	public String getDepartmentName(){
		return mDepartmentName;
	}

	public List<String> getDepartments(){
		return mDepartments;
	}

	public String getFirstName(){
		return mFirstName;
	}

	public Long getId(){
		return mId;
	}

	public String getLastName(){
		return mLastName;
	}

	public String getMetaField(){
		return mMetaField;
	}

	public Object getPhoto(){
		return mPhoto;
	}

	public Object getPushNotifications(){
		return mPushNotifications;
	}

	public String getStatus(){
		return mStatus;
	}

	public void setDepartmentName(String DepartmentName){
		this.mDepartmentName = DepartmentName;
	}

	public void setDepartments(List<String> Departments){
		this.mDepartments = Departments;
	}

	public void setFirstName(String FirstName){
		this.mFirstName = FirstName;
	}

	public void setId(Long Id){
		this.mId = Id;
	}

	public void setLastName(String LastName){
		this.mLastName = LastName;
	}

	public void setMetaField(String MetaField){
		this.mMetaField = MetaField;
	}

	public void setPhoto(Object Photo){
		this.mPhoto = Photo;
	}

	public void setPushNotifications(Object PushNotifications){
		this.mPushNotifications = PushNotifications;
	}

	public void setStatus(String Status){
		this.mStatus = Status;
	}

	/**
	 * Has no annotation, so default Gson naming binds it to the key "isEnabled".
	 */
	public boolean isEnabled;

	/**
	 * Copies the nine mapped fields only, so the copy's isEnabled starts false. The departments
	 * list and the Object fields are shared references, so changing the list through either agent
	 * shows in both.
	 */
	public Agent(Agent agent){
		this.mDepartmentName = agent.mDepartmentName;
		this.mDepartments = agent.mDepartments;
		this.mFirstName = agent.mFirstName;
		this.mId = agent.mId;
		this.mLastName = agent.mLastName;
		this.mMetaField = agent.mMetaField;
		this.mPhoto = agent.mPhoto;
		this.mPushNotifications = agent.mPushNotifications;
		this.mStatus = agent.mStatus;
	}
}
