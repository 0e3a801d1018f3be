/*
 * Screen with a logout button and a make-team button that stays open until it is left in one of
 * two ways. Closing it through finish or the close menu item asks FeedApi for the user's teams. If
 * at least one approved team exists, SplashActivity restarts in a fresh task; otherwise a quit
 * dialog appears. logout and makeTeam call super.finish themselves and skip that check.
 */
package com.dorvira.teamup.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.splash.SplashActivity;
import com.dorvira.teamup.ui.web.WebPageActivity;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.FeedApi;
import unnamed.AppPreferences;
import unnamed.ResourceUtils;
import unnamed.TeamUPActivity;
import unnamed.TokenStorage;

public class MakeTeamHomeActivity extends TeamUPActivity {
    public static final String TAG = MakeTeamHomeActivity.class.getSimpleName();

    public Toolbar vToolbar;

    @Override
    public void finish() {
        // Overriding finish turns every ordinary close into an asynchronous team lookup, and the
        // activity stays open until the callback acts. On a request error only a toast is shown,
        // and the screen remains.
        FeedApi.instance.getTeams(TAG, result -> {
            try {
                ArrayList<TeamInfo> teams = new ArrayList<>(
                        ResourceUtils.parseList(result, TeamInfo.class));
                if (!teams.isEmpty()) {
                    ArrayList<TeamInfo> approvedTeams = TeamInfo.filterApproved(teams);
                    if (approvedTeams != null && !approvedTeams.isEmpty()) {
                        Intent intentSplash = new Intent(getApplicationContext(), SplashActivity.class);
                        // CLEAR_TASK together with NEW_TASK discards the current task, this
                        // activity included, before SplashActivity starts with KEY_FLAG_INVITE set
                        // to true.
                        intentSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentSplash.putExtra("KEY_FLAG_INVITE", true);
                        startActivity(intentSplash);
                        return;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached when the list is empty, when no team is approved, or when parsing failed.
            createQuitAlertDialog();
        }, error -> Toast.makeText(MakeTeamHomeActivity.this, R.string.occur_error,
                Toast.LENGTH_SHORT).show());
    }

    /**
     * The positive button calls super.finish, which skips this class's finish override, so
     * confirming really closes the screen; cancel only dismisses the dialog.
     */
    private void createQuitAlertDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.exit_with_no_team_alert);
        builder.setPositiveButton(R.string.dialog_quit,
                view -> MakeTeamHomeActivity.super.finish());
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    public void logout() {
        // Auto-login is switched off and the token store is emptied before SplashActivity is
        // relaunched.
        AppPreferences.getInstance().editor.putBoolean("Auto_Login_enabled", false).apply();

        // Clear the stored tokens.
        TokenStorage.INSTANCE.editor.clear()
                .apply();

        Intent intentSplash = new Intent(getApplicationContext(), SplashActivity.class);
        intentSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentSplash);
        // Calls super.finish rather than finish, so logging out does not start the team lookup.
        super.finish();
    }

    public void makeTeam() {
        Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
        // WebPageActivity reads the Mode extra, and this screen then closes through super.finish.
        intent.putExtra("Mode", 6);
        startActivity(intent);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed right after super.onCreate so make_team_fadein replaces the default enter
        // transition.
        overridePendingTransition(R.anim.make_team_fadein, 0);

        setContentView(R.layout.login_make_team);
        // Must run before vToolbar is used, because the binding assigns that field and wires the
        // two buttons.
        ButterKnife.bind(this);
        vToolbar.setBackgroundColor(Color.TRANSPARENT);
        setToolbar(vToolbar);
        getActionBarHelper().setTitleRes(R.string.title_make_team);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_make_team, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_maketeam_close) {
            // The close item runs the same lookup as finish, so leaving from the menu ends the
            // same way as finishing.
            FeedApi.instance.getTeams(TAG, result -> {
                try {
                    ArrayList<TeamInfo> teams = new ArrayList<>(
                            ResourceUtils.parseList(result, TeamInfo.class));
                    if (!teams.isEmpty()) {
                        ArrayList<TeamInfo> approvedTeams = TeamInfo.filterApproved(teams);
                        if (approvedTeams != null && !approvedTeams.isEmpty()) {
                            Intent intentSplash = new Intent(getApplicationContext(), SplashActivity.class);
                            intentSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intentSplash.putExtra("KEY_FLAG_INVITE", true);
                            startActivity(intentSplash);
                            return;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                createQuitAlertDialog();
            }, error -> Toast.makeText(MakeTeamHomeActivity.this, R.string.occur_error,
                    Toast.LENGTH_SHORT).show());
            return true;
        }

        // Any other item is also reported as handled.
        return true;
    }
}
