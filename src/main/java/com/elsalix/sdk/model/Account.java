/*
 * Holds an account record as Gson maps it from JSON, binding each annotated field to its
 * snake_case key. The record nests agent entries as a list of Agent, plus departments, limits,
 * meta fields, settings, tags and triggers as their own mapped types. Reseller fields carry host,
 * name, URL, logo and website strings. Translations arrive as a flat string-to-string map. Getters
 * return the stored objects themselves, so a caller that changes a returned list or map changes
 * this account's data.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Account{

	@SerializedName("agents")
	private List<Agent> mAgents;

	@SerializedName("departments")
	private Departments mDepartments;

	/**
	 * Elements are untyped, so Gson fills them with its default types: maps for JSON objects,
	 * lists for arrays, Double for numbers.
	 */
	@SerializedName("documents")
	private List<Object> mDocuments;

	@SerializedName("first_name")
	private String mFirstName;

	@SerializedName("id")
	private Long mId;

	@SerializedName("last_name")
	private String mLastName;

	@SerializedName("limits")
	private Limits mLimits;

	@SerializedName("meta_field")
	private MetaField mMetaField;

	@SerializedName("name")
	private String mName;

	/**
	 * Declared as Object, so its runtime type depends on the JSON value Gson receives.
	 */
	@SerializedName("parent_enterprise_acc_uid")
	private Object mParentEnterpriseAccUid;

	@SerializedName("plan_id")
	private Long mPlanId;

	@SerializedName("reseller_app_host")
	private String mResellerAppHost;

	@SerializedName("reseller_app_name")
	private String mResellerAppName;

	@SerializedName("reseller_app_url")
	private String mResellerAppUrl;

	@SerializedName("reseller_id")
	private Long mResellerId;

	@SerializedName("reseller_logo_small")
	private String mResellerLogoSmall;

	@SerializedName("reseller_website_url")
	private String mResellerWebsiteUrl;

	/**
	 * The JSON key is the single word "sellerid", unlike the underscored keys on the other fields.
	 */
	@SerializedName("sellerid")
	private String mSellerid;

	@SerializedName("settings")
	private Settings mSettings;

	@SerializedName("tags")
	private Tags mTags;

	@SerializedName("triggers")
	private Triggers mTriggers;

	@SerializedName("uid")
	private String mUid;

	@SerializedName("user_id")
	private Long mUserId;

	/**
	 * Maps each key to its string, and every value in the JSON object must be a string for Gson to
	 * fill it. The field has a getter but no setter.
	 */
	@SerializedName("translations")
	private Map<String, String> mTranslations;

	/**
	 * Returns the list Gson built, not a copy.
	 */
	public List<Agent> getAgents(){
		return mAgents;
	}

	public Departments getDepartments(){
		return mDepartments;
	}

	public List<Object> getDocuments(){
		return mDocuments;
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

	public Limits getLimits(){
		return mLimits;
	}

	public MetaField getMetaField(){
		return mMetaField;
	}

	public String getName(){
		return mName;
	}

	public Object getParentEnterpriseAccUid(){
		return mParentEnterpriseAccUid;
	}

	public Long getPlanId(){
		return mPlanId;
	}

	public String getResellerAppHost(){
		return mResellerAppHost;
	}

	public String getResellerAppName(){
		return mResellerAppName;
	}

	public String getResellerAppUrl(){
		return mResellerAppUrl;
	}

	public Long getResellerId(){
		return mResellerId;
	}

	public String getResellerLogoSmall(){
		return mResellerLogoSmall;
	}

	public String getResellerWebsiteUrl(){
		return mResellerWebsiteUrl;
	}

	public String getSellerid(){
		return mSellerid;
	}

	public Settings getSettings(){
		return mSettings;
	}

	public Tags getTags(){
		return mTags;
	}

	public Triggers getTriggers(){
		return mTriggers;
	}

	public String getUid(){
		return mUid;
	}

	public Long getUserId(){
		return mUserId;
	}

	public Map<String, String> getTranslations(){
		return mTranslations;
	}

	public void setAgents(List<Agent> Agents){
		this.mAgents = Agents;
	}

	public void setDepartments(Departments Departments){
		this.mDepartments = Departments;
	}

	public void setDocuments(List<Object> Documents){
		this.mDocuments = Documents;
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

	public void setLimits(Limits Limits){
		this.mLimits = Limits;
	}

	public void setMetaField(MetaField MetaField){
		this.mMetaField = MetaField;
	}

	public void setName(String Name){
		this.mName = Name;
	}

	public void setParentEnterpriseAccUid(Object ParentEnterpriseAccUid){
		this.mParentEnterpriseAccUid = ParentEnterpriseAccUid;
	}

	public void setPlanId(Long PlanId){
		this.mPlanId = PlanId;
	}

	public void setResellerAppHost(String ResellerAppHost){
		this.mResellerAppHost = ResellerAppHost;
	}

	public void setResellerAppName(String ResellerAppName){
		this.mResellerAppName = ResellerAppName;
	}

	public void setResellerAppUrl(String ResellerAppUrl){
		this.mResellerAppUrl = ResellerAppUrl;
	}

	public void setResellerId(Long ResellerId){
		this.mResellerId = ResellerId;
	}

	public void setResellerLogoSmall(String ResellerLogoSmall){
		this.mResellerLogoSmall = ResellerLogoSmall;
	}

	public void setResellerWebsiteUrl(String ResellerWebsiteUrl){
		this.mResellerWebsiteUrl = ResellerWebsiteUrl;
	}

	public void setSellerid(String Sellerid){
		this.mSellerid = Sellerid;
	}

	public void setSettings(Settings Settings){
		this.mSettings = Settings;
	}

	public void setTags(Tags Tags){
		this.mTags = Tags;
	}

	public void setTriggers(Triggers Triggers){
		this.mTriggers = Triggers;
	}

	public void setUid(String Uid){
		this.mUid = Uid;
	}

	public void setUserId(Long UserId){
		this.mUserId = UserId;
	}
}
