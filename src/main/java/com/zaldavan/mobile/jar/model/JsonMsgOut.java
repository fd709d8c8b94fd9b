/*
 * Outgoing JSON message shape: resultCode starting at 0, an initially empty error list, and an
 * untyped payload.
 */
package com.zaldavan.mobile.jar.model;

import java.util.ArrayList;
import java.util.List;

public class JsonMsgOut {

    public int resultCode = 0;

    public List<ErrorInfo> errorInfos = new ArrayList<ErrorInfo>();

    public Object obj;

    public class ErrorInfo {
        public int errorCode;
        public String errorMsg;
    }
}
