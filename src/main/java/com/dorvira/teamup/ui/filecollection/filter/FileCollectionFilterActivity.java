/*
 * Shows a filter and sort screen for a file list and hands the choices back when the user leaves
 * it. onCreate reads the caller's Source, Type and Owner extras and the saved sort criteria and
 * order, then checks the matching radio buttons; the type and owner sections stay visible only for
 * TEAM_FILE. onBackPressed, also reached from the toolbar arrow, reads the radio groups back,
 * stores the sort choices in preferences and sets an OK result. That result carries Type and Owner
 * for every source except CLOUD.
 */
package com.dorvira.teamup.ui.filecollection.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;

import unnamed.AppPreferences;
import unnamed.TeamUPActivity;

public class FileCollectionFilterActivity extends TeamUPActivity {

    /**
     * Which list opened the screen: only TEAM_FILE shows the type and owner sections, and only
     * CLOUD gets a result without Type and Owner extras.
     */
    public enum Source {
        TEAM_FILE,
        CLOUD,
        STASH,
        TRASH
    }

    public AppPreferences mPreferences;

    public Toolbar toolbar;

    public LinearLayout typeContainer;
    public RadioGroup typeRadioGroup;

    public LinearLayout ownerContainer;
    public RadioGroup ownerRadioGroup;

    public RadioGroup sortTypeRadioGroup;
    public AppCompatRadioButton sortTypeDateButton;
    public AppCompatRadioButton sortSizeDateButton;

    public RadioGroup sortOrderRadioGroup;

    /**
     * Read back as "normal", "media", or an empty string when "all" or no button is checked.
     */
    public String mType;

    /**
     * 0 means all owners and 1 means only me, both when read from the intent and when written
     * back.
     */
    public int mOwner;

    /**
     * Holds "name" or "size"; any other value selects the date button, and it is read back as
     * "created" for the date choice.
     */
    public String mSortType;

    /**
     * Uses the same mapping as getSortOrder: 1 is descending and 0 is ascending.
     */
    public int mSortOrder;

    public Source mSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_filter);
        // Must follow setContentView so the view fields exist before the toolbar and radio groups
        // below are used.
        ButterKnife.bind(this);

        mPreferences = AppPreferences.getInstance();

        toolbar.setTitle(R.string.title_history_filter);

        toolbar.setNavigationIcon(R.drawable.titlebar_icon_back_b);
        // The back arrow goes through onBackPressed, so it saves the preferences and sets the
        // result just as the system back action does.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // createIntent alone puts no Source extra, so mSource is null and the else branch hides
        // the type and owner sections.
        mSource = (Source) getIntent().getSerializableExtra("Source");

        if (mSource == Source.TEAM_FILE) {
            mType = getIntent().getStringExtra("Type");

            // With no Owner extra this is 0, which checks the "all" owner button.
            mOwner = getIntent().getIntExtra("Owner", 0);

            // Any type other than "normal" or "media" checks the "all" button.
            switch (mType) {
                case "normal":
                    typeRadioGroup.check(R.id.history_filter_popup_type_normal_radio_button);
                    break;
                case "media":
                    typeRadioGroup.check(R.id.history_filter_popup_type_media_radio_button);
                    break;
                default:
                    typeRadioGroup.check(R.id.history_filter_popup_type_all_radio_button);
                    break;
            }

            // Any nonzero owner, not just 1, checks the "me" button.
            if (mOwner == 0) {
                ownerRadioGroup.check(R.id.history_filter_popup_owner_all_radio_button);
            } else {
                ownerRadioGroup.check(R.id.history_filter_popup_owner_me_radio_button);
            }
        } else {
            typeContainer.setVisibility(View.GONE);
            ownerContainer.setVisibility(View.GONE);
        }

        // The sort choices come from the stored preferences rather than the intent, so they carry
        // over from one opening of the screen to the next.
        mSortType = mPreferences.getSortCriteria();
        mSortOrder = mPreferences.getSortOrder();

        // getSortType stores "created" for the date choice, which matches no case here and falls
        // to the default, so the date button is checked again.
        switch (mSortType) {
            case "name":
                sortTypeRadioGroup.check(R.id.history_filter_popup_sort_type_name_radio_button);
                break;
            case "size":
                sortTypeRadioGroup.check(R.id.history_filter_popup_sort_type_size_radio_button);
                break;
            default:
                sortTypeRadioGroup.check(R.id.history_filter_popup_sort_type_date_radio_button);
                break;
        }

        // 0 checks ascending and any other value checks descending.
        if (mSortOrder == 0) {
            sortOrderRadioGroup.check(R.id.history_filter_popup_sort_order_ascending_radio_button);
        } else {
            sortOrderRadioGroup.check(R.id.history_filter_popup_sort_order_descending_radio_button);
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, FileCollectionFilterActivity.class);
    }

    /**
     * STASH hides the type and owner sections, but the result still carries Type and Owner.
     */
    public static Intent createStashIntent(Context context) {
        return createIntent(context).putExtra("Source", Source.STASH);
    }

    // 1 for descending, 0 for ascending
    public final int getSortOrder() {
        // With no button checked the id is -1, which is not the descending id, so the result is 0.
        int checkedId = sortOrderRadioGroup.getCheckedRadioButtonId();

        if (checkedId == R.id.history_filter_popup_sort_order_descending_radio_button) {
            return 1;
        }

        return 0;
    }

    public final String getSortType() {
        int checkedId = sortTypeRadioGroup.getCheckedRadioButtonId();

        // The date button and the no-selection id of -1 both return "created".
        switch (checkedId) {
            case R.id.history_filter_popup_sort_type_name_radio_button:
                return "name";
            case R.id.history_filter_popup_sort_type_size_radio_button:
                return "size";
            default:
                return "created";
        }
    }

    @Override
    public void onBackPressed() {
        // Both sort preferences are written before the source decides the result's shape;
        // sortReverse is true only when descending is checked.
        mPreferences.editor.putString("sortCriteria", getSortType()).apply();
        mPreferences.editor.putBoolean("sortReverse", getSortOrder() == 1).apply();

        Intent intent;

        // For CLOUD the result is an empty intent, and the sort choices reach the caller only
        // through the preferences.
        if (mSource == Source.CLOUD) {
            mSortType = getSortType();
            mSortOrder = getSortOrder();
            intent = new Intent();
        } else {
            switch (typeRadioGroup.getCheckedRadioButtonId()) {
                case R.id.history_filter_popup_type_normal_radio_button:
                    mType = "normal";
                    break;
                case R.id.history_filter_popup_type_media_radio_button:
                    mType = "media";
                    break;
                default:
                    mType = "";
                    break;
            }

            // Any checked id other than the "me" button, including none, gives 0.
            mOwner = ownerRadioGroup.getCheckedRadioButtonId() == R.id.history_filter_popup_owner_me_radio_button ? 1 : 0;

            mSortType = getSortType();
            mSortOrder = getSortOrder();

            intent = new Intent()
                    .putExtra("Type", mType)
                    .putExtra("Owner", mOwner);
        }

        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }
}
