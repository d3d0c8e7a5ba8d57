package com.valratia.user.bean;

/**
 * A label of the home page bottom. Nothing reads its fields yet.
 */
public class HomeBottomLabelBean {
}
