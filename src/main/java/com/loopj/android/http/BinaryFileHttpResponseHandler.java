package com.loopj.android.http;

import android.os.Message;

import com.zaldavan.mobile.jar.io.StreamSaver;

import java.io.BufferedInputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

/**
 * Writes the response body to localPath, unpacking it first when it starts with the gzip magic
 * bytes. Success and failure messages carry only a status code or a Throwable, never the body.
 */
public class BinaryFileHttpResponseHandler extends AsyncHttpResponseHandler {
    // Allow images by default
    private String[] mAllowedContentTypes = new String[] { "image/jpeg",
	    "image/png", "application/octet-stream" };

    // 下载文件的本地路径
    private String localPath = "";

    /**
     * Creates a new BinaryFileHttpResponseHandler with the default
     * allowed content types.
     */
    public BinaryFileHttpResponseHandler() {
    }

    /**
     * 
     * @param localPath
     *            本地存储路径
     */
    public BinaryFileHttpResponseHandler(String localPath) {
	super();
	this.localPath = localPath;
    }

    /**
     * Creates a new BinaryFileHttpResponseHandler
     * 
     * @param allowedContentTypes
     *            MIME types as Strings
     */
    public BinaryFileHttpResponseHandler(String[] allowedContentTypes) {
	this();
	mAllowedContentTypes = allowedContentTypes;
    }

    public void onSuccess() {
    }

    public void onSuccess(int statusCode) {
	onSuccess();
    }

    @Override
    @Deprecated
    public void onFailure(Throwable error) {
	super.onFailure(error);
    }

    protected void sendSuccessMessage(int statusCode, byte[] responseBody) {
	sendMessage(obtainMessage(0, new Object[] { Integer
		.valueOf(statusCode) }));
    }

    @Override
    protected void sendFailureMessage(Throwable e, byte[] responseBody) {
	sendMessage(obtainMessage(1, new Object[] { e }));
    }

    // Methods which emulate android's Handler and Message methods
    protected void handleSuccessMessage(int statusCode) {
	onSuccess(statusCode);
    }

    protected void handleFailureMessage(Throwable error) {
	onFailure(error);
    }

    // Methods which emulate android's Handler and Message methods
    @Override
    protected void handleMessage(Message msg) {
	Object[] response;
	// Codes 0 and 1 must match sendSuccessMessage and sendFailureMessage. Any other code goes to
	// the parent handler.
	switch (msg.what) {
	case 0: // success
	    response = (Object[]) msg.obj;
	    handleSuccessMessage(((Integer) response[0]).intValue());
	    break;
	case 1: // failure
	    response = (Object[]) msg.obj;
	    handleFailureMessage((Throwable) response[0]);
	    break;
	default:
	    super.handleMessage(msg);
	}
    }

    private int getShort(byte[] data) {
	// Combines two bytes big-endian, e.g. {0x1f, 0x8b} gives 0x1f00 | 0x8b = 0x1F8B. data[0] is
	// sign-extended, but 0x1f is positive, so the gzip match still holds.
	return data[0] << 8 | data[1] & 0xff;
    }

    @Override
    void sendResponseMessage(HttpResponse response) {

	StatusLine status = response.getStatusLine();
	try {
	    HttpEntity entity = response.getEntity();
	    // An error status leaves localPath as it was: its body is not saved.
	    if (null != entity && status.getStatusCode() < 300) {
		// 使用BufferedInputStream进行resp.getInputStream()操作，可以reset
		BufferedInputStream buffInput = new BufferedInputStream(
			entity.getContent());
		//判断输入流是不是gzip模式的压缩文件
		buffInput.mark(2);
		// mark(2) comes before the read so that reset rewinds to byte 0. Both the gzip stream and
		// the plain save need the header bytes still present.
		byte[] buff = new byte[2];
		// read can return one byte or -1 on an empty body. Unfilled bytes stay 0, which never
		// matches 0x1F8B.
		int readNum = buffInput.read(buff);
		// 将输入流重置到操作前
		buffInput.reset();

		int magic = getShort(buff);

		// gzip header bytes 0x1f 0x8b read big-endian
		if (readNum != -1 && magic == 0x1F8B) {
		    StreamSaver.save(new GZIPInputStream(buffInput), localPath);
		} else {
		    StreamSaver.save(buffInput, localPath);
		}
	    }
	} catch (Exception exception) {
	    sendFailureMessage(exception, (String) null);
	    return;
	}

	if (status.getStatusCode() >= 300) {
	    sendFailureMessage(
		    new HttpResponseException(status.getStatusCode(), status
			    .getReasonPhrase()), (byte[]) null);
	} else {
	    sendSuccessMessage(status.getStatusCode(), (byte[]) null);
	}
    }
}
