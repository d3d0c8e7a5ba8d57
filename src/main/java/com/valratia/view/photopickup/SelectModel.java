package com.valratia.view.photopickup;

/**
 * How many photos the picker lets the user choose: one, or several up to the maximum.
 */
public enum SelectModel {
    SINGLE, MULTI
}
