/*
 * Gathers the SDK's resource ids into static nested holder classes, one or two for each resource
 * kind, so code reaches them as AppResources.<holder>.<name>. Each field copies its value from the
 * generated R class when its holder is first loaded and never changes after that. A field
 * therefore always equals its R counterpart, and two fields that read the same R entry are equal
 * to each other. Adding, renaming or removing a resource in XML means changing the matching field
 * here, because a field that names an R entry that no longer exists stops this class from
 * compiling.
 */
package com.elsalix;

/**
 * The SDK's resource ids under the names its code reads them by; each stands for the R id aapt makes.
 * Several nested names stand for one kind (id / IdRes, layout / Layout, array / Array, Anim / AnimRes,
 * Drawable / DrawableIds), as the code uses them.
 */
public final class AppResources {
    /**
     * The private constructor keeps the outer class from being instantiated; every value is
     * reached through the static nested holders.
     */
    private AppResources() {
    }

    /**
     * A small set of view ids kept apart from IdRes. Three of them, imgDownAqr, rlToolBarAqr and
     * txtSupport, also exist in IdRes and read the same R.id entries, so either holder gives the
     * same int for those names.
     */
    public static final class id {
        public static final int btnNewChat = R.id.btnNewChat;
        public static final int cob_code = R.id.cob_code;
        public static final int cob_share = R.id.cob_share;
        public static final int cob_text_int = R.id.cob_text_int;
        public static final int empty_view_aqr = R.id.empty_view_aqr;
        public static final int imgDownAqr = R.id.imgDownAqr;
        public static final int rlToolBarAqr = R.id.rlToolBarAqr;
        public static final int rlToolBarListAqr = R.id.rlToolBarListAqr;
        public static final int rvChatList = R.id.rvChatList;
        public static final int toolBarCob = R.id.toolBarCob;
        public static final int txtSupport = R.id.txtSupport;
    }

    /**
     * Most view ids live here, and each field is exactly the R.id int of the same name, so IdRes.x
     * and R.id.x can be used interchangeably. An id declared once in XML can be used by several
     * layouts, so one field here may match views in more than one layout.
     */
    public static final class IdRes {
        public static final int action_buttons = R.id.action_buttons;
        public static final int attachFileButton = R.id.attachFileButton;
        public static final int audio_control_buttons = R.id.audio_control_buttons;
        public static final int botBtns = R.id.botBtns;
        public static final int btnAudio = R.id.btnAudio;
        public static final int btnCloseSS = R.id.btnCloseSS;
        public static final int btnSaveAQR = R.id.btnSaveAQR;
        public static final int btnSend = R.id.btnSend;
        public static final int btnText = R.id.btnText;
        public static final int btnVideo = R.id.btnVideo;
        public static final int button_accept_audio = R.id.button_accept_audio;
        public static final int button_accept_video = R.id.button_accept_video;
        public static final int button_decline = R.id.button_decline;
        public static final int button_disable_mic = R.id.button_disable_mic;
        public static final int button_disable_video = R.id.button_disable_video;
        public static final int button_end_call = R.id.button_end_call;
        public static final int callType = R.id.callType;
        public static final int call_timing_view = R.id.call_timing_view;
        public static final int callingTExt = R.id.callingTExt;
        public static final int change_camera = R.id.change_camera;
        public static final int container = R.id.container;
        public static final int ddDept = R.id.ddDept;
        public static final int drage_frame = R.id.drage_frame;
        public static final int enlarge_screen = R.id.enlarge_screen;
        public static final int etEmail = R.id.etEmail;
        public static final int etEmailAQR = R.id.etEmailAQR;
        public static final int etFName = R.id.etFName;
        public static final int etHelp = R.id.etHelp;
        public static final int etPhone = R.id.etPhone;
        public static final int etPhoneAQR = R.id.etPhoneAQR;
        public static final int flowBtnsAQR = R.id.flowBtnsAQR;
        public static final int frameZoom = R.id.frameZoom;
        public static final int full_screen_video = R.id.full_screen_video;
        public static final int ic_audio_call = R.id.ic_audio_call;
        public static final int ic_thumb_down_aqr = R.id.ic_thumb_down_aqr;
        public static final int ic_thumb_up_aqr = R.id.ic_thumb_up_aqr;
        public static final int imageFrag = R.id.imageFrag;
        public static final int imgDataSavedAQR = R.id.imgDataSavedAQR;
        /**
         * Same int as id.imgDownAqr, since both read R.id.imgDownAqr.
         */
        public static final int imgDownAqr = R.id.imgDownAqr;
        public static final int imgEditEmailAQR = R.id.imgEditEmailAQR;
        public static final int imgEditPhoneAQR = R.id.imgEditPhoneAQR;
        public static final int imgFileDownload = R.id.imgFileDownload;
        public static final int imgFilePreviewAQR = R.id.imgFilePreviewAQR;
        public static final int imgMenuAqr = R.id.imgMenuAqr;
        public static final int imgPreviewAQR = R.id.imgPreviewAQR;
        public static final int incoming_call = R.id.incoming_call;
        public static final int incoming_call_name = R.id.incoming_call_name;
        public static final int justNowText = R.id.justNowText;
        public static final int listViewChat = R.id.listViewChat;
        public static final int llAgents = R.id.llAgents;
        public static final int llButtons = R.id.llButtons;
        public static final int llCarousel = R.id.llCarousel;
        public static final int llDetails = R.id.llDetails;
        public static final int llEmailAQR = R.id.llEmailAQR;
        public static final int llFeedbackAQR = R.id.llFeedbackAQR;
        public static final int llInfoAqr = R.id.llInfoAqr;
        public static final int llPhoneAQR = R.id.llPhoneAQR;
        public static final int llPreviewAQR = R.id.llPreviewAQR;
        public static final int mainView = R.id.mainView;
        public static final int mainView2 = R.id.mainView2;
        public static final int msgImage = R.id.msgImage;
        public static final int msgInputLay = R.id.msgInputLay;
        public static final int msgRl = R.id.msgRl;
        public static final int outgoing_audio = R.id.outgoing_audio;
        public static final int parentTopPanel = R.id.parentTopPanel;
        public static final int pip_frame = R.id.pip_frame;
        public static final int pip_video_view = R.id.pip_video_view;
        public static final int rearrangeable_layout = R.id.rearrangeable_layout;
        public static final int rlAudio = R.id.rlAudio;
        public static final int rlCallUI = R.id.rlCallUI;
        public static final int rlChat = R.id.rlChat;
        public static final int rlMinimize = R.id.rlMinimize;
        /**
         * Same int as id.rlToolBarAqr; both names refer to one view id.
         */
        public static final int rlToolBarAqr = R.id.rlToolBarAqr;
        public static final int rootView = R.id.rootView;
        public static final int sceneContainer = R.id.sceneContainer;
        public static final int screenSharing = R.id.screenSharing;
        public static final int sendMsgButton = R.id.sendMsgButton;
        public static final int sendProgress = R.id.sendProgress;
        public static final int sentInfo = R.id.sentInfo;
        public static final int shimmerLayout = R.id.shimmerLayout;
        public static final int smile_rate_aqr = R.id.smile_rate_aqr;
        public static final int speaker_off = R.id.speaker_off;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int switch_to_video = R.id.switch_to_video;
        public static final int sysMsg = R.id.sysMsg;
        public static final int textFileDownload = R.id.textFileDownload;
        public static final int textMsgEt = R.id.textMsgEt;
        public static final int textMsgTv = R.id.textMsgTv;
        public static final int timeReceiver = R.id.timeReceiver;
        public static final int timeSender = R.id.timeSender;
        public static final int toolBarChat = R.id.toolBarChat;
        public static final int topBarPanelAQR = R.id.topBarPanelAQR;
        public static final int txtAgents = R.id.txtAgents;
        public static final int txtEmailAQR = R.id.txtEmailAQR;
        public static final int txtGet_notified = R.id.txtGet_notified;
        public static final int txtInitial = R.id.txtInitial;
        public static final int txtMsg = R.id.txtMsg;
        public static final int txtPhoneAQR = R.id.txtPhoneAQR;
        /**
         * Same int as id.txtSupport; both names refer to one view id.
         */
        public static final int txtSupport = R.id.txtSupport;
        public static final int txtTitle = R.id.txtTitle;
        public static final int txt_chat_feedback_thanks = R.id.txt_chat_feedback_thanks;
        public static final int txt_how_support_aqr = R.id.txt_how_support_aqr;
        public static final int typingText = R.id.typingText;
        public static final int ui_notification_audio_button = R.id.ui_notification_audio_button;
        public static final int ui_notification_call_name = R.id.ui_notification_call_name;
        public static final int ui_notification_call_type = R.id.ui_notification_call_type;
        public static final int ui_notification_chrono = R.id.ui_notification_chrono;
        public static final int ui_notification_close_button = R.id.ui_notification_close_button;
        public static final int ui_notification_progress_bar = R.id.ui_notification_progress_bar;
        public static final int ui_notification_video_button = R.id.ui_notification_video_button;
        public static final int userImg = R.id.userImg;
        public static final int userSelfImg = R.id.userSelfImg;
        public static final int video_control_button = R.id.video_control_button;
    }

    /**
     * Layout ids are split over two holders, layout and Layout, and no name appears in both. Code
     * must use whichever holder has the field, and a new layout may be added to either.
     */
    public static final class layout {
        public static final int activity_aqr__chat_list = R.layout.activity_aqr__chat_list;
        public static final int activity_cob_only = R.layout.activity_cob_only;
    }

    /**
     * Each value is an R.layout id; none of these names repeats one in the lowercase layout
     * holder.
     */
    public static final class Layout {
        public static final int activity_chat_aqr = R.layout.activity_chat_aqr;
        public static final int drag_view_layout_aqr = R.layout.drag_view_layout_aqr;
        public static final int fragment_screen_share_tab_aqr = R.layout.fragment_screen_share_tab_aqr;
        public static final int fragment_video_tab_aqr = R.layout.fragment_video_tab_aqr;
        public static final int list_item_carousel_card_aqr = R.layout.list_item_carousel_card_aqr;
        public static final int list_item_feedback_aqr = R.layout.list_item_feedback_aqr;
        public static final int list_item_get_notified_aqr = R.layout.list_item_get_notified_aqr;
        public static final int list_item_msg_button_aqr = R.layout.list_item_msg_button_aqr;
        public static final int list_item_msg_other_aqr = R.layout.list_item_msg_other_aqr;
        public static final int list_item_msg_self_aqr = R.layout.list_item_msg_self_aqr;
        public static final int list_item_msg_system_aqr = R.layout.list_item_msg_system_aqr;
        public static final int list_item_msg_time_receiver_aqr = R.layout.list_item_msg_time_receiver_aqr;
        public static final int list_item_msg_time_sender_aqr = R.layout.list_item_msg_time_sender_aqr;
        public static final int radio_notification = R.layout.radio_notification;
        public static final int suggestion_aqr = R.layout.suggestion_aqr;
    }

    /**
     * array and Array both expose com_google_android_gms_fonts_certs from the same R.array entry,
     * so the two fields always hold the same int.
     */
    public static final class array {
        public static final int com_google_android_gms_fonts_certs = R.array.com_google_android_gms_fonts_certs;
    }

    /**
     * Repeats the field in array; both must keep reading the same entry, because code may use
     * either name.
     */
    public static final class Array {
        public static final int com_google_android_gms_fonts_certs = R.array.com_google_android_gms_fonts_certs;
    }

    /**
     * Anim and AnimRes both hold R.anim ids and share no names, so each animation is reachable
     * through one holder only.
     */
    public static final class Anim {
        public static final int fade_out_aqr = R.anim.fade_out_aqr;
        public static final int slide_out_up_aqr = R.anim.slide_out_up_aqr;
    }

    /**
     * Each field must match its R.anim name exactly, because the initializer reads the entry by
     * that name.
     */
    public static final class AnimRes {
        public static final int zoom_in_aqr = R.anim.zoom_in_aqr;
        public static final int zoom_in_out_squence_aqr = R.anim.zoom_in_out_squence_aqr;
        public static final int zoom_out_aqr = R.anim.zoom_out_aqr;
    }

    /**
     * This is an attribute id, not a colour. It names the theme attribute colorPrimary and has to
     * be resolved against a theme to yield a colour.
     */
    public static final class AttrRes {
        public static final int colorPrimary = R.attr.colorPrimary;
    }

    /**
     * A colour resource id with the same field name as AttrRes.colorPrimary but from the separate
     * R.color kind, so the two ints differ. Passing one where the other is expected does not give
     * the intended colour.
     */
    public static final class ColorRes {
        public static final int colorPrimary = R.color.colorPrimary;
    }

    /**
     * Drawable and DrawableIds both hold R.drawable ids and share no names.
     */
    public static final class Drawable {
        public static final int down_arrow_aqr = R.drawable.down_arrow_aqr;
    }

    /**
     * Shares its simple name with ResourceIds.DrawableIds, which holds the file-type icons. A bare
     * DrawableIds in code means whichever outer class is imported or written before it.
     */
    public static final class DrawableIds {
        public static final int audio_phone = R.drawable.audio_phone;
        public static final int bg_call_audio = R.drawable.bg_call_audio;
        public static final int bg_call_video = R.drawable.bg_call_video;
        public static final int chat_text_et_bg_other = R.drawable.chat_text_et_bg_other;
        public static final int double_tick_icon = R.drawable.double_tick_icon;
        public static final int err_img_aqr = R.drawable.err_img_aqr;
        public static final int ic_chat_aqr = R.drawable.ic_chat_aqr;
        public static final int label_bg_aqr = R.drawable.label_bg_aqr;
        public static final int lex_button_bg = R.drawable.lex_button_bg;
        public static final int loading_icon = R.drawable.loading_icon;
        public static final int single_tick_icon = R.drawable.single_tick_icon;
        public static final int user = R.drawable.user;
    }

    /**
     * A mipmap id, which is a separate kind from R.drawable, so it is kept in its own holder.
     */
    public static final class Mipmap {
        public static final int ic_notification = R.mipmap.ic_notification;
    }

    /**
     * Both fields are R.style ids, so either may be passed wherever a style resource id is taken.
     */
    public static final class StyleRes {
        public static final int Theme_BOX = R.style.Theme_BOX;
        public static final int alert_window_animation_aqr = R.style.alert_window_animation_aqr;
    }
}
