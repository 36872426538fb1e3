/*
 * Holds one agent record as Gson maps it from JSON, with each annotated field bound to a
 * snake_case key and exposed through plain getters and setters. The nested Settings,
 * VoipConferenceMember and VoipNumbers objects are filled by Gson from their own JSON objects. One
 * field, sessionId, has no annotation and so is matched by its Java name. Identity in sets and
 * maps depends only on the id, through equals and hashCode.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class AGentModel{

	@SerializedName("account_user_role_id")
	private Long mAccountUserRoleId;

	@SerializedName("chat_count")
	private Long mChatCount;

	@SerializedName("conference_id")
	private String mConferenceId;

	@SerializedName("disabled")
	private Boolean mDisabled;

	@SerializedName("email")
	private String mEmail;

	@SerializedName("first_name")
	private String mFirstName;

	@SerializedName("id")
	private Long mId;

	@SerializedName("last_name")
	private String mLastName;

	/**
	 * Typed as Object, so Gson stores whatever JSON value arrives using its default types, such as
	 * a String, a Double or a map for a nested object.
	 */
	@SerializedName("login_track_id")
	private Object mLoginTrackId;

	@SerializedName("messenger_id")
	private String mMessengerId;

	@SerializedName("photo")
	private Object mPhoto;

	@SerializedName("role")
	private String mRole;

	@SerializedName("settings")
	private Settings mSettings;

	@SerializedName("state")
	private String mState;

	@SerializedName("voip_conference_member")
	private VoipConferenceMember mVoipConferenceMember;

	@SerializedName("voip_count")
	private Long mVoipCount;

	@SerializedName("voip_message_count")
	private Long mVoipMessageCount;

	@SerializedName("voip_numbers")
	private VoipNumbers mVoipNumbers;

	@SerializedName("voip_queue_count")
	private Long mVoipQueueCount;

	private String sessionId;

	/**
	 * Two models are equal when their ids are equal, whatever their other fields hold. For
	 * example, two records with id 5 but different states count as the same agent in a HashSet.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof AGentModel))
			return false;
		AGentModel modObj = (AGentModel)obj;
		return getId().equals(modObj.getId());
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, and equal ids give equal hashes, which keeps hashing in step with
		// equals.
		return getId() == null ? 0 : getId().hashCode();
	}

	public Long getAccountUserRoleId(){
		return mAccountUserRoleId;
	}

	public Long getChatCount(){
		return mChatCount;
	}

	public String getConferenceId(){
		return mConferenceId;
	}

	public Boolean getDisabled(){
		return mDisabled;
	}

	public String getEmail(){
		return mEmail;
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

	public Object getLoginTrackId(){
		return mLoginTrackId;
	}

	public String getMessengerId(){
		return mMessengerId;
	}

	public Object getPhoto(){
		return mPhoto;
	}

	public String getRole(){
		return mRole;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Settings getSettings(){
		return mSettings;
	}

	public String getState(){
		return mState;
	}

	public VoipConferenceMember getVoipConferenceMember(){
		return mVoipConferenceMember;
	}

	public Long getVoipCount(){
		return mVoipCount;
	}

	public Long getVoipMessageCount(){
		return mVoipMessageCount;
	}

	public VoipNumbers getVoipNumbers(){
		return mVoipNumbers;
	}

	public Long getVoipQueueCount(){
		return mVoipQueueCount;
	}

	public void setAccountUserRoleId(Long AccountUserRoleId){
		this.mAccountUserRoleId = AccountUserRoleId;
	}

	public void setChatCount(Long ChatCount){
		this.mChatCount = ChatCount;
	}

	public void setConferenceId(String ConferenceId){
		this.mConferenceId = ConferenceId;
	}

	public void setDisabled(Boolean Disabled){
		this.mDisabled = Disabled;
	}

	public void setEmail(String Email){
		this.mEmail = Email;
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

	public void setLoginTrackId(Object LoginTrackId){
		this.mLoginTrackId = LoginTrackId;
	}

	public void setMessengerId(String MessengerId){
		this.mMessengerId = MessengerId;
	}

	public void setPhoto(Object Photo){
		this.mPhoto = Photo;
	}

	public void setRole(String Role){
		this.mRole = Role;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSettings(Settings Settings){
		this.mSettings = Settings;
	}

	public void setState(String State){
		this.mState = State;
	}

	public void setVoipConferenceMember(VoipConferenceMember VoipConferenceMember){
		this.mVoipConferenceMember = VoipConferenceMember;
	}

	public void setVoipCount(Long VoipCount){
		this.mVoipCount = VoipCount;
	}

	public void setVoipMessageCount(Long VoipMessageCount){
		this.mVoipMessageCount = VoipMessageCount;
	}

	public void setVoipNumbers(VoipNumbers VoipNumbers){
		this.mVoipNumbers = VoipNumbers;
	}

	public void setVoipQueueCount(Long VoipQueueCount){
		this.mVoipQueueCount = VoipQueueCount;
	}
}
