/*
 * Binds a chat transcript, held in a caller-owned List<ChatItem>, to a RecyclerView. It picks one
 * of nine row layouts from each item's type code and fills that row from the item's fields.
 * onCreateViewHolder inflates the layout and wraps it in a matching holder. onBindViewHolder then
 * branches on the item type and, inside text rows, on the content kind (file, template JSON,
 * translated or plain), handing emoji conversion to background tasks whose results are dropped
 * once the holder shows another item. Taps on chips, cards, related questions, feedback and
 * contact forms go out as events on the ChatSocketManager main emitter, while file taps go to the
 * static ChatActivityDelegates. Time labels run through one shared Handler that clearAll empties,
 * and binding and its click handlers write back into ChatItem fields such as msg, isFeedBackSent,
 * isBotFeedbackActivate and addBtns.
 */
package com.elsalix.sdk.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.LocalizedStrings;
import com.elsalix.Utils.AccountInfo;
import me.saket.bettermovementmethod.BetterLinkMovementMethod;
import com.elsalix.Utils.FileUtils;
import com.elsalix.Utils.PicassoProvider;
import com.elsalix.Utils.Preferences;
import com.elsalix.callbacks.ChatActivityDelegates;
import com.elsalix.call2.AppUtils;
import com.elsalix.call2.EmojiManager;
import com.elsalix.call2.RelativeTimeUpdater;
import com.elsalix.call2.TimeRunnable;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.activities.AQR_ChatActivity;
import com.elsalix.sdk.model.ChatItem;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;
import com.elsalix.widget.CircleImageView;
import com.elsalix.widget.FlowLayout;
import com.elsalix.widget.SmileRating;
import com.elsalix.widget.customtabs.CustomTabsCallback;
import com.elsalix.widget.customtabs.CustomTabsHelper;
import com.elsalix.widget.htmltextview.HtmlImageGetter;
import com.elsalix.widget.htmltextview.HtmlTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list by reference rather than a copy, so whoever changes that list must tell
 * the adapter through the notify methods, or through itemAdded after appending, before the
 * RecyclerView asks for rows again.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Matches a '<', an optional '/', then at least one character other than '>', ending either at
     * a '>' or at the end of the text; hasHTMLTags uses it to choose between the HTML renderer and
     * the emoji spannable path.
     */
    private static final String HTML_PATTERN = "</?[^>]+(>|$)";
    /**
     * Static, so the delegate handed to the most recent constructor call replaces any earlier one
     * for every adapter instance and for every caller of getActivityDelegates.
     */
    private static ChatActivityDelegates activityDelegates;
    public Context context;
    private List<ChatItem> mMessages;
    /**
     * Color int applied to the text of sent rows; the value -1 leaves the layout's own text color
     * in place.
     */
    private int textColor;
    /**
     * Long-press handler for links: logs the URL and shows it in a short toast, and returning true
     * tells BetterLinkMovementMethod that the press was consumed.
     */
    private final BetterLinkMovementMethod.OnLinkLongClickListener longClickListener = new BetterLinkMovementMethod.OnLinkLongClickListener() {
        @Override
        public boolean onLongClick(TextView textView, String url) {
            AcquireApp.showErrorLog("url " + url);
            Toast.makeText(context, "Long-click: " + url, Toast.LENGTH_SHORT).show();
            return true;
        }
    };
    /**
     * Compiled once from HTML_PATTERN in the constructor and reused by every hasHTMLTags call, so
     * bind does not recompile the expression per row.
     */
    private Pattern pattern;
    /**
     * Tap handler for links with the same behaviour as the long-press one: log, toast the URL, and
     * return true to mark the tap as handled.
     */
    private final BetterLinkMovementMethod.OnLinkClickListener urlClickListener = new BetterLinkMovementMethod.OnLinkClickListener() {
        @Override
        public boolean onClick(TextView textView, String url) {
            AcquireApp.showErrorLog("url " + url);
            Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
            return true;
        }
    };
    /**
     * Preferences store that supplies the saved bubble color for sent rows and receives a per-chat
     * value from sendFeedback.
     */
    private Preferences dataStorage;
    /**
     * Encodes outgoing chip and question labels, decodes incoming markup, and builds emoji
     * spannables; the spannable builder is called from AsyncTask pool threads as well as the main
     * thread.
     */
    private EmojiManager emojiConvertor;
    /**
     * Adapter-wide flag: once any contact form is saved through visitorDetailsUpdate, every
     * TYPE_GET_NOTIFIED row binds in its read-only saved state, and nothing in this class sets it
     * back to false.
     */
    private boolean isDataSaved = false;
    /**
     * Searched in this order; because 'just closed this chat.' comes before 'closed this chat', a
     * message containing the longer phrase has the whole phrase translated rather than only its
     * tail. 'typing' is checked last.
     */
    private String[] systemPhrases = new String[]{"just joined this chat.", "just closed this chat.", "closed this chat", "just opened chat request.", "just left this chat.", "typing"};
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * created the adapter; every TimeRunnable and RelativeTimeUpdater the holders own runs through
     * it.
     */
    private Handler handler;
    /**
     * Index of the most recent row that received chip buttons in TYPE_BUTTON binding; stays -1
     * until chips are first added.
     */
    private int btnAddedOnPos = -1;

    /**
     * Stores the caller's list without copying it, creates the Preferences, EmojiManager, compiled
     * pattern and Handler, and overwrites the static delegate for all instances.
     */
    public MessageAdapter(Context context, List<ChatItem> messages, ChatActivityDelegates activityDelegates, int textColor) {
        this.context = context;
        this.textColor = textColor;
        mMessages = messages;
        dataStorage = new Preferences();
        emojiConvertor = new EmojiManager();
        pattern = Pattern.compile(HTML_PATTERN);
        handler = new Handler();
        // Written through 'this' but the field is static, so this assignment is seen by every
        // adapter instance and by getActivityDelegates.
        this.activityDelegates = activityDelegates;
    }

    /**
     * Builds one chip as a padded, wrap-content TextView with the label_bg_aqr background. The
     * label and the flag type chosen in onBindViewHolder, do_default_task or do_custom_task, are
     * captured for the click handler, which casts viewHolder to ButtonViewHolder, so callers must
     * pass that holder type.
     */
    private View addButtons(final String label, final String flag_type, final RecyclerView.ViewHolder viewHolder) {
        TextView btn = new TextView(context);
        btn.setText(label);
        btn.setPadding(AcquireApp.getDPvalue(10), AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(10), AcquireApp.getDPvalue(5));
        btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ButtonViewHolder) viewHolder).flowBtnsAQR.removeAllViews();
                // All chips in the row are removed before the event goes out, so one tap uses up
                // the whole set; they reappear only if this row is bound again as the last item.
                // The label is emoji-encoded and sent with the session id as an addMessage event
                // carrying flag_type.
                ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                        null,
                        ChatSocketManager.getInstance().chatSessionId,
                        "addMessage",
                        flag_type,
                        emojiConvertor.encodeEmoji(String.valueOf(label)));
            }
        });
        btn.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableIds.label_bg_aqr));
        return btn;
    }

    /**
     * Appends one CardView per JSON item to the carousel. isBCar gives a horizontal card, title
     * and description on the left and a 100 by 90 image on the right, whose tap opens openUrl in a
     * custom tab; otherwise a vertical card with a 160 by 150 image above the text, whose tap
     * sends the title as a chat message. The caller empties llCarosoul first.
     */
    private void addDynamicViews(JSONArray itemsArray, final boolean isBCar, final CarosouleViewHolder holder) {
        try {
            // getJSONObject throws JSONException for an element that is not an object; the catch
            // below then ends the whole loop, and cards already added stay in place.
            for (int i = 0; i < itemsArray.length(); i++) {
                String carouselImgUrl = itemsArray.getJSONObject(i).optString("imgUrl");
                final String carouselTitle = itemsArray.getJSONObject(i).optString("title");
                String carouselDeccription = itemsArray.getJSONObject(i).optString("desc");
                // openUrl is read only for browse cards; the vertical variant keeps an empty
                // string because its click handler sends the title and never uses a URL.
                final String carouselUrl = isBCar ? itemsArray.getJSONObject(i).optString("openUrl") : "";


                final CardView cardView = new CardView(context);
                LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout mainLayout = new LinearLayout(context);
                LinearLayout nestedLayout = new LinearLayout(context);
                mainLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nestedLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                nestedLayout.setOrientation(LinearLayout.VERTICAL);

                ImageView img = new ImageView(context);

                if (isBCar) {
                    img.setLayoutParams(new LinearLayout.LayoutParams(AcquireApp.getDPvalue(100), AcquireApp.getDPvalue(90)));
                } else {
                    img.setLayoutParams(new LinearLayout.LayoutParams(AcquireApp.getDPvalue(160), AcquireApp.getDPvalue(150)));
                }
                // Picasso loads the image asynchronously; fit scales it to the fixed image size
                // set just above, and centerCrop trims whatever overflows from the center.
                PicassoProvider.getPicasso().load(carouselImgUrl)
                        .fit()
                        .centerCrop()
                        .into(img);

                cardViewParams.leftMargin = AcquireApp.getDPvalue(10);
                cardViewParams.topMargin = AcquireApp.getDPvalue(10);
                cardViewParams.bottomMargin = AcquireApp.getDPvalue(10);
                // Only the last card gets a right margin, so neighbours are separated by one left
                // margin each while both ends of the row are padded; with three items, cards 0 and
                // 1 have a left margin only and card 2 has both.
                if (i == itemsArray.length() - 1)
                    cardViewParams.rightMargin = AcquireApp.getDPvalue(10);
                cardView.setLayoutParams(cardViewParams);
                // Radius, padding and elevation are passed as raw numbers here, whereas the
                // margins above go through getDPvalue.
                cardView.setRadius(10);
                cardView.setPadding(5, 5, 5, 5);
                cardView.setCardBackgroundColor(Color.WHITE);
                cardView.setMaxCardElevation(15);

                // Fixes the title width at the getDPvalue of 160, so long titles wrap and are cut
                // with an ellipsis after four lines instead of widening the card.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(AcquireApp.getDPvalue(160), LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tvHeading = new TextView(context);
                tvHeading.setLayoutParams(linearLayoutParams);
                tvHeading.setText(carouselTitle);
                tvHeading.setMaxLines(4);
                tvHeading.setEllipsize(TextUtils.TruncateAt.END);
                tvHeading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvHeading.setTextColor(Color.BLACK);
                tvHeading.setPadding(AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(2), AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5));

                TextView tvDescription = new TextView(context);
                tvDescription.setText(carouselDeccription);
                tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvDescription.setTextColor(Color.DKGRAY);
                tvDescription.setMaxLines(2);
                tvDescription.setPadding(AcquireApp.getDPvalue(5), 0, AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5));
                tvDescription.setEllipsize(TextUtils.TruncateAt.END);

                // The order of the addView calls sets the on-screen order: text then image for
                // browse cards, image then title then description for the default vertical card.
                if (isBCar) {
                    nestedLayout.addView(tvHeading);
                    nestedLayout.addView(tvDescription);
                    mainLayout.addView(nestedLayout);
                    mainLayout.addView(img);
                    cardView.addView(mainLayout);
                } else {
                    nestedLayout.addView(img);
                    nestedLayout.addView(tvHeading);
                    nestedLayout.addView(tvDescription);
                    cardView.addView(nestedLayout);
                }

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a custom tab with a share item, a visible page title and a
                        // toolbar colored from colorPrimary of the static
                        // AQR_BaseActivity.activity; prepareIntent runs on the intent before
                        // openCustomTab launches it with the card's URL.
                        if (isBCar) {
                            androidx.browser.customtabs.CustomTabsIntent customTabsIntent = new androidx.browser.customtabs.CustomTabsIntent.Builder()
                                    .addDefaultShareMenuItem()
                                    .setToolbarColor(AQR_BaseActivity.activity.getResources().getColor(AppResources.ColorRes.colorPrimary))
                                    .setShowTitle(true)
                                    .build();
                            CustomTabsHelper.prepareIntent(AQR_BaseActivity.activity, customTabsIntent.intent);
                            CustomTabsHelper.openCustomTab(AQR_BaseActivity.activity, customTabsIntent,
                                    Uri.parse(carouselUrl),
                                    new CustomTabsCallback());
                        } else {
                            // Sends the card title as an addMessage event with the do_default_task
                            // flag, the same flag a chip gets when its message carries d_obj.
                            ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                                    null,
                                    ChatSocketManager.getInstance().chatSessionId,
                                    "addMessage",
                                    "do_default_task",
                                    carouselTitle);
                        }
                    }
                });
                // Each card is attached as soon as it is built, which is why a JSON failure on a
                // later item leaves the earlier cards visible.
                holder.llCarosoul.addView(cardView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one card per item: optional image, title, subtitle, an optional desc line, then one
     * full-width button per quickReplies entry. isBCar is true for basic_card and false for
     * lex_card; it decides whether desc is shown and whether a button opens its value as a URL or
     * hands it to the bot.
     */
    private void addLexCards(JSONArray itemsArray, final boolean isBCar, final CarosouleViewHolder holder) {
        try {
            for (int i = 0; i < itemsArray.length(); i++) {
                String lexCardImgUrl = itemsArray.getJSONObject(i).optString("imgUrl");
                String lexCardTitle = itemsArray.getJSONObject(i).optString("title");
                String lexCardSubtile = itemsArray.getJSONObject(i).optString("subtitle");
                String lexCardDescription = isBCar ? itemsArray.getJSONObject(i).optString("desc") : "";
                // getJSONArray throws when quickReplies is missing or not an array, which aborts
                // this item and every later one; the optString reads above fall back to empty
                // strings instead of throwing.
                JSONArray buttonArray = itemsArray.getJSONObject(i).getJSONArray("quickReplies");


                CardView cardView = new CardView(context);
                LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout mainLayout = new LinearLayout(context);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mainLayout.setLayoutParams(layoutParams);

                mainLayout.setOrientation(LinearLayout.VERTICAL);
                // No image view is created for a blank URL, so text-only cards carry no empty
                // placeholder; a missing imgUrl reads as an empty string through optString and
                // skips the image the same way.
                if (!lexCardImgUrl.trim().isEmpty()) {
                    ImageView img = new ImageView(context);
                    img.setLayoutParams(new LinearLayout.LayoutParams(AcquireApp.getDPvalue(160), AcquireApp.getDPvalue(150)));
                    PicassoProvider.getPicasso().load(lexCardImgUrl)
                            .fit()
                            .centerCrop()
                            .into(img);
                    mainLayout.addView(img);
                }

                cardViewParams.leftMargin = AcquireApp.getDPvalue(10);
                cardViewParams.topMargin = AcquireApp.getDPvalue(10);
                cardViewParams.bottomMargin = AcquireApp.getDPvalue(10);
                if (i == itemsArray.length() - 1)
                    cardViewParams.rightMargin = AcquireApp.getDPvalue(10);
                cardView.setLayoutParams(cardViewParams);
                cardView.setRadius(10);
                cardView.setPadding(5, 5, 5, 5);
                cardView.setCardBackgroundColor(Color.WHITE);
                cardView.setMaxCardElevation(15);

                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(AcquireApp.getDPvalue(160), LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView tvHeading = new TextView(context);
                tvHeading.setLayoutParams(linearLayoutParams);
                tvHeading.setText(lexCardTitle);
                tvHeading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvHeading.setTextColor(Color.BLACK);
                tvHeading.setMaxLines(4);
                tvHeading.setEllipsize(TextUtils.TruncateAt.END);
                tvHeading.setPadding(AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(2), AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5));

                TextView tvDescription = new TextView(context);
                tvDescription.setText(lexCardSubtile);
                tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tvDescription.setTextColor(Color.DKGRAY);
                tvDescription.setMaxLines(2);
                tvDescription.setPadding(AcquireApp.getDPvalue(5), 0, AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5));
                tvDescription.setEllipsize(TextUtils.TruncateAt.END);

                mainLayout.addView(tvHeading);
                mainLayout.addView(tvDescription);

                // desc is only read when isBCar holds, so lex cards never show this third line;
                // basic cards also skip it when it is blank.
                if (isBCar && !lexCardDescription.trim().isEmpty()) {
                    TextView tvDescription2 = new TextView(context);
                    tvDescription2.setText(lexCardDescription);
                    tvDescription2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvDescription2.setTextColor(Color.DKGRAY);
                    tvDescription2.setMaxLines(2);
                    tvDescription2.setPadding(AcquireApp.getDPvalue(5), 0, AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5));
                    tvDescription2.setEllipsize(TextUtils.TruncateAt.END);
                    mainLayout.addView(tvDescription2);
                }

                // Each quick reply becomes a single-line, centered TextView stretched across the
                // card; its label comes from the text field, while the value opened or sent comes
                // from the value field.
                for (int l = 0; l < buttonArray.length(); l++) {
                    final TextView lexSpBtn = new TextView(context);
                    final String lexBtnValue = buttonArray.getJSONObject(l).optString("value");
                    lexSpBtn.setText(buttonArray.getJSONObject(l).optString("text"));
                    lexSpBtn.setSingleLine();
                    lexSpBtn.setGravity(Gravity.CENTER);
                    lexSpBtn.setEllipsize(TextUtils.TruncateAt.END);
                    lexSpBtn.setPadding(AcquireApp.getDPvalue(10), AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(10), AcquireApp.getDPvalue(5));
                    LinearLayout.LayoutParams marLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Side margins of 5 and a bottom margin of 10, through getDPvalue, keep
                    // stacked buttons apart.
                    marLayoutParams.setMargins(AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(10));
                    lexSpBtn.setLayoutParams(marLayoutParams);

                    lexSpBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Basic cards treat the value as a web address and open it in a custom
                            // tab; lex cards send it as a passVirtualMessageToBot event with the
                            // session id and no message flag.
                            if (isBCar) {
                                androidx.browser.customtabs.CustomTabsIntent customTabsIntent = new androidx.browser.customtabs.CustomTabsIntent.Builder()
                                        .addDefaultShareMenuItem()
                                        .setToolbarColor(AQR_BaseActivity.activity.getResources().getColor(AppResources.ColorRes.colorPrimary))
                                        .setShowTitle(true)
                                        .build();
                                CustomTabsHelper.prepareIntent(AQR_BaseActivity.activity, customTabsIntent.intent);
                                CustomTabsHelper.openCustomTab(AQR_BaseActivity.activity, customTabsIntent,
                                        Uri.parse(lexBtnValue),
                                        new CustomTabsCallback());

                            } else {
                                ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                                        null,
                                        ChatSocketManager.getInstance().chatSessionId,
                                        "passVirtualMessageToBot",
                                        lexBtnValue);
                            }

                        }
                    });

                    lexSpBtn.setBackgroundDrawable(context.getResources().getDrawable(AppResources.DrawableIds.lex_button_bg));
                    mainLayout.addView(lexSpBtn);
                }

                // mainLayout is attached only after all its children and buttons exist, then the
                // finished card joins the carousel.
                cardView.addView(mainLayout);
                holder.llCarosoul.addView(cardView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the label with a bullet and a space in front and one ClickableSpan across the whole
     * text, bullet included. A tap sends the bare label, emoji-encoded, as an addMessage event
     * with the message flag and the current session id.
     */
    private CharSequence addRQue(final String label, final String flag_type, final RecyclerView.ViewHolder viewHolder) {
        SpannableString sb = new SpannableString("\u2022 " + label);

        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                        null,
                        ChatSocketManager.getInstance().chatSessionId,
                        "addMessage",
                        "message",
                        emojiConvertor.encodeEmoji(String.valueOf(label)));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link paint from the superclass but turns the underline off, so
                // each question reads as a plain bulleted line.
                ds.setUnderlineText(false);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end, such as the newline
        // appended after each question, out of the clickable range.
        sb.setSpan(cs, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Plays zoom_in_aqr on the view without changing its visibility, so the caller makes it
     * visible first. Any failure loading or starting the animation is swallowed and the view
     * simply appears without it.
     */
    private void expand(final View v) {
        try {
            Animation a = AnimationUtils.loadAnimation(context.getApplicationContext(), AppResources.AnimRes.zoom_in_aqr);
            v.startAnimation(a);
        } catch (Exception e) {

        }
    }

    /**
     * Lets code outside the adapter reach the delegate most recently passed to any MessageAdapter
     * constructor; it is null until one is passed.
     */
    public static ChatActivityDelegates getActivityDelegates() {
        return activityDelegates;
    }

    /**
     * Does nothing when ChatSocketManager.getInstance returns null. Otherwise it emits a feedback
     * event with the item's id, its chat id and a two-element array of the rating and an empty
     * string, then marks the item as sent and rebinds every row so the form row switches to its
     * thanks panel.
     */
    private void sendFeedback(RecyclerView.ViewHolder viewHolder, ChatItem chatRatingResponse, int smileRating) {
        if (ChatSocketManager.getInstance() != null) {
            JSONArray msgArray = new JSONArray();
            try {
                // A rating of 4, for example, produces the array [4, ""].
                msgArray.put(smileRating);
                msgArray.put("");
            } catch (Exception e) {
                e.printStackTrace();
            }

            ChatSocketManager.getInstance().getMainEmitter().emit("feedback",
                    null,
                    chatRatingResponse.getId(),
                    chatRatingResponse.getChatId(),
                    msgArray);
            // Stored on the ChatItem itself, so the thanks state survives scrolling and rebinding;
            // it is set right after emitting, without waiting for any reply.
            chatRatingResponse.isFeedBackSent = true;
            notifyDataSetChanged();
            try {
                // Writes 0 under the chat id's string form; a failure here is only logged and the
                // feedback stays marked as sent.
                dataStorage.setInt(chatRatingResponse.getChatId().toString(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders markup through HtmlTextView with an HtmlImageGetter bound to the same view, so
     * inline images load into that view; this runs on the calling thread, unlike the emoji
     * spannable path.
     */
    private void setHtmlText(HtmlTextView tv, String html) {
        tv.setHtml(html, new HtmlImageGetter(tv));
    }

    /**
     * Sends the current VisitorData contact values, then switches the given holder to its saved
     * state directly instead of waiting for a rebind. The Save handler has already stored the
     * validated email and phone in VisitorData; name and fields go out as they are.
     */
    private void visitorDetailsUpdate(final RecyclerView.ViewHolder viewHolder) {
        if (ChatSocketManager.getInstance() != null) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("email", VisitorData.email);
                msg.put("name", VisitorData.name);
                msg.put("phone", VisitorData.phone);
                msg.put("fields", VisitorData.fields);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChatSocketManager.getInstance().getMainEmitter().emit("visitor_details_update",
                    null,
                    msg);
            // Sets the adapter-wide flag, so any later bind of a contact row shows the saved state
            // as well.
            isDataSaved = true;
            ((GetNotifidViewHolder) viewHolder).txtEmailAQR.setText(VisitorData.email);
            ((GetNotifidViewHolder) viewHolder).txtPhoneAQR.setText(VisitorData.phone);
            ((GetNotifidViewHolder) viewHolder).imgDataSavedAQR.setVisibility(View.VISIBLE);
            ((GetNotifidViewHolder) viewHolder).llEmailAQR.setVisibility(View.VISIBLE);
            ((GetNotifidViewHolder) viewHolder).llPhoneAQR.setVisibility(View.VISIBLE);
            ((GetNotifidViewHolder) viewHolder).etEmailAQR.setVisibility(View.GONE);
            ((GetNotifidViewHolder) viewHolder).etPhoneAQR.setVisibility(View.GONE);

            ((GetNotifidViewHolder) viewHolder).imgEditEmailAQR.setOnClickListener(new View.OnClickListener() {
                // Each edit icon brings back only its own input and hides the saved tick; the
                // other field stays in its read-only view.
                @Override
                public void onClick(View v) {
                    ((GetNotifidViewHolder) viewHolder).imgDataSavedAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) viewHolder).llEmailAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) viewHolder).etEmailAQR.setVisibility(View.VISIBLE);
                }
            });

            ((GetNotifidViewHolder) viewHolder).imgEditPhoneAQR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GetNotifidViewHolder) viewHolder).imgDataSavedAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) viewHolder).llPhoneAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) viewHolder).etPhoneAQR.setVisibility(View.VISIBLE);
                }
            });
            // When the adapter was created with an AQR_ChatActivity as its context, that activity
            // is asked to send its acknowledgement message after the update; with any other
            // context the step is skipped.
            if (context instanceof AQR_ChatActivity) {
                ((AQR_ChatActivity) context).sendAckMsg();
            }
        }
    }


    /**
     * Removes every pending runnable and message from the shared handler, including the time label
     * runnables queued by binding; the message list and the views are left as they are.
     */
    public void clearAll() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Plays zoom_out_aqr and sets the view GONE only when the animation ends, so it stays visible
     * while shrinking. If loading the animation throws, nothing happens and the view remains
     * visible.
     */
    public void collapse(final View v) {
        try {
            Animation a1 = AnimationUtils.loadAnimation(context.getApplicationContext(), AppResources.AnimRes.zoom_out_aqr);
            a1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(a1);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Read straight from the shared list, so the count changes as soon as the caller adds or
        // removes items.
        return mMessages.size();
    }

    /**
     * False once the holder was rebound to another row, so a late emoji conversion is dropped.
     */
    private boolean showsMessage(RecyclerView.ViewHolder holder, ChatItem message) {
        // Uses identity (==), not equals, so a different ChatItem with equal content at the same
        // index still counts as another item; NO_POSITION and indices past the end, as after
        // removals, also return false.
        final int boundPos = holder.getAdapterPosition();
        return boundPos != RecyclerView.NO_POSITION && boundPos < mMessages.size() && mMessages.get(boundPos) == message;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            return mMessages.get(position).getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Any match of HTML_PATTERN anywhere counts. Since the closing '>' may be replaced by the end
     * of text, a '<' followed by at least one character is enough: '2<3' matches because '<3' runs
     * to the end, while 'a > b' contains no '<' and does not.
     */
    public boolean hasHTMLTags(String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Marks addBtns on every message whose text contains the ^^^ separator, then asks the
     * RecyclerView to rebind starting at the last index; with 5 items the range starts at index 4,
     * so the newest row is bound again.
     */
    public void itemAdded() {
        for (int itm = 0; itm < mMessages.size(); itm++) {
            if (mMessages.get(itm).msg != null && mMessages.get(itm).msg.contains("^^^")) {
                mMessages.get(itm).setAddBtns(true);
            }
        }
        notifyItemRangeChanged(mMessages.size() - 1, mMessages.size());
    }

    /**
     * Fills a holder in two passes: first the time header shared by text, contact and button rows,
     * then one branch per item type. Each branch first checks the holder class and returns on a
     * mismatch, leaving that holder untouched. Several branches write back into the ChatItem, so a
     * later bind of the same row sees the edited text.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position2) {

        // The position comes from the holder rather than the argument; the argument, position2, is
        // used only to test whether this row is the last one.
        final int position = holder.getAdapterPosition();
        final int type = getItemViewType(position);
        // An empty list returns here, after getItemViewType has already caught its exception and
        // returned -1.
        if (mMessages.size() == 0)
            return;
        final ChatItem message = mMessages.get(position);
        // Header pass for the three holder kinds that own a showTime label: a non-empty showTime
        // shows the label and posts the holder's TimeRunnable with this item's time, name, size
        // and file flag; an empty value hides it; a null value leaves the label as the previous
        // bind left it.
        if (holder instanceof MsgViewHolder) {
            ((MsgViewHolder) holder).timeMilis = message.timeInMilis + "";
            if (message.showTime != null && !message.showTime.isEmpty()) {
                ((MsgViewHolder) holder).showTime.setVisibility(View.VISIBLE);
                ((MsgViewHolder) holder).timeRunnable.timeView = ((MsgViewHolder) holder).showTime;
                ((MsgViewHolder) holder).timeRunnable.timestamp = ((MsgViewHolder) holder).timeMilis;
                ((MsgViewHolder) holder).timeRunnable.name = message.name;
                ((MsgViewHolder) holder).timeRunnable.fileSize = message.fileSize;
                ((MsgViewHolder) holder).timeRunnable.isFile = message.type.equals("file");
                // The holder owns one TimeRunnable; its fields are overwritten before each post,
                // so whenever it runs it reads the current item's values.
                handler.post(((MsgViewHolder) holder).timeRunnable);
            } else if (message.showTime != null) {
                ((MsgViewHolder) holder).showTime.setVisibility(View.GONE);
            }
        } else if (holder instanceof GetNotifidViewHolder) {
            ((GetNotifidViewHolder) holder).timeMilis = message.timeInMilis + "";
            if (message.showTime != null && !message.showTime.isEmpty()) {
                ((GetNotifidViewHolder) holder).showTime.setVisibility(View.VISIBLE);
                ((GetNotifidViewHolder) holder).timeRunnable.timeView = ((GetNotifidViewHolder) holder).showTime;
                ((GetNotifidViewHolder) holder).timeRunnable.timestamp = ((GetNotifidViewHolder) holder).timeMilis;
                ((GetNotifidViewHolder) holder).timeRunnable.name = message.name;
                ((GetNotifidViewHolder) holder).timeRunnable.fileSize = message.fileSize;
                ((GetNotifidViewHolder) holder).timeRunnable.isFile = message.type.equals("file");
                handler.post(((GetNotifidViewHolder) holder).timeRunnable);
            } else if (message.showTime != null) {
                ((GetNotifidViewHolder) holder).showTime.setVisibility(View.GONE);
            }
        } else if (holder instanceof ButtonViewHolder) {
            ((ButtonViewHolder) holder).timeMilis = message.timeInMilis + "";
            if (message.showTime != null && !message.showTime.isEmpty()) {
                ((ButtonViewHolder) holder).showTime.setVisibility(View.VISIBLE);
                ((ButtonViewHolder) holder).timeRunnable.timeView = ((ButtonViewHolder) holder).showTime;
                ((ButtonViewHolder) holder).timeRunnable.timestamp = ((ButtonViewHolder) holder).timeMilis;
                ((ButtonViewHolder) holder).timeRunnable.name = message.name;
                ((ButtonViewHolder) holder).timeRunnable.fileSize = message.fileSize;
                ((ButtonViewHolder) holder).timeRunnable.isFile = message.type.equals("file");
                handler.post(((ButtonViewHolder) holder).timeRunnable);
            } else if (message.showTime != null) {
                ((ButtonViewHolder) holder).showTime.setVisibility(View.GONE);
            }
        }

        // Strips the wrapper tags from msg in place. The test looks for the prefix '<bot-msg', but
        // only the exact strings '<bot-msg>' and '</bot-msg>' are removed; once stripped, later
        // binds find nothing left to do.
        if (message.msg != null && !message.msg.isEmpty()) {
            if (message.msg.contains("<bot-msg")) {
                message.msg = message.msg.replace("<bot-msg>", "").replace("</bot-msg>", "");
            }
        }
        switch (type) {
            // Received message rows. isRoundCorner picks the bubble outline; RoundRectShape takes
            // x,y radius pairs for top-left, top-right, bottom-right and bottom-left, so 0 squares
            // only the bottom-left corner, 1 rounds all four, 2 squares the top-left and
            // bottom-left, and any other value leaves shapeDrawable null.
            case ChatItem.TYPE_OTHER:

                if (!(holder instanceof MsgViewHolder)) return;
                ShapeDrawable shapeDrawable = null;
                switch (message.isRoundCorner) {
                    case 0:
                        shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0)
                        }, null, null));
                        break;
                    case 1:
                        shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5)
                        }, null, null));
                        break;
                    case 2:
                        shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{
                                AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0)
                        }, null, null));
                        break;
                }


                ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.GONE);
                ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                // The bubble background is replaced only in visitor mode and only when an outline
                // was chosen; otherwise the layout's own background stays.
                if (AcquireApp.IS_VISITOR && shapeDrawable != null) {
                    shapeDrawable.getPaint().setColor(Color.parseColor("#E6ECF0"));
                    ((MsgViewHolder) holder).textMsgTv.setBackgroundDrawable(shapeDrawable);
                }

                // message.type is the content kind inside the row type: file attachments, template
                // JSON, translated text or plain text; any other kind only hides the avatar and
                // sets padding.
                switch (message.type) {
                    case "file":
                        // Spaces become %20 so the path works in a URL, and the extension is
                        // whatever follows the last '.': 'docs/a b.PNG' gives imgPath
                        // 'docs/a%20b.PNG' and format 'PNG'. With no '.', lastIndexOf returns -1
                        // and format is the whole path.
                        final String imgPath = message.fullUrl.replaceAll(" ", "%20");
                        String format = imgPath.substring(imgPath.lastIndexOf(".") + 1, imgPath.length());
                        // Inline preview only for jpg, jpeg, bmp or png, compared ignoring case,
                        // and only when parseSizeToBytes of the upper-cased size is below 5 * 1024
                        // * 1024 = 5,242,880 bytes; larger images and every other file get the
                        // download tile.
                        if ((format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg") || format.equalsIgnoreCase("bmp") || format.equalsIgnoreCase("png"))
                                && AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()) < (5 * 1024 * 1024)) {
                            ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.GONE);
                            ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.VISIBLE);

                            if (!message.fullUrl.isEmpty()) {
                                // Loads from imageBaseUrl plus the raw fullUrl, not the %20 form,
                                // scaled into 200 by 200 with onlyScaleDown so small images are
                                // never enlarged, with a gallery placeholder and err_img_aqr on
                                // failure.
                                PicassoProvider.getPicasso()
                                        .load(AccountInfo.imageBaseUrl + message.fullUrl)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .error(AppResources.DrawableIds.err_img_aqr)
                                        .resize(AcquireApp.getDPvalue(200), AcquireApp.getDPvalue(200))
                                        .onlyScaleDown()
                                        .centerCrop()
                                        .into(((MsgViewHolder) holder).imgPreviewAQR);
                            }
                        } else {
                            ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.VISIBLE);
                            ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                            String fileName = message.fileName;
                            // Names longer than 30 characters are cut to their first 30 plus an
                            // ellipsis character, so a 42-character name shows as 31 characters;
                            // shorter names are shown whole.
                            if (fileName.length() > 30) {
                                fileName = fileName.subSequence(0, 30) + "…";
                            }
                            ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.VISIBLE);
                            ((MsgViewHolder) holder).textFileDownload.setText(fileName);
                            // INVISIBLE rather than GONE keeps the download icon's space, so the
                            // tile keeps its width whether isFileExits is set or not.
                            if (message.isFileExits) {
                                ((MsgViewHolder) holder).imgFileDownload.setVisibility(View.INVISIBLE);
                            } else {
                                ((MsgViewHolder) holder).imgFileDownload.setVisibility(View.VISIBLE);
                            }
                            ((MsgViewHolder) holder).imgFilePreviewAQR.setImageResource(FileUtils.getFileIcon(format));
                        }

                        ((MsgViewHolder) holder).imgPreviewAQR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The image and the tile both open through the same delegate call:
                                // current adapter position, item id, remote URL built from the %20
                                // path, size in bytes, name, local path and the existence flag.
                                // With no delegate the tap does nothing.
                                if (activityDelegates != null) {
                                    activityDelegates.openFile(holder.getAdapterPosition(),
                                            message.getId(),
                                            AccountInfo.imageBaseUrl + imgPath, AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()),
                                            message.fileName, message.filePath, message.isFileExits);
                                }
                            }
                        });

                        ((MsgViewHolder) holder).llPreviewAQR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activityDelegates != null) {
                                    activityDelegates.openFile(holder.getAdapterPosition(),
                                            message.getId(),
                                            AccountInfo.imageBaseUrl + imgPath,
                                            AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()),
                                            message.fileName, message.filePath, message.isFileExits);
                                }
                            }
                        });

                        ((MsgViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                        ((MsgViewHolder) holder).justNowText.setText(String.format("%s | %s", message.time, message.fileSize));
                        ((MsgViewHolder) holder).textMsgTv.setText(message.fileName);
                        ((MsgViewHolder) holder).textMsgTv.setPadding(10, 10, 10, 10);

                        ((MsgViewHolder) holder).textMsgTv.setSingleLine();
                        // message.url is the avatar address; tag(context) groups the request under
                        // this context so Picasso can pause or cancel it by tag. An empty url
                        // hides the avatar and narrows the text padding instead.
                        if (!message.url.equals("")) {
                            PicassoProvider.getPicasso()
                                    .load(message.url)
                                    .placeholder(AppResources.DrawableIds.user)
                                    .error(AppResources.DrawableIds.err_img_aqr)
                                    .fit()
                                    .tag(context)
                                    .into(((MsgViewHolder) holder).msgImage);
                        } else {
                            ((MsgViewHolder) holder).textMsgTv.setPadding(5, 15, 15, 15);
                            ((MsgViewHolder) holder).msgImage.setVisibility(View.GONE);
                        }
                        break;
                    // Falls through: msg becomes translated_text, the template step then tries to
                    // read it as a JSON array, which for plain text throws, is logged and leaves
                    // msg unchanged, and rendering continues in the message case.
                    case "translated":
                        message.msg = message.translated_text;
                    // Template kinds carry a JSON array in msg, replaced by the first element's
                    // text field: '[{"text":"Hi"}]' becomes 'Hi'. The replacement is saved in the
                    // ChatItem, so the next bind finds plain text, fails to parse it and keeps it.
                    case "tpl":
                    case "cards":
                    case "img-only":
                        try {
                            JSONArray jsonArray = new JSONArray(message.msg);
                            JSONObject firstObj = jsonArray.optJSONObject(0);
                            String msg = firstObj.optString("text");
                            message.msg = msg;
                        } catch (JSONException exx) {
                            exx.printStackTrace();
                        }
                    // Shows the text view and hides the image preview and avatar before deciding
                    // how msg is rendered.
                    case "message":
                        ((MsgViewHolder) holder).textMsgTv.setVisibility(View.VISIBLE);
                        ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                        ((MsgViewHolder) holder).msgImage.setVisibility(View.GONE);
                        // For the last row only the text before the first ^^^ is displayed, so
                        // 'Pick one^^^d_obj^^^Yes^^No' shows 'Pick one'; earlier rows split only
                        // when ^^^ is present, which shows the same leading text.
                        if (position2 == mMessages.size() - 1) {
                            final String[] msgArray = message.msg.split("\\^\\^\\^");
                            // A blank leading part hides the text view that was just made visible,
                            // so the row shows no text bubble.
                            if (msgArray[0].trim().length() == 0) {
                                ((MsgViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                            }
                            // Markup is decoded and rendered at once; plain text goes to an
                            // AsyncTask that puts '...' in the view, builds the emoji spannable
                            // off the main thread and sets it in onPostExecute.
                            if (hasHTMLTags(msgArray[0])) {
                                setHtmlText(((MsgViewHolder) holder).textMsgTv, emojiConvertor.decodeEmoji(msgArray[0]));
                            } else {
                                // executeOnExecutor with THREAD_POOL_EXECUTOR lets several rows
                                // convert at the same time instead of waiting in AsyncTask's
                                // serial default queue.
                                new AsyncTask<Void, Void, SpannableStringBuilder>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        ((MsgViewHolder) holder).textMsgTv.setText("...");
                                    }

                                    @Override
                                    protected SpannableStringBuilder doInBackground(Void... voids) {
                                        return emojiConvertor.toSpannable(msgArray[0], ((MsgViewHolder) holder).textMsgTv);
                                    }

                                    @Override
                                    protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                                        super.onPostExecute(spannableStringBuilder);
                                        if (!showsMessage(holder, message)) {
                                            return;
                                        }
                                        ((MsgViewHolder) holder).textMsgTv.setText(spannableStringBuilder);
                                        ((MsgViewHolder) holder).textMsgTv.invalidate();
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        } else {
                            if (message.msg.contains("^^^")) {
                                final String[] msgArray = message.msg.split("\\^\\^\\^");
                                if (msgArray[0].trim().length() == 0) {
                                    ((MsgViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                }
                                if (hasHTMLTags(msgArray[0])) {
                                    setHtmlText(((MsgViewHolder) holder).textMsgTv, emojiConvertor.decodeEmoji(msgArray[0]));
                                } else {
                                    new AsyncTask<Void, Void, SpannableStringBuilder>() {
                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            ((MsgViewHolder) holder).textMsgTv.setText("...");
                                        }

                                        @Override
                                        protected SpannableStringBuilder doInBackground(Void... voids) {
                                            return emojiConvertor.toSpannable(msgArray[0], ((MsgViewHolder) holder).textMsgTv);
                                        }

                                        @Override
                                        protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                                            super.onPostExecute(spannableStringBuilder);
                                            if (!showsMessage(holder, message)) {
                                                return;
                                            }
                                            ((MsgViewHolder) holder).textMsgTv.setText(spannableStringBuilder);
                                            ((MsgViewHolder) holder).textMsgTv.invalidate();
                                        }
                                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            } else {
                                // This try covers only what runs now, such as a null msg; anything
                                // thrown later inside the background task is outside its reach.
                                try {
                                    if (hasHTMLTags(message.msg)) {
                                        setHtmlText(((MsgViewHolder) holder).textMsgTv, emojiConvertor.decodeEmoji(message.msg));
                                    } else {
                                        new AsyncTask<Void, Void, SpannableStringBuilder>() {
                                            @Override
                                            protected void onPreExecute() {
                                                super.onPreExecute();
                                                ((MsgViewHolder) holder).textMsgTv.setText("...");
                                            }

                                            @Override
                                            protected SpannableStringBuilder doInBackground(Void... voids) {
                                                return emojiConvertor.toSpannable(message.msg, ((MsgViewHolder) holder).textMsgTv);
                                            }

                                            @Override
                                            protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                                                super.onPostExecute(spannableStringBuilder);
                                                if (!showsMessage(holder, message)) {
                                                    return;
                                                }
                                                ((MsgViewHolder) holder).textMsgTv.setText(spannableStringBuilder);
                                                ((MsgViewHolder) holder).textMsgTv.invalidate();
                                            }
                                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        ((MsgViewHolder) holder).justNowText.setText(message.time);
                        break;
                    // Unknown content kinds hide the avatar and set the text padding, and change
                    // nothing else in the row.
                    default:
                        ((MsgViewHolder) holder).msgImage.setVisibility(View.GONE);
                        ((MsgViewHolder) holder).textMsgTv.setPadding(5, 15, 15, 15);
                        break;
                }
                break;

            // Sent message rows. Preview views start hidden, the custom text color applies when it
            // is not -1, and the info panel under the bubble starts hidden; the try absorbs the
            // case where this holder has no llInfoAqr.
            case ChatItem.TYPE_SELF:
                if (!(holder instanceof MsgViewHolder)) return;
                ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.GONE);
                ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                if (textColor != -1)
                    ((MsgViewHolder) holder).textMsgTv.setTextColor(textColor);
                try {
                    ((MsgViewHolder) holder).llInfoAqr.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // mainView is set only for layouts whose mainView is a RelativeLayout, as the
                // MsgViewHolder constructor decides. Corner choice mirrors received rows: 0
                // squares the bottom-right corner, 2 squares the top-right and bottom-right, 1 or
                // any other value rounds all four.
                if (((MsgViewHolder) holder).mainView != null) {
                    ShapeDrawable shapeDrawableReceiver = null;
                    switch (message.isRoundCorner) {
                        case 0:
                            shapeDrawableReceiver = new ShapeDrawable(new RoundRectShape(new float[]{
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                    AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0),
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5)
                            }, null, null));
                            break;
                        case 1:
                        default:
                            shapeDrawableReceiver = new ShapeDrawable(new RoundRectShape(new float[]{
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5)
                            }, null, null));
                            break;
                        case 2:
                            shapeDrawableReceiver = new ShapeDrawable(new RoundRectShape(new float[]{
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                    AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0),
                                    AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0),
                                    AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5)
                            }, null, null));
                            break;
                    }

                    // A bubble color saved in Preferences and parsed with Color.parseColor takes
                    // precedence; otherwise the theme's colorPrimary attribute is resolved and its
                    // data used as the color. Either way the bubble is painted only in visitor
                    // mode.
                    if (dataStorage.getBackgroundColor() != null) {
                        shapeDrawableReceiver.getPaint().setColor(Color.parseColor(dataStorage.getBackgroundColor()));
                    } else {
                        TypedValue typedValue = new TypedValue();
                        context.getTheme().resolveAttribute(AppResources.AttrRes.colorPrimary, typedValue, true);
                        final int color = typedValue.data;
                        shapeDrawableReceiver.getPaint().setColor(color);
                    }
                    if (AcquireApp.IS_VISITOR) {
                        ((MsgViewHolder) holder).mainView.setBackgroundDrawable(shapeDrawableReceiver);
                    }
                }

                ((MsgViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tap toggles the info panel: a visible panel shrinks and is hidden when
                        // its animation ends, a hidden one is shown and grows. Only when the
                        // tapped row is the last item is the list, found by listViewChat in the
                        // activity, scrolled to the end so the opened panel comes into view.
                        if (((MsgViewHolder) holder).llInfoAqr.getVisibility() == View.VISIBLE) {
                            collapse(((MsgViewHolder) holder).llInfoAqr);
                        } else {
                            ((MsgViewHolder) holder).llInfoAqr.setVisibility(View.VISIBLE);
                            expand(((MsgViewHolder) holder).llInfoAqr);
                            RecyclerView listViewChat = (RecyclerView) ((Activity) context).findViewById(AppResources.IdRes.listViewChat);
                            if (listViewChat != null) {
                                if (holder.getAdapterPosition() == (mMessages.size() - 1)) {
                                    listViewChat.scrollToPosition(mMessages.size());
                                }
                            }
                        }
                    }
                });

                switch (message.type) {

                    case "file":
                        // Same extension and size rule as received files: one of the four image
                        // formats under 5,242,880 bytes previews inline, everything else shows a
                        // tile.
                        final String imgPath = message.fullUrl.replaceAll(" ", "%20");
                        String format = imgPath.substring(imgPath.lastIndexOf(".") + 1, imgPath.length());
                        if ((format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg") || format.equalsIgnoreCase("bmp") || format.equalsIgnoreCase("png"))
                                && AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()) < (5 * 1024 * 1024)) {
                            ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.GONE);
                            ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.VISIBLE);
                            if (!message.fullUrl.isEmpty()) {
                                PicassoProvider.getPicasso()
                                        .load(AccountInfo.imageBaseUrl + message.fullUrl)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .error(AppResources.DrawableIds.err_img_aqr)
                                        .resize(AcquireApp.getDPvalue(200), AcquireApp.getDPvalue(200))
                                        .onlyScaleDown()
                                        .centerCrop()
                                        .into(((MsgViewHolder) holder).imgPreviewAQR);
                            }
                        } else {
                            ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.VISIBLE);
                            ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);

                            ((MsgViewHolder) holder).llPreviewAQR.setVisibility(View.VISIBLE);
                            // Pins the tile to its parent's right edge; the cast needs
                            // llPreviewAQR's layout params to be RelativeLayout params, so the
                            // layout must keep it inside a RelativeLayout.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((MsgViewHolder) holder).llPreviewAQR.getLayoutParams();
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            ((MsgViewHolder) holder).llPreviewAQR.setLayoutParams(layoutParams);

                            ((MsgViewHolder) holder).llPreviewAQR.setPadding(16, 16, 16, 16);

                            // The tile uses chat_text_et_bg_other, tinted with the saved bubble
                            // color when there is one; the file name and download icon are drawn
                            // white against it.
                            Drawable shapeDrawableReceiverFile = context.getResources().getDrawable(AppResources.DrawableIds.chat_text_et_bg_other);
                            if (dataStorage.getBackgroundColor() != null) {
                                androidx.core.graphics.drawable.DrawableCompat.setTint(shapeDrawableReceiverFile, Color.parseColor(dataStorage.getBackgroundColor()));
                                ((MsgViewHolder) holder).llPreviewAQR.setBackgroundDrawable(shapeDrawableReceiverFile);
                            } else {
                                ((MsgViewHolder) holder).llPreviewAQR.setBackgroundDrawable(shapeDrawableReceiverFile);
                            }
                            String fileName = message.fileName;
                            if (fileName.length() > 30) {
                                fileName = fileName.subSequence(0, 30) + "…";
                            }
                            ((MsgViewHolder) holder).textFileDownload.setText(fileName);
                            ((MsgViewHolder) holder).textFileDownload.setTextColor(Color.WHITE);
                            ((MsgViewHolder) holder).imgFilePreviewAQR.setImageResource(FileUtils.getFileIcon(format));
                            if (message.isFileExits) {
                                ((MsgViewHolder) holder).imgFileDownload.setVisibility(View.INVISIBLE);
                            } else {
                                ((MsgViewHolder) holder).imgFileDownload.setVisibility(View.VISIBLE);
                            }
                            ((MsgViewHolder) holder).imgFileDownload.setColorFilter(Color.WHITE);
                        }
                        ((MsgViewHolder) holder).imgPreviewAQR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityDelegates.openFile(holder.getAdapterPosition(),
                                        message.getId(),
                                        AccountInfo.imageBaseUrl + imgPath, AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()),
                                        message.fileName, message.filePath, message.isFileExits);
                            }
                        });

                        ((MsgViewHolder) holder).llPreviewAQR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityDelegates.openFile(holder.getAdapterPosition(),
                                        message.getId(),
                                        AccountInfo.imageBaseUrl + imgPath, AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()),
                                        message.fileName, message.filePath, message.isFileExits);
                            }
                        });

                        ((MsgViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                        ((MsgViewHolder) holder).justNowText.setText(String.format("%s | %s", message.time, message.fileSize));
                        ((MsgViewHolder) holder).textMsgTv.setText(message.fileName);
                        ((MsgViewHolder) holder).textMsgTv.setPadding(10, 10, 10, 10);

                        ((MsgViewHolder) holder).textMsgTv.setSingleLine();
                        if (!message.url.equals("")) {
                            PicassoProvider.getPicasso()
                                    .load(message.url)
                                    .placeholder(AppResources.DrawableIds.user)
                                    .error(AppResources.DrawableIds.err_img_aqr)
                                    .into(((MsgViewHolder) holder).msgImage);
                        } else {
                            ((MsgViewHolder) holder).textMsgTv.setPadding(5, 15, 15, 15);
                            ((MsgViewHolder) holder).msgImage.setVisibility(View.GONE);
                        }
                        break;
                    // Template kinds take the first array element's text field before falling
                    // through; a parse failure is logged and msg is left as it was.
                    case "tpl":
                    case "cards":
                    case "img-only":
                        try {
                            JSONArray jsonArray = new JSONArray(message.msg);
                            JSONObject firstObj = jsonArray.optJSONObject(0);
                            String msg = firstObj.optString("text");
                            message.msg = msg;
                        } catch (JSONException exx) {
                            exx.printStackTrace();
                        }
                    case "translated":
                        message.msg = message.translated_text;
                    // Sent text is rendered whole with no ^^^ splitting: markup synchronously,
                    // plain text through the same placeholder-then-spannable AsyncTask used for
                    // received rows.
                    case "message":
                        ((MsgViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                        ((MsgViewHolder) holder).textMsgTv.setVisibility(View.VISIBLE);
                        ((MsgViewHolder) holder).msgImage.setVisibility(View.GONE);
                        try {
                            if (hasHTMLTags(message.msg)) {
                                setHtmlText(((MsgViewHolder) holder).textMsgTv, emojiConvertor.decodeEmoji(message.msg));
                            } else {
                                new AsyncTask<Void, Void, SpannableStringBuilder>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        ((MsgViewHolder) holder).textMsgTv.setText("...");
                                    }

                                    @Override
                                    protected SpannableStringBuilder doInBackground(Void... voids) {
                                        return emojiConvertor.toSpannable(message.msg, ((MsgViewHolder) holder).textMsgTv);
                                    }

                                    @Override
                                    protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                                        super.onPostExecute(spannableStringBuilder);
                                        if (!showsMessage(holder, message)) {
                                            return;
                                        }
                                        ((MsgViewHolder) holder).textMsgTv.setText(spannableStringBuilder);
                                        ((MsgViewHolder) holder).textMsgTv.invalidate();
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MsgViewHolder) holder).justNowText.setText(message.time);
                        break;
                    default:
                        break;
                }

                // After the content, justNowText gets a RelativeTimeUpdater set to this item's
                // time, with the file size as a suffix for file rows, posted on the shared handler
                // like the header runnables.
                String seenStatus = message.seen;
                ((MsgViewHolder) holder).time = message.timeInMilis + "";
                ((MsgViewHolder) holder).customRunnable.textView = ((MsgViewHolder) holder).justNowText;
                ((MsgViewHolder) holder).customRunnable.timestamp = ((MsgViewHolder) holder).time;
                ((MsgViewHolder) holder).customRunnable.suffix = message.fileSize;
                ((MsgViewHolder) holder).customRunnable.showSuffix = message.type.equals("file");
                handler.post(((MsgViewHolder) holder).customRunnable);

                // set the seen status in sent message
                try {
                    // Only the three exact values change the tick icon; any other value leaves the
                    // icon as it was, and a null seen value throws inside the switch and is caught
                    // below.
                    switch (seenStatus) {
                        case "seen":
                            ((MsgViewHolder) holder).sentInfo.setImageResource(AppResources.DrawableIds.double_tick_icon);
                            break;

                        case "unseen":
                            ((MsgViewHolder) holder).sentInfo.setImageResource(AppResources.DrawableIds.single_tick_icon);
                            break;

                        case "":
                            ((MsgViewHolder) holder).sentInfo.setImageResource(AppResources.DrawableIds.loading_icon);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // System messages are checked against the phrases in systemPhrases, in array order. Only
            // the first phrase found is replaced by its translation.
            case ChatItem.TYPE_EVENT:
                // The test is indexOf > 0, so the phrase has to start after the first character:
                // 'Agent just joined this chat.' matches at index 6, while text that begins with a
                // phrase stays untranslated. The replacement is written back into the ChatItem.
                if (!(holder instanceof SysViewHolder)) return;
                try {
                    for (int i = 0; i < systemPhrases.length; i++) {

                        String phrase = systemPhrases[i];

                        if (message.msg != null && message.msg.indexOf(phrase) > 0) {
                            message.msg = message.msg.replace(phrase, LocalizedStrings.translate(phrase));
                            break;
                        }
                    }

                    ((SysViewHolder) holder).sysMsg.setText(message.msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Separator rows that show only a time: the holder's TimeRunnable gets this item's
            // time, name, size and file flag and is posted on the shared handler. Any exception,
            // such as from a null type, is logged and the label is left unset.
            case ChatItem.TYPE_TIME_SELF:
                if (!(holder instanceof SENDTimeViewHolder)) return;
                try {
                    ((SENDTimeViewHolder) holder).timeMilis = message.timeInMilis + "";
                    ((SENDTimeViewHolder) holder).timeRunnable.timeView = ((SENDTimeViewHolder) holder).time;
                    ((SENDTimeViewHolder) holder).timeRunnable.timestamp = ((SENDTimeViewHolder) holder).timeMilis;
                    ((SENDTimeViewHolder) holder).timeRunnable.name = message.name;
                    ((SENDTimeViewHolder) holder).timeRunnable.fileSize = message.fileSize;
                    ((SENDTimeViewHolder) holder).timeRunnable.isFile = message.type.equals("file");
                    handler.post(((SENDTimeViewHolder) holder).timeRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same as the sent-side time row, except that a null name is passed to the runnable as
            // an empty string.
            case ChatItem.TYPE_TIME_OTHER:
                if (!(holder instanceof RCVTimeViewHolder)) return;
                try {
                    ((RCVTimeViewHolder) holder).timeMilis = message.timeInMilis + "";
                    ((RCVTimeViewHolder) holder).timeRunnable.timeView = ((RCVTimeViewHolder) holder).time;
                    ((RCVTimeViewHolder) holder).timeRunnable.timestamp = ((RCVTimeViewHolder) holder).timeMilis;
                    ((RCVTimeViewHolder) holder).timeRunnable.name = message.name != null ? message.name : "";
                    ((RCVTimeViewHolder) holder).timeRunnable.fileSize = message.fileSize;
                    ((RCVTimeViewHolder) holder).timeRunnable.isFile = message.type.equals("file");
                    handler.post(((RCVTimeViewHolder) holder).timeRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Contact form rows. shapeDrawable is the local declared under TYPE_OTHER; Java scopes
            // it to the whole switch block and it is assigned here before use. Its outline squares
            // only the bottom-left corner, and it is applied only in visitor mode.
            case ChatItem.TYPE_GET_NOTIFIED:
                if (!(holder instanceof GetNotifidViewHolder)) return;
                shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0)
                }, null, null));
                shapeDrawable.getPaint().setColor(Color.parseColor("#E6ECF0"));
                if (AcquireApp.IS_VISITOR) {
                    ((GetNotifidViewHolder) holder).mainView.setBackgroundDrawable(shapeDrawable);
                }

                // Saved mode shows the stored email and phone as text with edit icons and hides
                // the inputs. It depends on the adapter-wide isDataSaved, not on this ChatItem, so
                // every contact row in the list binds in the same state.
                if (isDataSaved) {
                    ((GetNotifidViewHolder) holder).txtEmailAQR.setText(VisitorData.email);
                    ((GetNotifidViewHolder) holder).txtPhoneAQR.setText(VisitorData.phone);
                    ((GetNotifidViewHolder) holder).imgDataSavedAQR.setVisibility(View.VISIBLE);
                    ((GetNotifidViewHolder) holder).llEmailAQR.setVisibility(View.VISIBLE);
                    ((GetNotifidViewHolder) holder).llPhoneAQR.setVisibility(View.VISIBLE);
                    ((GetNotifidViewHolder) holder).etEmailAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) holder).etPhoneAQR.setVisibility(View.GONE);

                    ((GetNotifidViewHolder) holder).imgEditEmailAQR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((GetNotifidViewHolder) holder).imgDataSavedAQR.setVisibility(View.GONE);
                            ((GetNotifidViewHolder) holder).llEmailAQR.setVisibility(View.GONE);
                            ((GetNotifidViewHolder) holder).etEmailAQR.setVisibility(View.VISIBLE);
                        }
                    });

                    ((GetNotifidViewHolder) holder).imgEditPhoneAQR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((GetNotifidViewHolder) holder).imgDataSavedAQR.setVisibility(View.GONE);
                            ((GetNotifidViewHolder) holder).llPhoneAQR.setVisibility(View.GONE);
                            ((GetNotifidViewHolder) holder).etPhoneAQR.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    ((GetNotifidViewHolder) holder).imgDataSavedAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) holder).llEmailAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) holder).llPhoneAQR.setVisibility(View.GONE);
                    ((GetNotifidViewHolder) holder).etEmailAQR.setText(VisitorData.email);
                    ((GetNotifidViewHolder) holder).etPhoneAQR.setText(VisitorData.phone);
                    ((GetNotifidViewHolder) holder).btnSaveAQR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both fields are trimmed and checked separately so each invalid one
                            // gets its own error; VisitorData is updated and the details sent only
                            // when both pass, so a valid email with an invalid phone marks only
                            // the phone field and sends nothing.
                            final String userEmail = ((GetNotifidViewHolder) holder).etEmailAQR.getText().toString().trim();
                            final String userPhone = ((GetNotifidViewHolder) holder).etPhoneAQR.getText().toString().trim();
                            if (!AppUtils.isValidEmail(userEmail)) {
                                ((GetNotifidViewHolder) holder).etEmailAQR.setError(LocalizedStrings.translate("Please enter valid email address."));
                            }
                            if (!AppUtils.isValidPhone(userPhone)) {
                                ((GetNotifidViewHolder) holder).etPhoneAQR.setError(LocalizedStrings.translate("Please enter valid phone number."));
                            }

                            if (AppUtils.isValidEmail(userEmail) && AppUtils.isValidPhone(userPhone)) {
                                VisitorData.email = userEmail;
                                VisitorData.phone = userPhone;
                                // The bound holder is passed along so visitorDetailsUpdate can
                                // switch this row to its saved state itself.
                                visitorDetailsUpdate(holder);
                            }
                        }
                    });
                }

                break;
            // Two panels: mainView holds the smiley rating form with all corners rounded,
            // mainView2 the thanks text with a square bottom-left corner; isFeedBackSent on the
            // ChatItem decides which one is visible.
            case ChatItem.TYPE_FEEDBACK_FORM:
                if (!(holder instanceof FeedBackViewHolder)) return;
                final ShapeDrawable shapeDrawableFeedback = new ShapeDrawable(new RoundRectShape(new float[]{
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5)
                }, null, null));

                final ShapeDrawable shapeDrawableFeedback2 = new ShapeDrawable(new RoundRectShape(new float[]{
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                        AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0)
                }, null, null));
                shapeDrawableFeedback.getPaint().setColor(Color.parseColor("#E6ECF0"));
                shapeDrawableFeedback2.getPaint().setColor(Color.parseColor("#E6ECF0"));

                ((FeedBackViewHolder) holder).smileRating.setShowLine(false);
                ((FeedBackViewHolder) holder).smileRating.setAngryColor(Color.RED);
                ((FeedBackViewHolder) holder).smileRating.setNormalColor(Color.parseColor("#FFFFD54F"));
                ((FeedBackViewHolder) holder).smileRating.setPlaceHolderSmileColor(Color.BLACK);
                ((FeedBackViewHolder) holder).smileRating.setPlaceholderBackgroundColor(Color.parseColor("#C7C7C7"));

                ((FeedBackViewHolder) holder).smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
                    @Override
                    public void onSmileySelected(int i, boolean b) {
                    }
                });
                ((FeedBackViewHolder) holder).mainView.setBackgroundDrawable(shapeDrawableFeedback);
                ((FeedBackViewHolder) holder).mainView2.setBackgroundDrawable(shapeDrawableFeedback2);
                ((FeedBackViewHolder) holder).txt_chat_feedback_thanks.setText(LocalizedStrings.translate(VisitorData.CHAT_FEEDBACK_THANKS));

                if (message.isFeedBackSent) {
                    ((FeedBackViewHolder) holder).mainView2.setVisibility(View.VISIBLE);
                    ((FeedBackViewHolder) holder).mainView.setVisibility(View.GONE);
                } else {
                    ((FeedBackViewHolder) holder).mainView2.setVisibility(View.GONE);
                    ((FeedBackViewHolder) holder).mainView.setVisibility(View.VISIBLE);
                    ((FeedBackViewHolder) holder).txt_how_support_aqr.setText(LocalizedStrings.translate(VisitorData.HOW_SUPPORT_IS));
                    ((FeedBackViewHolder) holder).btnSaveAQR.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A rating of 0 means nothing was chosen and only shows a toast; any
                            // other value goes to sendFeedback, which sets isFeedBackSent so the
                            // next bind shows the thanks panel.
                            if (((FeedBackViewHolder) holder).smileRating.getRating() == 0) {
                                Toast.makeText(context, LocalizedStrings.translate("Please select something"), Toast.LENGTH_SHORT).show();
                            } else {
                                sendFeedback(holder, message, ((FeedBackViewHolder) holder).smileRating.getRating());
                            }
                        }
                    });
                    ((FeedBackViewHolder) holder).smileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
                        @Override
                        public void onRatingSelected(int level, boolean reselected) {
                        }
                    });
                }
                break;

            // Bot rows that can carry chips, related questions or a thumbs prompt. The outline
            // follows the same isRoundCorner mapping as received rows.
            case ChatItem.TYPE_BUTTON:
                if (!(holder instanceof ButtonViewHolder)) return;
                ((ButtonViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                ((ButtonViewHolder) holder).llPreviewAQR.setVisibility(View.GONE);
                ShapeDrawable shapeDrawableBtn = null;
                switch (message.isRoundCorner) {
                    case 0:
                        shapeDrawableBtn = new ShapeDrawable(new RoundRectShape(new float[]{
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0)
                        }, null, null));
                        break;
                    case 1:
                        shapeDrawableBtn = new ShapeDrawable(new RoundRectShape(new float[]{
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5)
                        }, null, null));
                        break;
                    case 2:
                        shapeDrawableBtn = new ShapeDrawable(new RoundRectShape(new float[]{
                                AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(5), AcquireApp.getDPvalue(5),
                                AcquireApp.getDPvalue(0), AcquireApp.getDPvalue(0)
                        }, null, null));
                        break;
                }

                // Without a chosen outline, isRoundCorner outside 0 to 2, or outside visitor mode,
                // the text view keeps its layout background.
                if (shapeDrawableBtn != null) {
                    if (AcquireApp.IS_VISITOR) {
                        shapeDrawableBtn.getPaint().setColor(Color.parseColor("#E6ECF0"));
                        ((ButtonViewHolder) holder).textMsgTv.setBackgroundDrawable(shapeDrawableBtn);
                    }
                }

                // translated falls through to message after swapping in translated_text. The
                // message case first removes old chips, empties the text and hides the thumbs
                // prompt, so a recycled holder starts blank.
                switch (message.type) {
                    case "translated":
                        message.msg = message.translated_text;
                    case "message":
                        ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                        ((ButtonViewHolder) holder).msgImage.setVisibility(View.GONE);
                        ((ButtonViewHolder) holder).flowBtnsAQR.removeAllViews();
                        ((ButtonViewHolder) holder).flowBtnsAQR.setVisibility(View.VISIBLE);
                        ((ButtonViewHolder) holder).textMsgTv.setText("");
                        ((ButtonViewHolder) holder).llFeedback.setVisibility(View.GONE);

                        // An msgId equal to Integer.MAX_VALUE in text form, '2147483647', marks a
                        // related-questions item: an empty msg means a thumbs prompt, a non-empty
                        // one holds questions separated by ^^.
                        if (message.msgId.equalsIgnoreCase(Integer.MAX_VALUE + "")) {

                            try {
                                if (message.msg.isEmpty()) {
                                    // The thumbs prompt appears only while isBotFeedbackActivate
                                    // holds and this is the last row; otherwise chips, text and
                                    // prompt are all hidden.
                                    if (message.isBotFeedbackActivate
                                            && position2 == mMessages.size() - 1) {
                                        ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                        ((ButtonViewHolder) holder).llFeedback.setVisibility(View.VISIBLE);
                                        ((ButtonViewHolder) holder).imgThumbUp.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Clears the flag before refreshing so the rebind
                                                // hides the prompt, then sends botMessageFeedback
                                                // with true for thumbs up.
                                                message.isBotFeedbackActivate = false;
                                                notifyDataSetChanged();
                                                ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                                                        null,
                                                        ChatSocketManager.getInstance().chatSessionId,
                                                        "botMessageFeedback",
                                                        true);
                                            }
                                        });
                                        ((ButtonViewHolder) holder).imgThumbDown.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Same as thumbs up, but sends false.
                                                message.isBotFeedbackActivate = false;
                                                notifyDataSetChanged();
                                                ChatSocketManager.getInstance().getMainEmitter().emit("so_event_chat",
                                                        null,
                                                        ChatSocketManager.getInstance().chatSessionId,
                                                        "botMessageFeedback",
                                                        false);
                                            }
                                        });
                                    } else {
                                        ((ButtonViewHolder) holder).flowBtnsAQR.setVisibility(View.GONE);
                                        ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                        ((ButtonViewHolder) holder).llFeedback.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A heading sized 11 through AbsoluteSizeSpan with dip set to
                                    // true, in a fixed color, goes before the questions.
                                    SpannableStringBuilder cs = new SpannableStringBuilder("Related Questions:" + "\n");
                                    cs.setSpan(new AbsoluteSizeSpan(11, true),
                                            0, cs.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    cs.setSpan(new ForegroundColorSpan(Color.parseColor("#657685")),
                                            0, cs.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((ButtonViewHolder) holder).textMsgTv.append(cs);

                                    // Each question becomes a clickable bullet line, with newlines
                                    // between but not after the last: 'Price?^^Hours?' gives two
                                    // lines, each sending its own text when tapped.
                                    final String[] msgs = message.msg.split("\\^\\^");
                                    for (int q = 0; q < msgs.length; q++) {
                                        CharSequence rQue = addRQue(msgs[q], null, holder);
                                        ((ButtonViewHolder) holder).textMsgTv.append(rQue);
                                        if (q != msgs.length - 1)
                                            ((ButtonViewHolder) holder).textMsgTv.append("\n");
                                    }

                                    ((ButtonViewHolder) holder).textMsgTv.setHighlightColor(Color.TRANSPARENT);
                                    ((ButtonViewHolder) holder).textMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
                                    ((ButtonViewHolder) holder).textMsgTv.invalidate();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Only the last row builds chips. The text is split on ^^^ into
                            // display text, flag and chip labels: 'Pick one^^^d_obj^^^Yes^^No'
                            // shows 'Pick one' with chips Yes and No sent as do_default_task; any
                            // other flag, or none, gives do_custom_task.
                            if (position2 == mMessages.size() - 1) {
                                final String[] msgs = message.msg.split("\\^\\^\\^");
                                String flagType = "do_custom_task";
                                if (msgs.length > 1) {
                                    flagType = msgs[1];
                                }
                                if (flagType.equalsIgnoreCase("d_obj")) {
                                    flagType = "do_default_task";
                                } else {
                                    flagType = "do_custom_task";
                                }
                                // Chips are built only when a third part exists; the row index is
                                // then recorded in btnAddedOnPos and the ChatItem is marked
                                // addBtns.
                                if (msgs.length > 2) {
                                    String chipsText = msgs[2];
                                    final String[] chipLabels = chipsText.split("\\^\\^");
                                    for (int i = 0; i < chipLabels.length; i++) {
                                        View view = addButtons(chipLabels[i], flagType, holder);

                                        ((ButtonViewHolder) holder).flowBtnsAQR.addView(view);
                                    }
                                    btnAddedOnPos = position2;
                                    mMessages.get(position2).setAddBtns(true);
                                }
                                if (msgs[0].trim().length() == 0) {
                                    ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                }
                                if (msgs[0].length() < 1) {
                                    ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                }
                                // Only the display part is tested for markup and rendered; chip
                                // labels never pass through the renderer.
                                if (hasHTMLTags(msgs[0])) {
                                    setHtmlText(((ButtonViewHolder) holder).textMsgTv, emojiConvertor.decodeEmoji(msgs[0]));
                                } else {
                                    new AsyncTask<Void, Void, SpannableStringBuilder>() {
                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            ((ButtonViewHolder) holder).textMsgTv.setText("...");
                                        }

                                        @Override
                                        protected SpannableStringBuilder doInBackground(Void... voids) {
                                            return emojiConvertor.toSpannable(msgs[0], ((ButtonViewHolder) holder).textMsgTv);
                                        }

                                        @Override
                                        protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                                            super.onPostExecute(spannableStringBuilder);
                                            if (!showsMessage(holder, message)) {
                                                return;
                                            }
                                            ((ButtonViewHolder) holder).textMsgTv.setText(spannableStringBuilder);
                                            ((ButtonViewHolder) holder).textMsgTv.invalidate();
                                        }
                                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            } else {
                                // Earlier rows show only the text before the first ^^^ and no
                                // chips, so old prompts cannot be answered again; visibility is
                                // set both ways here.
                                if (message.msg.contains("^^^")) {
                                    final String[] msgs = message.msg.split("\\^\\^\\^");
                                    if (msgs[0].trim().length() == 0) {
                                        ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                    } else {
                                        ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.VISIBLE);
                                    }
                                    if (msgs[0].length() < 1) {
                                        ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                    }
                                    if (hasHTMLTags(msgs[0])) {
                                        setHtmlText(((ButtonViewHolder) holder).textMsgTv, emojiConvertor.decodeEmoji(msgs[0]));
                                    } else {
                                        new AsyncTask<Void, Void, SpannableStringBuilder>() {
                                            @Override
                                            protected void onPreExecute() {
                                                super.onPreExecute();
                                                ((ButtonViewHolder) holder).textMsgTv.setText("...");
                                            }

                                            @Override
                                            protected SpannableStringBuilder doInBackground(Void... voids) {
                                                return emojiConvertor.toSpannable(msgs[0], ((ButtonViewHolder) holder).textMsgTv);
                                            }

                                            @Override
                                            protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                                                super.onPostExecute(spannableStringBuilder);
                                                if (!showsMessage(holder, message)) {
                                                    return;
                                                }
                                                ((ButtonViewHolder) holder).textMsgTv.setText(spannableStringBuilder);
                                                ((ButtonViewHolder) holder).textMsgTv.invalidate();
                                            }
                                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    // Plain text without separators; this path also limits the
                                    // view to 16 ems once the spannable arrives.
                                    try {
                                        if (message.msg.length() < 1) {
                                            ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                                        }
                                        if (hasHTMLTags(message.msg)) {
                                            setHtmlText(((ButtonViewHolder) holder).textMsgTv, emojiConvertor.decodeEmoji(message.msg));
                                        } else {
                                            new AsyncTask<Void, Void, SpannableStringBuilder>() {
                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                    ((ButtonViewHolder) holder).textMsgTv.setText("...");
                                                }

                                                @Override
                                                protected SpannableStringBuilder doInBackground(Void... voids) {
                                                    return emojiConvertor.toSpannable(message.msg, ((ButtonViewHolder) holder).textMsgTv);
                                                }

                                                @Override
                                                protected void onPostExecute(SpannableStringBuilder spannableStringBuilder) {
                                                    super.onPostExecute(spannableStringBuilder);
                                                    if (!showsMessage(holder, message)) {
                                                        return;
                                                    }
                                                    ((ButtonViewHolder) holder).textMsgTv.setMaxEms(16);
                                                    ((ButtonViewHolder) holder).textMsgTv.setText(spannableStringBuilder);
                                                    ((ButtonViewHolder) holder).textMsgTv.invalidate();
                                                }
                                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        ((ButtonViewHolder) holder).justNowText.setText(message.time);
                        break;

                    // File attachments in bot rows follow the received-row rules: inline preview
                    // for the four image formats under 5,242,880 bytes, otherwise a tile with the
                    // name cut to 30 characters.
                    case "file":
                        final String imgPath = message.fullUrl.replaceAll(" ", "%20");
                        String format = imgPath.substring(imgPath.lastIndexOf(".") + 1, imgPath.length());
                        if (message.fileName.length() < 1) {
                            ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                        }
                        if ((format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg") || format.equalsIgnoreCase("bmp") || format.equalsIgnoreCase("png"))
                                && AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()) < (5 * 1024 * 1024)) {
                            ((ButtonViewHolder) holder).imgPreviewAQR.setVisibility(View.VISIBLE);
                            ((ButtonViewHolder) holder).llPreviewAQR.setVisibility(View.GONE);
                            if (!message.fullUrl.isEmpty()) {
                                PicassoProvider.getPicasso()
                                        .load(AccountInfo.imageBaseUrl + message.fullUrl)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .error(AppResources.DrawableIds.err_img_aqr)
                                        .resize(AcquireApp.getDPvalue(200), AcquireApp.getDPvalue(200))
                                        .onlyScaleDown()
                                        .centerCrop()
                                        .into(((ButtonViewHolder) holder).imgPreviewAQR);
                            }
                        } else {
                            ((ButtonViewHolder) holder).imgPreviewAQR.setVisibility(View.GONE);
                            ((ButtonViewHolder) holder).llPreviewAQR.setVisibility(View.VISIBLE);
                            String fileName = message.fileName;
                            if (fileName.length() > 30) {
                                fileName = fileName.subSequence(0, 30) + "…";
                            }
                            ((ButtonViewHolder) holder).llPreviewAQR.setVisibility(View.VISIBLE);
                            ((ButtonViewHolder) holder).textFileDownload.setText(fileName);
                            if (message.isFileExits) {
                                ((ButtonViewHolder) holder).imgFileDownload.setVisibility(View.INVISIBLE);
                            } else {
                                ((ButtonViewHolder) holder).imgFileDownload.setVisibility(View.VISIBLE);
                            }
                            ((ButtonViewHolder) holder).imgFilePreviewAQR.setImageResource(FileUtils.getFileIcon(format));
                        }

                        ((ButtonViewHolder) holder).imgPreviewAQR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityDelegates.openFile(holder.getAdapterPosition(),
                                        message.getId(),
                                        AccountInfo.imageBaseUrl + imgPath, AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()),
                                        message.fileName, message.filePath, message.isFileExits);
                            }
                        });

                        ((ButtonViewHolder) holder).llPreviewAQR.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activityDelegates.openFile(holder.getAdapterPosition(),
                                        message.getId(),
                                        AccountInfo.imageBaseUrl + imgPath, AppUtils.parseSizeToBytes(message.fileSize.toUpperCase()),
                                        message.fileName, message.filePath, message.isFileExits);
                            }
                        });

                        ((ButtonViewHolder) holder).textMsgTv.setVisibility(View.GONE);
                        ((ButtonViewHolder) holder).justNowText.setText(String.format("%s | %s", message.time, message.fileSize));
                        ((ButtonViewHolder) holder).textMsgTv.setText(message.fileName);
                        ((ButtonViewHolder) holder).textMsgTv.setPadding(10, 10, 10, 10);
                        ((ButtonViewHolder) holder).textMsgTv.setSingleLine();
                        if (!message.url.equals("")) {
                            PicassoProvider.getPicasso()
                                    .load(message.url)
                                    .placeholder(AppResources.DrawableIds.user)
                                    .error(AppResources.DrawableIds.err_img_aqr)
                                    .into(((ButtonViewHolder) holder).msgImage);
                        } else {
                            ((ButtonViewHolder) holder).textMsgTv.setPadding(5, 15, 15, 15);
                            ((ButtonViewHolder) holder).msgImage.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        ((ButtonViewHolder) holder).msgImage.setVisibility(View.GONE);
                        ((ButtonViewHolder) holder).textMsgTv.setPadding(5, 15, 15, 15);
                        break;
                }

                break;
            // msg holds a JSON object whose id picks the builder: browse_carousel_card, matched
            // case-sensitively, builds browse cards from the design array; lex_card and
            // basic_card, ignoring case, build lex cards without and with links. The container is
            // emptied before rebuilding so recycled rows lose their old cards.
            case ChatItem.TYPE_CAROSOULE:
                if (!(holder instanceof CarosouleViewHolder)) return;
                ((CarosouleViewHolder) holder).llCarosoul.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(message.msg);
                    if (object.optString("id").equals("browse_carousel_card")) {
                        JSONArray itemsArr = object.optJSONArray("design");
                        ((CarosouleViewHolder) holder).llCarosoul.removeAllViews();
                        if (itemsArr != null) {
                            addDynamicViews(itemsArr, true, (CarosouleViewHolder) holder);
                        }
                    } else if (object.optString("id").equalsIgnoreCase("lex_card")) {
                        JSONArray itemsArr = object.optJSONArray("design");
                        ((CarosouleViewHolder) holder).llCarosoul.removeAllViews();
                        if (itemsArr != null) {
                            addLexCards(itemsArr, false, (CarosouleViewHolder) holder);
                        }
                    } else if (object.optString("id").equalsIgnoreCase("basic_card")) {
                        JSONArray itemsArr = object.optJSONArray("design");
                        ((CarosouleViewHolder) holder).llCarosoul.removeAllViews();
                        if (itemsArr != null) {
                            addLexCards(itemsArr, true, (CarosouleViewHolder) holder);
                        }
                    } else {
                        JSONObject itemsObj = object.optJSONObject("design");
                        // For any other id, design is an object with items inside it; a missing
                        // design or items leaves the emptied container without cards.
                        JSONArray itemsArr = itemsObj != null ? itemsObj.optJSONArray("items") : null;
                        ((CarosouleViewHolder) holder).llCarosoul.removeAllViews();
                        if (itemsArr != null) {
                            addDynamicViews(itemsArr, false, (CarosouleViewHolder) holder);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Maps each ChatItem type to a layout and a holder class. Received and sent text share
     * MsgViewHolder but inflate different layouts, which the holder tells apart by the class of
     * their mainView. attachToRoot is false because RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AcquireApp.showLogs("viewType====" + viewType);
        RecyclerView.ViewHolder holder;
        int layoutId = -1;
        switch (viewType) {
            case ChatItem.TYPE_OTHER:
                layoutId = AppResources.Layout.list_item_msg_other_aqr;
                break;
            case ChatItem.TYPE_SELF:

                layoutId = AppResources.Layout.list_item_msg_self_aqr;
                break;
            case ChatItem.TYPE_EVENT:

                layoutId = AppResources.Layout.list_item_msg_system_aqr;
                break;
            case ChatItem.TYPE_TIME_SELF:

                layoutId = AppResources.Layout.list_item_msg_time_sender_aqr;
                break;
            case ChatItem.TYPE_TIME_OTHER:

                layoutId = AppResources.Layout.list_item_msg_time_receiver_aqr;
                break;
            case ChatItem.TYPE_GET_NOTIFIED:

                layoutId = AppResources.Layout.list_item_get_notified_aqr;
                break;
            case ChatItem.TYPE_FEEDBACK_FORM:

                layoutId = AppResources.Layout.list_item_feedback_aqr;
                break;
            case ChatItem.TYPE_BUTTON:

                layoutId = AppResources.Layout.list_item_msg_button_aqr;
                break;
            case ChatItem.TYPE_CAROSOULE:

                layoutId = AppResources.Layout.list_item_carousel_card_aqr;
                break;

        }


        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        switch (viewType) {
            case ChatItem.TYPE_OTHER:
            case ChatItem.TYPE_SELF:
                holder = new MsgViewHolder(v);
                break;
            case ChatItem.TYPE_EVENT:
                holder = new SysViewHolder(v);
                break;
            case ChatItem.TYPE_TIME_SELF:
                holder = new SENDTimeViewHolder(v);
                break;
            case ChatItem.TYPE_TIME_OTHER:
                holder = new RCVTimeViewHolder(v);
                break;
            case ChatItem.TYPE_GET_NOTIFIED:
                holder = new GetNotifidViewHolder(v);
                break;
            case ChatItem.TYPE_FEEDBACK_FORM:
                holder = new FeedBackViewHolder(v);
                break;
            case ChatItem.TYPE_BUTTON:
                holder = new ButtonViewHolder(v);
                break;
            case ChatItem.TYPE_CAROSOULE:
                holder = new CarosouleViewHolder(v);
                break;
            default:
                holder = null;
        }

        return holder;
    }

    /**
     * Ignores payloads and defers to the superclass, whose default implementation runs a full bind
     * through the two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Returns the position itself, so an item's id changes whenever rows are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views for both received and sent text rows; fields found in only one of the two layouts stay
     * null in the other. The TimeRunnable and RelativeTimeUpdater are created once here and
     * refilled by every bind.
     */
    private class MsgViewHolder extends RecyclerView.ViewHolder {

        public String timeMilis;
        String time = "";
        LinearLayout llInfoAqr;
        RelativeLayout mainView;
        TextView showTime;
        TimeRunnable timeRunnable;
        RelativeLayout parentTopPanel;
        ImageView imgPreviewAQR;
        ImageView imgFilePreviewAQR;
        ImageView imgFileDownload;
        TextView textFileDownload;
        RelativeLayout llPreviewAQR;
        CircleImageView userSelfImg;
        ImageView msgImage;
        HtmlTextView textMsgTv;
        ImageView sentInfo;
        TextView justNowText;
        RelativeTimeUpdater customRunnable;

        private MsgViewHolder(View view) {
            super(view);
            // The sent layout is recognised by a RelativeLayout mainView; only then are llInfoAqr
            // and mainView set and the sender time label used, otherwise both stay null and the
            // receiver time label is used.
            if (view.findViewById(AppResources.IdRes.mainView) instanceof RelativeLayout) {
                llInfoAqr = (LinearLayout) view.findViewById(AppResources.IdRes.llInfoAqr);
                mainView = (RelativeLayout) view.findViewById(AppResources.IdRes.mainView);
                showTime = view.findViewById(AppResources.IdRes.timeSender);
            } else {
                showTime = view.findViewById(AppResources.IdRes.timeReceiver);
            }
            // Built with the shared handler; bind replaces its view, timestamp and item fields
            // before each post.
            timeRunnable = new TimeRunnable(handler, showTime, "");
            parentTopPanel = (RelativeLayout) view.findViewById(AppResources.IdRes.parentTopPanel);
            imgPreviewAQR = (ImageView) view.findViewById(AppResources.IdRes.imgPreviewAQR);
            imgFilePreviewAQR = (ImageView) view.findViewById(AppResources.IdRes.imgFilePreviewAQR);
            imgFileDownload = (ImageView) view.findViewById(AppResources.IdRes.imgFileDownload);
            textFileDownload = (TextView) view.findViewById(AppResources.IdRes.textFileDownload);
            llPreviewAQR = (RelativeLayout) view.findViewById(AppResources.IdRes.llPreviewAQR);
            userSelfImg = (CircleImageView) view.findViewById(AppResources.IdRes.userSelfImg);
            msgImage = (ImageView) view.findViewById(AppResources.IdRes.msgImage);
            textMsgTv = (HtmlTextView) view.findViewById(AppResources.IdRes.textMsgTv);
            // A software layer makes this text view, spans and inline images included, draw
            // without hardware acceleration.
            textMsgTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            sentInfo = (ImageView) view.findViewById(AppResources.IdRes.sentInfo);
            justNowText = (TextView) view.findViewById(AppResources.IdRes.justNowText);
            // time is still empty when the updater is built; onBindViewHolder sets its timestamp
            // before each post.
            customRunnable = new RelativeTimeUpdater(handler, justNowText, time);
        }
    }

    /**
     * Holds the single text view of system event rows.
     */
    private class SysViewHolder extends RecyclerView.ViewHolder {
        TextView sysMsg;

        private SysViewHolder(View view) {
            super(view);

            sysMsg = (TextView) view.findViewById(AppResources.IdRes.sysMsg);
        }
    }

    /**
     * Holder for sent-side time separator rows; its runnable writes into the timeSender label.
     */
    private class SENDTimeViewHolder extends RecyclerView.ViewHolder {

        public String timeMilis;
        TextView time;
        TimeRunnable timeRunnable;

        private SENDTimeViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(AppResources.IdRes.timeSender);
            timeRunnable = new TimeRunnable(handler, time, "");
        }
    }

    /**
     * Holder for received-side time separator rows; its runnable writes into the timeReceiver
     * label.
     */
    private class RCVTimeViewHolder extends RecyclerView.ViewHolder {
        public String timeMilis;
        TextView time;
        TimeRunnable timeRunnable;

        private RCVTimeViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(AppResources.IdRes.timeReceiver);
            timeRunnable = new TimeRunnable(handler, time, "");
        }
    }

    /**
     * Holds both states of the contact form: editable inputs with Save, and read-only text with a
     * saved tick and edit icons; bind and visitorDetailsUpdate switch between them by visibility
     * alone.
     */
    private class GetNotifidViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainView;
        public String timeMilis;
        TextView showTime;
        TimeRunnable timeRunnable;
        private Button btnSaveAQR;
        private ImageView imgDataSavedAQR;
        private EditText etEmailAQR;
        private LinearLayout llEmailAQR;
        private TextView txtEmailAQR;
        private ImageView imgEditEmailAQR;
        private EditText etPhoneAQR;
        private LinearLayout llPhoneAQR;
        private TextView txtPhoneAQR;
        private ImageView imgEditPhoneAQR;
        private TextView txtGet_notified;

        private GetNotifidViewHolder(View view) {
            super(view);
            mainView = view.findViewById(AppResources.IdRes.mainView);
            showTime = (TextView) view.findViewById(AppResources.IdRes.timeReceiver);
            timeRunnable = new TimeRunnable(handler, showTime, "");
            btnSaveAQR = (Button) view.findViewById(AppResources.IdRes.btnSaveAQR);
            imgDataSavedAQR = (ImageView) view.findViewById(AppResources.IdRes.imgDataSavedAQR);
            etEmailAQR = (EditText) view.findViewById(AppResources.IdRes.etEmailAQR);
            llEmailAQR = (LinearLayout) view.findViewById(AppResources.IdRes.llEmailAQR);
            txtEmailAQR = (TextView) view.findViewById(AppResources.IdRes.txtEmailAQR);
            imgEditEmailAQR = (ImageView) view.findViewById(AppResources.IdRes.imgEditEmailAQR);
            etPhoneAQR = (EditText) view.findViewById(AppResources.IdRes.etPhoneAQR);
            llPhoneAQR = (LinearLayout) view.findViewById(AppResources.IdRes.llPhoneAQR);
            txtPhoneAQR = (TextView) view.findViewById(AppResources.IdRes.txtPhoneAQR);
            imgEditPhoneAQR = (ImageView) view.findViewById(AppResources.IdRes.imgEditPhoneAQR);
            txtGet_notified = (TextView) view.findViewById(AppResources.IdRes.txtGet_notified);

            // Labels are translated once, when the holder is created, not on each bind.
            txtGet_notified.setText(LocalizedStrings.translate("Get notified"));
            btnSaveAQR.setText(LocalizedStrings.translate("Save"));

        }
    }

    /**
     * Holds the rating form in mainView and the thanks panel in mainView2.
     */
    private class FeedBackViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainView;
        private LinearLayout mainView2;
        private SmileRating smileRating;
        private Button btnSaveAQR;
        private TextView txt_how_support_aqr;
        private TextView txt_chat_feedback_thanks;

        private FeedBackViewHolder(View view) {
            super(view);
            smileRating = (SmileRating) view.findViewById(AppResources.IdRes.smile_rate_aqr);
            mainView = (LinearLayout) view.findViewById(AppResources.IdRes.mainView);
            mainView2 = (LinearLayout) view.findViewById(AppResources.IdRes.mainView2);
            btnSaveAQR = (Button) view.findViewById(AppResources.IdRes.btnSaveAQR);
            txt_how_support_aqr = (TextView) view.findViewById(AppResources.IdRes.txt_how_support_aqr);
            txt_chat_feedback_thanks = (TextView) view.findViewById(AppResources.IdRes.txt_chat_feedback_thanks);

            // Labels the five smileys, indices 0 to 4, from worst to best, translated when the
            // holder is created.
            smileRating.setSmileyLabel(0, LocalizedStrings.translate("WORSE"));
            smileRating.setSmileyLabel(1, LocalizedStrings.translate("BAD"));
            smileRating.setSmileyLabel(2, LocalizedStrings.translate("FAIR"));
            smileRating.setSmileyLabel(3, LocalizedStrings.translate("LIKE IT"));
            smileRating.setSmileyLabel(4, LocalizedStrings.translate("LOVE IT"));
            btnSaveAQR.setText(LocalizedStrings.translate("Save"));

        }

    }

    /**
     * Holder for bot rows: the same text and file views as MsgViewHolder plus flowBtnsAQR for
     * chips and llFeedback for the thumbs prompt.
     */
    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        String time = "";
        ImageView imgThumbDown;
        ImageView imgThumbUp;
        LinearLayout llFeedback;
        TimeRunnable timeRunnable;
        public String timeMilis;
        TextView showTime;
        LinearLayout llInfoAqr;
        RelativeLayout mainView;
        RelativeLayout parentTopPanel;
        ImageView imgPreviewAQR;
        ImageView imgFilePreviewAQR;
        ImageView imgFileDownload;
        TextView textFileDownload;
        RelativeLayout llPreviewAQR;
        CircleImageView userSelfImg;
        ImageView msgImage;
        HtmlTextView textMsgTv;
        FlowLayout flowBtnsAQR;
        ImageView sentInfo;
        TextView justNowText;
        RelativeTimeUpdater customRunnable;

        private ButtonViewHolder(View view) {
            super(view);

            // A lookup or cast failure partway through is logged, leaving that field and every
            // later one null.
            try {
                llFeedback = (LinearLayout) view.findViewById(AppResources.IdRes.llFeedbackAQR);
                showTime = view.findViewById(AppResources.IdRes.timeReceiver);
                timeRunnable = new TimeRunnable(handler, showTime, "");
                imgThumbDown = (ImageView) view.findViewById(AppResources.IdRes.ic_thumb_down_aqr);
                imgThumbUp = (ImageView) view.findViewById(AppResources.IdRes.ic_thumb_up_aqr);
                if (view.findViewById(AppResources.IdRes.mainView) instanceof RelativeLayout) {
                    llInfoAqr = (LinearLayout) view.findViewById(AppResources.IdRes.llInfoAqr);
                    mainView = (RelativeLayout) view.findViewById(AppResources.IdRes.mainView);
                }

                parentTopPanel = (RelativeLayout) view.findViewById(AppResources.IdRes.parentTopPanel);
                imgPreviewAQR = (ImageView) view.findViewById(AppResources.IdRes.imgPreviewAQR);
                imgFilePreviewAQR = (ImageView) view.findViewById(AppResources.IdRes.imgFilePreviewAQR);
                imgFileDownload = (ImageView) view.findViewById(AppResources.IdRes.imgFileDownload);
                textFileDownload = (TextView) view.findViewById(AppResources.IdRes.textFileDownload);
                llPreviewAQR = (RelativeLayout) view.findViewById(AppResources.IdRes.llPreviewAQR);
                userSelfImg = (CircleImageView) view.findViewById(AppResources.IdRes.userSelfImg);
                msgImage = (ImageView) view.findViewById(AppResources.IdRes.msgImage);
                textMsgTv = (HtmlTextView) view.findViewById(AppResources.IdRes.textMsgTv);
                textMsgTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                sentInfo = (ImageView) view.findViewById(AppResources.IdRes.sentInfo);
                justNowText = (TextView) view.findViewById(AppResources.IdRes.justNowText);
                flowBtnsAQR = (FlowLayout) view.findViewById(AppResources.IdRes.flowBtnsAQR);
                customRunnable = new RelativeTimeUpdater(handler, justNowText, time);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Holds the FlowLayout that the card builders append to; onBindViewHolder empties it before
     * each rebuild.
     */
    private class CarosouleViewHolder extends RecyclerView.ViewHolder {

        FlowLayout llCarosoul;

        private CarosouleViewHolder(View view) {
            super(view);

            llCarosoul = (FlowLayout) view.findViewById(AppResources.IdRes.llCarousel);
        }
    }
}
