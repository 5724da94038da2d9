/*
 * States of one ReadCardAction run; a slot's wrapper delivers a card only in START_LISTENER and
 * moves the run to LISTENED.
 */
package com.dorsaza.upos.sdk.action.cardslot;

/**
 * The lifecycle of one ReadCardAction run (see ReadCardAction.state).
 */
public enum ReadState {
    START_ACTION,
    START_LISTENER,
    LISTENED
}
