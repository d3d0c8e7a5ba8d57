package com.valratia.view.photopickup;

/**
 * A photo shown in the previews and the evaluation photo grid: a local path, a server url, or
 * both. It is an {@link Image}, so a preview started with Image lists hands back a list that
 * still reads as Images.
 */
public class SelectImageBean extends Image {
}
