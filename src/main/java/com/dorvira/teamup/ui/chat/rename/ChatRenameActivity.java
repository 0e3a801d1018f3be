/*
 * Lets the user rename a chat room that arrives as a RoomInfo parcel under "RoomInfo". onCreate
 * fills an EditText with the room's own or generated name and shows the generated name as a hint.
 * As the text changes, the TextWatcher methods keep a length counter and a clear button in step. A
 * custom selection action mode handles cut and copy through ResourceUtils.copyText. Any toolbar
 * item other than home sends the trimmed name through FeedApi.updateRoom and, on success, returns
 * it to the caller and closes.
 */
package com.dorvira.teamup.ui.chat.rename;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;

import org.json.JSONObject;

import unnamed.ActionBarHelper;
import unnamed.FeedApi;
import unnamed.EstDatabase;
import unnamed.ResourceUtils;
import unnamed.RoomErrorListener;
import unnamed.RoomResponseListener;
import unnamed.TeamUPActivity;
import unnamed.ViewUtils;

public class ChatRenameActivity extends TeamUPActivity implements ActionMode.Callback,
        View.OnClickListener, TextWatcher {

    public static final String TAG = ChatRenameActivity.class.getSimpleName();
    public EstDatabase dataManager;
    public FeedApi roomService;

    public EditText nameInput;
    public ImageView cancelButton;
    public TextView sizeText;
    /**
     * Length of the current input, updated by onTextChanged and shown in sizeText.
     */
    public int nameLength = 0;

    public ActionBarHelper actionBar;
    public RoomInfo roomInfo;
    public MenuItem cutItem, copyItem;
    /**
     * Set just before updateRoom is called; the success listener reads it later to put the name
     * into the result intent.
     */
    public String newName;

    public static EditText getNameInput(ChatRenameActivity activity) {
        return activity.nameInput;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_new_group_view);
        roomService = FeedApi.instance;
        dataManager = EstDatabase.getInstance();
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUp(true);
        actionBar.setTitle(getString(R.string.rename_room));
        ((TextView) findViewById(R.id.actionbar_titleView)).setText(getString(R.string.insert_room_name));
        nameInput = (EditText) findViewById(R.id.timeline_new_group_groupNameView);
        cancelButton = (ImageView) findViewById(R.id.input_name_cancel_btn);
        sizeText = (TextView) findViewById(R.id.input_name_size);
        cancelButton.setOnClickListener(this);

        roomInfo = getIntent().getParcelableExtra("RoomInfo");

        // The generated name becomes the hint, and the hint is also the fallback when the user
        // submits an empty name.
        if (!ViewUtils.isEmpty(roomInfo.generatedName)) {
            nameInput.setHint(roomInfo.generatedName);
        }

        nameInput.setCustomSelectionActionModeCallback(this);
        // The watcher is registered before the setText calls below, so the initial text already
        // runs onTextChanged; a name "Team" gives nameLength 4 and shows the clear button.
        nameInput.addTextChangedListener(this);

        // Precedence: the room's own name, then the generated name when the room has users, else
        // empty text.
        if (!ViewUtils.isEmpty(roomInfo.name)) {
            nameInput.setText(roomInfo.name);
        } else if (roomInfo.users != null && !roomInfo.users.isEmpty()) {
            nameInput.setText(roomInfo.generatedName);
        } else {
            nameInput.setText("");
        }

        sizeText.setText(String.format(getString(R.string.input_name_size), nameLength));

        // Room details are fetched again, and the reply or error goes to listener objects that
        // hold this activity.
        roomService.getRoom(TAG, roomInfo.roomId, new RoomResponseListener(this),
                new RoomErrorListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rename_room, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the action menu needed no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // cutItem and copyItem are set in onCreateActionMode, which runs before any item in that
        // mode can be clicked.
        if(item.getItemId() == cutItem.getItemId()) {
            // The selection start can lie after its end when text was selected backwards, so min
            // and max put the range in order; start 5 and end 2 give the span 2 to 5.
            int startIndex = Math.min(nameInput.getSelectionStart(), nameInput.getSelectionEnd());
            int endIndex = Math.max(nameInput.getSelectionStart(), nameInput.getSelectionEnd());

            String subString = nameInput.getText().subSequence(startIndex, endIndex).toString();
            // Removing the span resets the text, which runs onTextChanged again; the caret is then
            // placed where the span began.
            nameInput.setText(nameInput.getText().replace(startIndex, endIndex, ""));
            nameInput.setSelection(startIndex);

            ResourceUtils.copyText(this, subString);
            // Returning true consumes the click, so the system's own cut does not also run.
            return true;
        } else if(item.getItemId() == copyItem.getItemId()) {
            int startIndex = Math.min(nameInput.getSelectionStart(), nameInput.getSelectionEnd());
            int endIndex = Math.max(nameInput.getSelectionStart(), nameInput.getSelectionEnd());

            ResourceUtils.copyText(this, nameInput.getText().subSequence(startIndex, endIndex).toString());
            return true;
        }
        // Other items return false and are left to the default handling.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            // Every item other than home reaches this branch, so any item added to the menu would
            // also trigger a rename.
            newName = nameInput.getText().toString().trim();
            if(newName.isEmpty()) {
                // set default name
                newName = nameInput.getHint().toString().trim();
            }
            // On success the trimmed name goes back under "RoomName" with RESULT_OK and the screen
            // closes. On an error response a message is shown and the screen stays open.
            roomService.updateRoom(TAG, roomInfo.roomId, newName, roomInfo.alert, -1,
                    new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Toast.makeText(ChatRenameActivity.this,
                            getString(R.string.complete_rename_room), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("RoomName", newName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ChatRenameActivity.this, R.string.occur_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Both branches fall through to the superclass call, after finish or after the request has
        // been sent.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is taken from the whole text, not from the changed part only.
        nameLength = s.length();
        sizeText.setText(String.format(getString(R.string.input_name_size), nameLength));
        if (nameLength > 0) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void onDestroyActionMode(ActionMode mode) { }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.input_name_cancel_btn) {
            // Clearing the text also runs onTextChanged, which resets the counter to 0.
            nameInput.setText("");
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // set custom text selection item
        cutItem = menu.findItem(android.R.id.cut);
        // Returning true starts the mode with these items left in the menu; they are matched by id
        // in onActionItemClicked.
        copyItem = menu.findItem(android.R.id.copy);
        return true;
    }
}
