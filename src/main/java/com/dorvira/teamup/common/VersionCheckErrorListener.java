/*
 * Handles a failed version check by clearing updateRequired, so resumes show no update dialog.
 */
package com.dorvira.teamup.common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VersionCheckErrorListener implements Response.ErrorListener
{
	@Override
	public void onErrorResponse(VolleyError error)
	{
        TeamUPApplication.updateRequired = false;
	}
}
