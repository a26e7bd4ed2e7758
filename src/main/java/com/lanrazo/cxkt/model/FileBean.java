/*
 * Holds a response's code, message and success flag, plus a string map that keeps insertion order.
 */
package com.lanrazo.cxkt.model;

import java.util.LinkedHashMap;

public class FileBean {
    public int code;
    public String message;
    public boolean success;
    public LinkedHashMap<String,String> data;

}
