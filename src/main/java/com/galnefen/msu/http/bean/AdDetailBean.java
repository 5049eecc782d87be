/*
 * An empty type with no fields or methods, so it carries no data.
 */
package com.galnefen.msu.http.bean;

public class AdDetailBean {

}
