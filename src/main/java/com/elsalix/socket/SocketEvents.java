/*
 * String constants naming the socket.io events this client sends and listens for, grouped by
 * agent, visitor, chat, session and connection, and visitor-thread traffic. Each value is the
 * exact event name used on the wire.
 */
package com.elsalix.socket;

public interface SocketEvents {

    String SO_CREATE_AGENT = "so_create_agent";
    String SO_EVENT_AGENT = "so_event_agent";
    String CREATE_THREAD = "create_thread";
    String UPDATE_THREAD = "update_thread";
    String SO_REMOVE_AGENT = "so_remove_agent";

    String  SO_CREATE_VISITOR = "so_create_visitor";
    String  SO_EVENT_VISITOR = "so_event_visitor";
    String  SO_REMOVE_VISITOR = "so_remove_visitor";

    String SO_CREATE_CHAT = "so_create_chat";
    String SO_EVENT_CHAT = "so_event_chat";
    String SO_REMOVE_CHAT = "so_remove_chat";
    String INVITE_CHAT_ADD = "invite_chat_add";
    String INVITE_CHAT_REMOVE = "invite_chat_remove";


    /**
     * Also includes the socket.io client's own connection events, such as connect_error,
     * disconnect and error.
     */
    String UPDATE_MY_STATUS = "update_my_status";
    String SESSION_CONFLICT = "session_conflict";
    String START_SESSION = "start_session";
    String CONNECT_ERROR = "connect_error";
    String POKE = "poke";
    String DISCONNECT = "disconnect";
    String CLOSE = "close";
    String ERROR = "error";
    String CONNECT_FAILED= "connect_failed";

    /**
     * These are events for visitor threads, messages and offline notices.
     */
    String VISITOR_THREADS = "visitor_threads";
    String VISITOR_DETAILS_UPDATE = "visitor_details_update";
    String THREAD_MESSAGE = "thread_message";
    String THREAD_EVENT = "thread_event";
    String NOTIFY_OFFLINE_CHAT_MSG = "notify_offline_chat_msg";

    /**
     * These are widget-state, feedback and alert-trigger events.
     */
    String WIDGET_STATE = "widget_state";
    String FEEDBACK = "feedback";
    String TRIGGER_ALERT_SHOW = "trigger_alert_show";
}
