package com.valratia.bean;

/**
 * Data of /api/v4/activity/{id}/checkHiddenButton. HgdApi hands the parsed object to the
 * handler, and no page reads a field of it yet.
 */
public class CheckActivityShowBean {
}
