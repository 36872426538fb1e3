/*
 * Groups the parts of one JSON object, under keys such as "title", "message", "accept_button",
 * "dismiss_button" and three URL keys, each decoded by Gson into its own typed field. Apart from
 * widget_language, every field is private and is read or replaced through a matching getter and
 * setter.
 */
package com.elsalix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class FilterData {

    /**
     * Public and without accessors, and it has the same type as the title field, so
     * "widget_language" decodes with the same structure as "title".
     */
    @SerializedName("widget_language")
    public Title widget_language;
    @SerializedName("accept_button")
    private Button mAcceptButton;
    @SerializedName("action_url")
    private ActionUrl mActionUrl;
    @SerializedName("cancel_url")
    private ActionUrl mCancelUrl;
    @SerializedName("dismiss_button")
    private Button mDismissButton;
    /**
     * Though named for an image, it has the same type as the action and cancel URLs, so all three
     * keys decode alike.
     */
    @SerializedName("image_url")
    private ActionUrl mImageUrl;
    @SerializedName("message")
    private Message mMessage;
    @SerializedName("title")
    private Title mTitle;

    public Button getAcceptButton() {
        return mAcceptButton;
    }

    public ActionUrl getActionUrl() {
        return mActionUrl;
    }

    public ActionUrl getCancelUrl() {
        return mCancelUrl;
    }

    public Button getDismissButton() {
        return mDismissButton;
    }

    public ActionUrl getImageUrl() {
        return mImageUrl;
    }

    public Message getMessage() {
        return mMessage;
    }

    public Title getTitle() {
        return mTitle;
    }

    public void setAcceptButton(Button acceptButton) {
        mAcceptButton = acceptButton;
    }

    public void setActionUrl(ActionUrl actionUrl) {
        mActionUrl = actionUrl;
    }

    public void setCancelUrl(ActionUrl cancelUrl) {
        mCancelUrl = cancelUrl;
    }

    public void setDismissButton(Button dismissButton) {
        mDismissButton = dismissButton;
    }

    public void setImageUrl(ActionUrl imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setMessage(Message message) {
        mMessage = message;
    }

    public void setTitle(Title title) {
        mTitle = title;
    }

}
