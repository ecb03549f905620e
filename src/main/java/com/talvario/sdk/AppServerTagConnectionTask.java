/*
 * Registers a tag connection with the app server by posting a TagConnectionRequest to PATH through
 * the base task's makeRequest flow. That flow calls handleNetworkError on failures and
 * handleResult on a successful response. Either way this task only logs the tag MAC address. A
 * successful response is always reported as SUCCESS, whatever it contains.
 */
package com.talvario.sdk;

import com.talvario.sdk.internal.types.NetworkResultStatus;
import com.talvario.sdk.internal.types.TagConnectionRequest;
import com.talvario.sdk.internal.types.TagConnectionResponse;
import com.talvario.sdk.types.NetworkException;
import com.google.gson.reflect.TypeToken;

class AppServerTagConnectionTask extends AppServerTask<TagConnectionRequest, TagConnectionResponse> {

	public static final String PATH = "/mobile/v3/register_tag_connection";

	AppServerTagConnectionTask(CoreEnv env, TagConnectionRequest req) {
		// The log tag given here is not in the base class's list of task tags, so a missing
		// session id is logged at info level rather than as an error.
		super(env, req, new TypeToken<TagConnectionRequest>() {
        }.getType(), new TypeToken<TagConnectionResponse>() {
        }.getType(), "AppServerTagStatusTask");
	}

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	protected String getTag() {
		return "AppServerTagStatusTask";
	}

	@Override
	protected void handleNetworkError(NetworkException e) {
		CLog.i(getTag(), "handleResult response NOT OK request=" + getRequest().getTagMacAddress() + " code=" + getCode());
	}

	@Override
	protected NetworkResultStatus handleResult(TagConnectionResponse response) {
		CLog.i(getTag(), "handleResult response OK request=" + getRequest().getTagMacAddress());
		// The response body is only stored when deserialization succeeds, so for an empty body
		// this logs null.
		CLog.v(getTag(), getPath() + " " + getResponseBody() + " " + response);
		return NetworkResultStatus.SUCCESS;
	}
}
