/*
 * Has no fields or methods, so an instance carries no data of its own.
 */
package com.galnefen.msu.http.bean.js;

public class H5MsgBean {

}
