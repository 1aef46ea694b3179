/*
 * Groups the call direction, state, type and hang-up reason values that CallAnalyticsExposeApi
 * takes in createCall, the updateCall methods and hangup.
 */
package com.welvador.expose.rcs;

public class CallAnalyticsCall {

    public enum CallDirection {
        Incoming,
        Outgoing
    }

    public enum CallState {
        Dialed,
        Ringback,
        Ringing,
        Reconnecting,
        InCall,
        Hold,
        Unhold
    }

    public enum CallType {
        Audio,
        Video,
        AudioInitiated,
        AudioReceived,
        VideoInitiated,
        VideoReceived
    }

    public enum HangupReason {
        Normal,
        Error
    }
}
