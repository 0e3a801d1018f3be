/*
 * Compares the installed versionCode with the server's minVersionCode. When the installed code is
 * lower (41 against 42, say), it shows the mandatory update dialog and sets updateRequired, so
 * later resumes show it again. A null response, a missing resumed activity or a failed package
 * lookup clears the flag instead.
 */
package com.dorvira.teamup.common;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.AppVersionInfo;

public class VersionCheckListener implements Response.Listener<AppVersionInfo>
{
	@Override
	public void onResponse(AppVersionInfo response)
	{
		Activity resumedActivity = TeamUPApplication.instance.lifecycleTracker.getResumedActivity();

		if (response != null && resumedActivity != null)
		{
			try
			{
				PackageManager pm = resumedActivity.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(resumedActivity.getPackageName(), 0);

				if (pi.versionCode < response.minVersionCode)
				{
					TeamUPApplication.showUpdatePrompt();
					TeamUPApplication.updateRequired = true;
				}
				else
				{
					TeamUPApplication.updateRequired = false;
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
				TeamUPApplication.updateRequired = false;
			}
		}
		else
		{
			TeamUPApplication.updateRequired = false;
		}
	}
}
