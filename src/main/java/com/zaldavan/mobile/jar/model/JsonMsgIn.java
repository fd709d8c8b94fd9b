/*
 * Incoming JSON message shape: a token string plus an untyped payload object.
 */
package com.zaldavan.mobile.jar.model;

/**
 * Json消息实体
 */
public class JsonMsgIn {

    public String token;

    public Object obj;
}
