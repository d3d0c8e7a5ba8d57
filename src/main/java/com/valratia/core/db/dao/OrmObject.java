/*
 * Marks objects that DAOs persist; every one must also be Parcelable.
 */
package com.valratia.core.db.dao;

import android.os.Parcelable;

public interface OrmObject extends Parcelable{

}
