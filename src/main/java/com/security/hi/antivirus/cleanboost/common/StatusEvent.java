/*
 * Message object posted on EventBus, for example with "Success" once a Google native ad is shown.
 */
package com.security.hi.antivirus.cleanboost.common;

public class StatusEvent {
    String message;
    public StatusEvent(int messageCode, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
