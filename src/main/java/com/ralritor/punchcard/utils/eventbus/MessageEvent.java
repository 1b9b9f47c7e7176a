package com.ralritor.punchcard.utils.eventbus;

/**
 * EventBus payload: the data itself and, for lists, the class of their elements (null otherwise).
 */
public class MessageEvent {

    public Object message;
    public Class list_class;

    public MessageEvent(Object message) {
        this.message = message;
    }

    public MessageEvent(Object message, Class list_class) {
        this.message = message;
        this.list_class = list_class;
    }
}
