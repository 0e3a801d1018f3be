/*
 * Lets the user browse a team's cloud folders and pick a destination for copying or moving the
 * chosen files and folders. Callers build the launch Intent with createCopyIntent or
 * createMoveIntent, which store the team index, the key sets and the mode as extras. onCreate
 * reads these back, sets the labels by mode and hands the values to a CloudFolderSelectPresenter
 * that shares the adapter with this activity. Row taps and back presses move through folders via
 * the presenter. The activity implements FolderSelectView, so the presenter can drive progress,
 * the path label, alerts and the bottom button. The bottom button sends the selected ids to the
 * storage endpoint for the current folder, and the presenter handles the reply.
 */
package com.dorvira.teamup.ui.filecollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.adapter.CloudFolderSelectAdapter;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.CloudFolderSelectPresenter;
import unnamed.DividerItemDecoration;
import unnamed.FeedApi;
import unnamed.FileJsonRequest;
import unnamed.FolderSelectPresenter;
import unnamed.FolderSelectView;
import unnamed.TeamUPActivity;

public class CloudFolderSelectActivity extends TeamUPActivity implements FolderSelectView {

	/**
	 * Copy sends the request as POST and Move as PUT in onClickBottomMenu. In onCreate, any mode
	 * other than Copy, including a missing one, gets the move title and button text.
	 */
	public enum OperationMode {Copy, Move}

	/**
	 * These view fields are assigned by CloudFolderSelectActivity_ViewBinding when onCreate calls
	 * ButterKnife.bind, so they are null before that call.
	 */
	public Toolbar toolbar;
	public TextView path;
	public RecyclerView recyclerView;
	public LinearLayout bottomBtn;
	public TextView bottomText;
	public ProgressBar progressBar;

	public CloudFolderSelectAdapter adapter;
	/**
	 * Typed as FolderSelectPresenter, but every use in this class casts it to
	 * CloudFolderSelectPresenter to reach that class's fields.
	 */
	public FolderSelectPresenter presenter;
	public OperationMode mode;

	/**
	 * copy와 move시 시작 호출되는 intent
	 */
	public static Intent createIntent(Context context
																		, long teamIndex
																		, HashSet<String> folderKeys
																		, HashSet<String> movedKeys
																		, HashSet<String> fileKeys){
		Intent intent = new Intent(context, CloudFolderSelectActivity.class);
		// These four extra keys must match the ones onCreate reads; the team index falls back to 0
		// there when it is absent.
		intent.putExtra("ExtraTeamIndex", teamIndex);
		intent.putExtra("ExtraSourceFolder", folderKeys);
		intent.putExtra("ExtraCopyOrMoveFolders", movedKeys);
		intent.putExtra("ExtraCopyOrMoveFiles", fileKeys);
		return intent;
	}

	public static Intent createCopyIntent(Context context
																				, long teamIndex
																				, HashSet<String> folderKeys
																				, HashSet<String> movedKeys
																				, HashSet<String> fileKeys){
		// An empty source set is sent as null, so onCreate reads null rather than an empty set; a
		// null or non-empty set passes through unchanged.
		if(folderKeys != null && folderKeys.isEmpty()){
			folderKeys = null;
		}
		Intent intent = createIntent(context, teamIndex, folderKeys, movedKeys, fileKeys);
		intent.putExtra("ExtraMode", OperationMode.Copy);
		return intent;
	}

	public static Intent createMoveIntent(Context context
																			, long teamIndex
																			, HashSet<String> folderKeys
																			, HashSet<String> movedKeys
																			, HashSet<String> fileKeys){
		if(folderKeys != null && folderKeys.isEmpty()){
			folderKeys = null;
		}
		Intent intent = createIntent(context, teamIndex, folderKeys, movedKeys, fileKeys);
		intent.putExtra("ExtraMode", OperationMode.Move);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_folder_select_layout);
		ButterKnife.bind(this);

		long teamIndex = getIntent().getLongExtra("ExtraTeamIndex", 0);
		// getSerializableExtra returns null for an extra that was never put or was put as null, so
		// each of these sets may be null.
		Set<String> keys = (Set<String>) getIntent().getSerializableExtra("ExtraSourceFolder");
		Set<String> movedKeys = (Set<String>) getIntent().getSerializableExtra("ExtraCopyOrMoveFolders");
		Set<String> fileKeys = (Set<String>) getIntent().getSerializableExtra("ExtraCopyOrMoveFiles");

		setSupportActionBar(toolbar);
		ActionBarHelper actionBar = getActionBarHelper();

		mode = (OperationMode) getIntent().getSerializableExtra("ExtraMode");
		if (mode == OperationMode.Copy) {
			actionBar.setTitle(R.string.copy_file_title);
			bottomText.setText(R.string.copy_here);
		}
		else {
			actionBar.setTitle(R.string.move_file_title);
			bottomText.setText(R.string.move_here);
		}

		toolbar.setNavigationIcon(R.drawable.titlebar_icon_back_b);
		// The toolbar arrow finishes from any depth, unlike the back key, which onBackPressed
		// turns into one step up until the root is reached.
		toolbar.setNavigationOnClickListener(v -> finish());

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, false, true, true));

		adapter = new CloudFolderSelectAdapter(this, mode, movedKeys);
		// The listener reads the presenter field only when a row is tapped, so it works even
		// though the presenter is created further down.
		adapter.itemClickListener = (v, position) -> {
			CloudFolderSelectPresenter presenter = (CloudFolderSelectPresenter) CloudFolderSelectActivity.this.presenter;
			// below the root the first row is the "up" entry
			if(!presenter.adapter.isAtRoot()) {
				if (position == 0) { //path up
					presenter.navigateUp();
					return;
				}
				// Shift past the up row so positions map to items: a tap on row 3 below the root
				// selects items.get(2).
				position--;
			}

			FileInfo folder = presenter.adapter.items.get(position);
			// The history is copied before the current folder is appended, so the adapter's own
			// deque is untouched here and the presenter gets the tapped folder's ancestors.
			ArrayDeque<FileInfo> path = new ArrayDeque<>(presenter.adapter.folderHistory);
			path.offer(presenter.adapter.currentFolder);
			presenter.loadFolder(folder, path);
		};
		recyclerView.setAdapter(adapter);
		// The bottom button starts dimmed and disabled, and stays that way until
		// enableBottomButton is called.
		disableBottomButton();

		// The presenter gets this activity both as context and as its view. Its fields are set
		// before loadFolders, so the first load sees the team index and the key sets.
		presenter = new CloudFolderSelectPresenter(this, mode, this, adapter);
		CloudFolderSelectPresenter castedPresenter = (CloudFolderSelectPresenter) presenter;
		castedPresenter.folderId = teamIndex;
		castedPresenter.selectedKeys = keys;
		castedPresenter.movedKeys = movedKeys;
		castedPresenter.fileKeys = fileKeys;
		castedPresenter.loadFolders();
	}

	public void onClickBottomMenu() {
		CloudFolderSelectPresenter castedPresenter = (CloudFolderSelectPresenter) presenter;
		// Branches on the presenter's selectMode, not on this activity's mode field. The two cases
		// differ only in the response handler and the HTTP method.
		switch (castedPresenter.selectMode) {
			case Copy: {
				castedPresenter.showLoading();
				// ids is captured so the response handler can match the reply to the items that
				// were sent.
				List ids = castedPresenter.getSelectedKeys();
				FeedApi api = castedPresenter.network;
				long teamIndex = castedPresenter.folderId;
				String folderId = castedPresenter.adapter.currentFolder.id;
				Response.Listener<JSONObject> listener = response -> castedPresenter.onCopyResponse(ids, response);
				Response.ErrorListener errorListener = error -> castedPresenter.onRequestError(error);

				StringBuilder url = new StringBuilder(api.edgeHost);
				url.append("/v3/");
				url.append("storage/files/");
				// Example: team index 12 and folder id "a1" give edgeHost +
				// "/v3/storage/files/12/a1"; a null or empty id ends the URL at ".../12".
				url.append(teamIndex);
				// no folder id means the team's root folder
				if (!TextUtils.isEmpty(folderId)) {
					url.append("/");
					url.append(folderId);
				}
				JSONObject body = new JSONObject();
				try {
					// The body is {"ids": [...]}, built from the selected keys. If putting the
					// array fails, the stack trace is printed and the request is still sent.
					body.put("ids", new JSONArray(ids));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Request<JSONObject> request = new FileJsonRequest(Request.Method.POST, url.toString(), body, listener, errorListener);
				// Copy and move requests carry the same tag, so a Volley cancel by that tag stops
				// either kind.
				request.setTag("t71");
				api.enqueue(request);
				break;
			}
			case Move: {
				castedPresenter.showLoading();
				List ids = castedPresenter.getSelectedKeys();
				FeedApi api = castedPresenter.network;
				long teamIndex = castedPresenter.folderId;
				String folderId = castedPresenter.adapter.currentFolder.id;
				Response.Listener<JSONObject> listener = response -> castedPresenter.onMoveResponse(ids, response);
				Response.ErrorListener errorListener = error -> castedPresenter.onRequestError(error);

				StringBuilder url = new StringBuilder(api.edgeHost);
				url.append("/v3/");
				url.append("storage/files/");
				url.append(teamIndex);
				if (!TextUtils.isEmpty(folderId)) {
					url.append("/");
					url.append(folderId);
				}
				JSONObject body = new JSONObject();
				try {
					body.put("ids", new JSONArray(ids));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Same URL and body as copy, but sent as PUT, with the reply going to
				// onMoveResponse.
				Request<JSONObject> request = new FileJsonRequest(Request.Method.PUT, url.toString(), body, listener, errorListener);
				request.setTag("t71");
				api.enqueue(request);
				break;
			}
		}
	}

	@Override public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	@Override public void showPath(String currentPath) {
		path.setText(currentPath);
	}

	@Override public void showAlert(String msg) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.message = msg;
		builder.show();
	}

	/**
	 * RESULT_OK and the given data go back to the activity that started this one for a result,
	 * then this screen closes.
	 */
	@Override public void finishWithResult(Intent data) {
		setResult(RESULT_OK, data);
		finish();
	}

	@Override public void enableBottomButton() {
		bottomBtn.setEnabled(true);
		// Full opacity goes with enabled and half opacity with disabled, so the button's look
		// shows whether a tap will reach onClickBottomMenu.
		bottomBtn.setAlpha(1f);
	}

	@Override public void disableBottomButton() {
		bottomBtn.setEnabled(false);
		bottomBtn.setAlpha(0.5f);
	}

	@Override public void onBackPressed() {
		CloudFolderSelectPresenter castedPresenter = (CloudFolderSelectPresenter) presenter;
		// leave only from the root folder, otherwise go one folder up
		if (castedPresenter.adapter.isAtRoot()) {
			super.onBackPressed();
		}
		else {
			castedPresenter.navigateUp();
		}
	}
}
