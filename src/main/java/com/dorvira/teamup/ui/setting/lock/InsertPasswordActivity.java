/*
 * Runs a four-digit PIN pad for the app lock, covering three flows: setting a new PIN (enter, then
 * confirm), changing it (check the stored PIN, then enter and confirm a new one), and unlocking
 * (stored PIN or fingerprint). Digit taps add to pinPad.digits, and the fourth digit folds them
 * into an int that goes to the callback built in init. That callback moves the step/launchType
 * state machine forward, then updateHeader redraws the subtitle and counts failures, and
 * pinPad.reset clears the entry. init must run after setContentView because it binds the views
 * that PinButtons reads. The activity also checks for a required app update and swaps constraints
 * itself when the orientation changes.
 */
package com.dorvira.teamup.ui.setting.lock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.MaxSizeConstraintLayout;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.splash.SplashActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import androidx.core.os.CancellationSignal;
import kotlin.collections.CollectionsKt;
import unnamed.FeedApi;
import com.dorvira.teamup.ui.setting.lock.FingerprintDialog;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import unnamed.FingerprintUiHelper;
import androidx.constraintlayout.widget.ConstraintSet;
import unnamed.PinPad;
import unnamed.ResourceUtils;
import unnamed.StringBuilders;
import unnamed.SupportActivity;
import unnamed.Task;
import kotlin.Unit;

public class InsertPasswordActivity extends SupportActivity {
    /**
     * Every view field is filled by ButterKnife.bind in init. The digit buttons must be bound
     * before PinButtons is built, because its constructor lists them.
     */
    @BindView(R.id.insert_pwd_first)
    public ImageView pwdFirst;
    @BindView(R.id.insert_pwd_second)
    public ImageView pwdSecond;
    @BindView(R.id.insert_pwd_third)
    public ImageView pwdThird;
    @BindView(R.id.insert_pwd_forth)
    public ImageView pwdFourth;
    @BindView(R.id.insert_pwd_title)
    public TextView vTitle;
    @BindView(R.id.insert_pwd_sub_title)
    public TextView vSubTitle;
    @BindView(R.id.insert_pwd_0)
    public ImageView button0;
    @BindView(R.id.insert_pwd_1)
    public ImageView button1;
    @BindView(R.id.insert_pwd_2)
    public ImageView button2;
    @BindView(R.id.insert_pwd_3)
    public ImageView button3;
    @BindView(R.id.insert_pwd_4)
    public ImageView button4;
    @BindView(R.id.insert_pwd_5)
    public ImageView button5;
    @BindView(R.id.insert_pwd_6)
    public ImageView button6;
    @BindView(R.id.insert_pwd_7)
    public ImageView button7;
    @BindView(R.id.insert_pwd_8)
    public ImageView button8;
    @BindView(R.id.insert_pwd_9)
    public ImageView button9;
    @BindView(R.id.insert_pwd_back)
    public ImageView buttonBackSpace;

    /**
     * Static, so it is shared by all instances. It is true only between onResume and onPause and
     * lets other code see whether a lock screen is in the foreground.
     */
    public static boolean isResumed = false;

    /**
     * FIRST means a first entry is expected and CONFIRM means the repeat of pendingPassword is
     * expected. INCORRECT follows a rejected entry, and the callback handles it exactly like
     * FIRST.
     */
    public enum Step {
        FIRST, CONFIRM, INCORRECT
    }

    public Step step;
    /**
     * Counts rejected entries only while unlocking or while checking the old PIN in the change
     * flow. It is reset by init and by the re-enter button.
     */
    public int failCount;
    /**
     * Holds the first entry of a new PIN until the CONFIRM entry is compared against it as an int.
     */
    public int pendingPassword;

    /**
     * Used only in the change flow. It becomes true once the stored PIN is matched, after which
     * entries are treated as the new PIN.
     */
    public boolean oldPasswordVerified;
    /**
     * onBackPressed does nothing while this is false.
     */
    public boolean inputEnabled;
    public FingerprintManagerCompat fingerprintManager;
    public FingerprintDialog fingerprintDialog;
    public AppPreferences lockPrefs = AppPreferences.get();
    public LaunchType launchType;

    public PinPad pinPad;
    public PinButtons buttonGroup;

    /**
     * Read in init from the serializable intent extra "LaunchType". updateHeader and the callback
     * switch on it, so it must be set before either one runs.
     */
    public enum LaunchType {
        LAUNCH_SETTING_START,
        LAUNCH_SETTING_CONFIG,
        LAUNCH_CHANGE_PASSWORD,
        LAUNCH_UNLOCK,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because ButterKnife.bind and PinButtons need the
        // inflated views.
        setContentView(loadLayout());
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns init, which resets the step, the counters and the confirmed flag for the new
        // launch.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (fingerprintDialog != null) {
            // Listening stops while paused and is restarted in onResume.
            fingerprintDialog.stopListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        if (fingerprintDialog != null) {
            if (!fingerprintDialog.dialog.isShowing()) {
                fingerprintDialog.dialog.show();
            }
            FingerprintUiHelper helper = fingerprintDialog.fingerprintUiHelper;
            // Listening is restarted only when the device has fingerprint hardware and at least
            // one enrolled fingerprint.
            if (helper.fingerprintManager.isHardwareDetected() && helper.fingerprintManager.hasEnrolledFingerprints()) {
                // A new CancellationSignal is needed because a cancelled signal stays cancelled
                // and cannot start another authentication.
                helper.cancelSignal = new CancellationSignal();
                helper.cancelled = false;
                helper.resetStatus();
                helper.onListeningStarted.run();
                helper.authenticate();
            }
        }
    }

    public final void init() {
        ButterKnife.bind(this);
        // Called once per complete four-digit entry with the folded int, for example 1234. It
        // decides the next step from the current step and launchType.
        pinPad = new PinPad(this, password -> {
            inputEnabled = false;
            PinButtons.setAllEnabled(buttonGroup, false);
            inputEnabled = true;
            PinButtons.setAllEnabled(buttonGroup, true);
            switch (step) {
                case FIRST:
                case INCORRECT:
                    switch (launchType) {
                        case LAUNCH_SETTING_START:
                        case LAUNCH_SETTING_CONFIG:
                            // When setting a PIN, any first entry is accepted and held until the
                            // user repeats it.
                            step = Step.CONFIRM;
                            pendingPassword = password;
                            updateHeader();
                            pinPad.reset();
                            break;
                        case LAUNCH_CHANGE_PASSWORD:
                            // Once the old PIN has been verified, this entry is the new PIN and
                            // goes on to confirmation.
                            if (oldPasswordVerified) {
                                step = Step.CONFIRM;
                                pendingPassword = password;
                            } else {
                                if (lockPrefs.checkAppLockPassword(password)) {
                                    oldPasswordVerified = true;
                                    // Stays on FIRST so that updateHeader switches the subtitle
                                    // from asking for the current PIN to asking for the new one.
                                    step = Step.FIRST;
                                } else {
                                    oldPasswordVerified = false;
                                    step = Step.INCORRECT;
                                }

                            }
                            updateHeader();
                            pinPad.reset();
                            break;
                        case LAUNCH_UNLOCK:
                            // A correct PIN marks the session confirmed, returns RESULT_OK and
                            // starts the application's event receiver. A wrong one goes through
                            // updateHeader's failure handling.
                            if (lockPrefs.checkAppLockPassword(password)) {
                                lockPrefs.setPasswordConfirmed(true);
                                setResult(RESULT_OK, new Intent());
                                finish();
                                TeamUPApplication.instance.startEventReceiver();
                            } else {
                                step = Step.INCORRECT;
                                updateHeader();
                                pinPad.reset();
                            }
                            break;
                        default:
                            updateHeader();
                            pinPad.reset();
                            break;
                    }
                    break;
                case CONFIRM:
                    // The comparison is between ints. A mismatch returns to INCORRECT, so the next
                    // entry is treated as a fresh first entry.
                    if (pendingPassword == password) {
                        // The lock is switched on and the PIN saved before any dialog appears, so
                        // they persist even if the dialog is dismissed.
                        lockPrefs.setAppLock(true);
                        storePassword(password);


                        switch (launchType) {
                            case LAUNCH_SETTING_START:
                                // Fingerprint use is offered only when hardware is present and a
                                // fingerprint is enrolled. Otherwise the flow finishes at once.
                                if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                                    showFingerprintPrompt(this::finishWithPasswordSet);
                                } else {
                                    finishWithPasswordSet();
                                }
                                break;
                            case LAUNCH_SETTING_CONFIG:
                                if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                                    // From settings, the app restarts after the fingerprint
                                    // question is answered or dismissed.
                                    showFingerprintPrompt(this::showRestartDialog);

                                } else {
                                    showRestartDialog();
                                }
                                break;
                            case LAUNCH_CHANGE_PASSWORD:
                                // Finishes without setResult, unlike the set-PIN path.
                                Toast.makeText(this, getString(R.string.complete_changed_password), Toast.LENGTH_SHORT).show();
                                finish();
                                break;

                            // No branch of the unlock flow ever sets CONFIRM, so this case is
                            // never reached.
                            case LAUNCH_UNLOCK:
                                break;
                        }
                    } else {
                        step = Step.INCORRECT;
                        updateHeader();
                        pinPad.reset();
                    }


                    break;
            }

            return Unit.INSTANCE;
        });
        // Built after ButterKnife.bind, because its constructor reads the bound button fields.
        buttonGroup = new PinButtons();

        step = Step.FIRST;
        launchType = (LaunchType) getIntent().getSerializableExtra("LaunchType");
        failCount = 0;
        oldPasswordVerified = false;
        inputEnabled = true;
        // Each launch clears the confirmed flag, so the user must succeed again on this screen.
        lockPrefs.setPasswordConfirmed(false);

        // step and launchType must both be set before this call, because updateHeader switches on
        // them.
        updateHeader();
        pinPad.reset();

        fingerprintManager = FingerprintManagerCompat.from(this);

        // The fingerprint dialog is built only for unlocking when fingerprint use is turned on. If
        // no fingerprints are enrolled any more, the setting is turned off.
        if (launchType == InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK && lockPrefs.getFingerprint()) {
            if (fingerprintManager.hasEnrolledFingerprints()) {
                fingerprintDialog = new FingerprintDialog(this, () -> {
                    // A fingerprint success marks the session confirmed and finishes like a
                    // correct PIN, but it does not start the event receiver.
                    lockPrefs.setPasswordConfirmed(true);
                    setResult(RESULT_OK, new Intent());
                    finish();
                    return Unit.INSTANCE;
                });
            } else {
                lockPrefs.setFingerprintEnabled(false);
            }
        }


        String className = InsertPasswordActivity.class.getName();
        // The result arrives through callbacks, and errors are only printed. A null info shows
        // nothing.
        FeedApi.instance.checkAppVersion(className,
                info -> {
                    try {
                        if (null != info) {//강제 업데이트 다이얼로그
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // The dialog appears only when the installed versionCode is below the
                            // minimum the server reports. For example, 41 against a minimum of 42
                            // shows it.
                            if (pInfo.versionCode < info.minVersionCode) {
                                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                                builder.setMessage(R.string.essential_update);
                                builder.setNegativeButton(R.string.dialog_cancel, null);
                                builder.setPositiveButton(R.string.update, view -> {
                                    TeamUPApplication.openUpdateStore();
                                });

                                // Any dismissal, including after tapping update, ends the lock
                                // activities, so the app cannot be used below the minimum version.
                                builder.dialog.setOnDismissListener(dialog -> {
                                    TeamUPApplication.finishActivitiesForLock();
                                });
                                builder.dialog.setCanceledOnTouchOutside(false);
                                builder.show();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace
        );

    }

    /**
     * Sets the title and subtitle for the current step. For INCORRECT it also counts the failure,
     * vibrates, and after too many failures shows the recovery dialog. It must be called once for
     * each rejected entry, or failCount drifts.
     */
    public final void updateHeader() {
        vTitle.setText(getString(R.string.insert_password_title));
        switch (step) {
            case FIRST:
                switch (launchType) {
                    case LAUNCH_SETTING_START:
                    case LAUNCH_SETTING_CONFIG:
                        vSubTitle.setText(getString(R.string.insert_password_sub_title));
                        break;
                    case LAUNCH_CHANGE_PASSWORD:
                    case LAUNCH_UNLOCK:
                        if (oldPasswordVerified) {
                            vSubTitle.setText(getString(R.string.insert_password_sub_title));
                        } else {
                            vSubTitle.setText(getString(R.string.insert_password));
                        }
                        break;
                }
                break;
            case CONFIRM:
                vSubTitle.setText(getString(R.string.please_reinsert_password));
                break;
            case INCORRECT:
                // Failures count only where an existing PIN is being checked. A mismatch while
                // confirming a new PIN neither vibrates nor counts.
                if(launchType.equals(LaunchType.LAUNCH_UNLOCK) || (launchType.equals(LaunchType.LAUNCH_CHANGE_PASSWORD) && !oldPasswordVerified)) {
                    failCount++;
                    Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(200);
                    // The recovery dialog appears from the sixth counted failure, when failCount
                    // reaches 6, and then again on every further failure until it is reset.
                    if(failCount > 5) {
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                        alertDialogBuilder.setMessage(R.string.please_relogin_if_forgot_password);
                        alertDialogBuilder.setPositiveButton(R.string.reinsert_password, view -> {
                            // Re-entering resets the count and the step, so the user gets another
                            // five tries before the dialog returns.
                            failCount = 0;
                            step = Step.FIRST;
                            updateHeader();
                            pinPad.reset();
                        });

                        // Logging out removes the stored PIN, the lock type and the last
                        // background time and turns the lock off. It then marks the session
                        // confirmed so the lock does not reappear.
                        alertDialogBuilder.setNegativeButton(R.string.logout, view -> {
                            TeamUPApplication.instance.logoutAndClear(null);

                            //앱 잠금 내부 정보 제거
                            AppPreferences.get().setAppLock(false);
                            // This key matches the one written in storePassword.
                            AppPreferences.get().editor.remove("App_Lock_Password").apply();
                            AppPreferences.get().editor.remove("LOCK_TYPE").apply();
                            AppPreferences.get().editor.remove("Lock_Last_Background_Time").apply();
                            AppPreferences.get().setPasswordConfirmed(true);

                        });
                        // Cancelling the dialog, for example with back, mirrors onBackPressed.
                        // Settings flows close the screen, while unlock goes to the home screen
                        // unless the "BackToHome" extra is false.
                        alertDialogBuilder.dialog.setOnCancelListener((DialogInterface.OnCancelListener) dialogInterface -> {
                            if(launchType.equals(LaunchType.LAUNCH_SETTING_CONFIG) || launchType.equals(LaunchType.LAUNCH_CHANGE_PASSWORD)) {
                                finish();
                            } else {
                                if(getIntent().getBooleanExtra("BackToHome", true)) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    startActivity(intent);
                                } else {
                                    finish();
                                }
                            }
                        });
                        alertDialogBuilder.dialog.setCanceledOnTouchOutside(false);
                        alertDialogBuilder.show();
                    }
                }
                // The subtitle after a failure asks again for whatever the current flow expects.
                vTitle.setText(getString(R.string.insert_password_title));
                switch (launchType) {
                    case LAUNCH_SETTING_START:
                    case LAUNCH_SETTING_CONFIG:
                        vSubTitle.setText(getString(R.string.insert_password_sub_title));
                        break;
                    case LAUNCH_CHANGE_PASSWORD:
                        if (oldPasswordVerified) {
                            vSubTitle.setText(getString(R.string.insert_password_sub_title));
                        } else {
                            vSubTitle.setText(getString(R.string.insert_password));
                        }
                        break;
                    case LAUNCH_UNLOCK:
                        vSubTitle.setText(getString(R.string.insert_password));
                        break;
                }
                break;
        }
    }

    /**
     * Stores the PIN as its decimal string, encrypted. Leading zeros are not kept: an entry of
     * 0,1,2,3 is saved from "123".
     */
    private void storePassword(int password) {
        lockPrefs.editor.putString("App_Lock_Password", ResourceUtils.encrypt(String.valueOf(password))).apply();
    }

    /**
     * Reports success to the caller with RESULT_OK and confirms the session before closing.
     */
    public final void finishWithPasswordSet() {
        lockPrefs.setPasswordConfirmed(true);
        setResult(RESULT_OK, new Intent());
        Toast.makeText(this, getString(R.string.complete_set_password), Toast.LENGTH_SHORT).show();
        finish();

    }

    /**
     * Confirming closes every activity and relaunches SplashActivity in a new task with
     * "PassCheckPassword" set. Any dismissal also closes all activities.
     */
    public final void showRestartDialog() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setMessage(R.string.restart_app_for_secure);
        alertDialogBuilder.setPositiveButton(R.string.dialog_confirm, view -> {
            TeamUPApplication app = TeamUPApplication.instance;
            app.finishAllActivities();
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.putExtra("PassCheckPassword", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        });
        alertDialogBuilder.dialog.setOnDismissListener((DialogInterface dialog) -> {
            TeamUPApplication.instance.finishAllActivities();
        });
        alertDialogBuilder.dialog.setCanceledOnTouchOutside(false);
        alertDialogBuilder.show();
    }

    /**
     * The given task is wired to both buttons and to the dismiss listener, and runs once whichever
     * comes first. Answering yes turns on fingerprint before the task runs.
     */
    public final void showFingerprintPrompt(Task after) {

        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setMessage(R.string.ask_fingerprint_after_set_password);
        // A one-element array is used because the lambda can only capture an effectively final
        // local but still has to change the flag. A button click followed by the dismiss event
        // therefore runs the task only once.
        final boolean[] ran = {false};
        Runnable runAfterOnce = () -> {
            if (ran[0]) return;
            ran[0] = true;
            try {
                after.run();
            } catch (Exception e) {
                // Exceptions from the task are caught and printed, so a failing task cannot break
                // the dialog's listeners.
                e.printStackTrace();
            }
        };
        alertDialogBuilder.setPositiveButton(R.string.dialog_yes, view -> {
            lockPrefs.setFingerprintEnabled(true);
            runAfterOnce.run();
        });
        alertDialogBuilder.setNegativeButton(R.string.dialog_no, view -> runAfterOnce.run());
        alertDialogBuilder.dialog.setOnDismissListener((DialogInterface dialog) -> runAfterOnce.run());
        alertDialogBuilder.dialog.setCanceledOnTouchOutside(false);
        alertDialogBuilder.show();
    }

    @OnClick({
            R.id.insert_pwd_0,
            R.id.insert_pwd_1,
            R.id.insert_pwd_2,
            R.id.insert_pwd_3,
            R.id.insert_pwd_4,
            R.id.insert_pwd_5,
            R.id.insert_pwd_6,
            R.id.insert_pwd_7,
            R.id.insert_pwd_8,
            R.id.insert_pwd_9})
    public void insertNumberIntoPassword(ImageView number) {
        // The position in buttonGroup's list is the digit, because button0 to button9 sit at
        // indexes 0 to 9.
        int digit = buttonGroup.indexOfButton(number);
        if (pinPad.digits.size() >= 4) {
            StringBuilders.newBuilder("Password is already ").append(pinPad.digits.size()).toString();
        } else {
            // The indicator at index size() is lit before adding, so the nth digit lights the nth
            // indicator. Taps after the fourth change nothing.
            pinPad.dots.get(pinPad.digits.size()).setImageResource(R.drawable.pw_on);
            pinPad.digits.add(digit);
            if (pinPad.digits.size() == 4) {
                // the first digit entered takes the highest place of the number
                Iterator<Integer> iterator = CollectionsKt.reversed(pinPad.digits).iterator();
                if (!iterator.hasNext()) {
                    throw new UnsupportedOperationException("Empty collection can't be reduced.");
                }
                // Worked example for the digits [1,2,3,4]: the reversed order gives 4, then 30 + 4
                // = 34, then 200 + 34 = 234, then 1000 + 234 = 1234. The digits [0,1,2,3] give
                // 123.
                int password = iterator.next();
                int index = 1;
                while (iterator.hasNext()) {
                    password = (int) Math.pow(10, index) * iterator.next() + password;
                    index++;
                }
                // The callback resets the pad or finishes the activity, which clears the digits
                // for the next entry.
                pinPad.callback.invoke(password);
            }
        }

    }

    @OnClick(R.id.insert_pwd_back)
    public void deletePassword() {
        // Does nothing when there are no digits.
        if (!pinPad.digits.isEmpty()) {
            List<Integer> digits = pinPad.digits;
            digits.remove(digits.size() - 1);
            // After the removal, size() equals the index of the digit just removed, so this turns
            // off its indicator.
            pinPad.dots.get(pinPad.digits.size()).setImageResource(R.drawable.pw_off);
        }
    }

    @Override
    public void onBackPressed() {
        if (inputEnabled) {
            // Unlocking, and setting a PIN from the start flow, cannot be left by going back.
            // Instead the home screen is shown unless "BackToHome" is false. Other flows simply
            // close.
            if(launchType.equals(LaunchType.LAUNCH_UNLOCK) || launchType.equals(LaunchType.LAUNCH_SETTING_START)) {
                if(getIntent().getBooleanExtra("BackToHome", true)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                } else {
                    finish();
                }

            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the transition animation on every finish path, including the fingerprint and
        // update dialogs.
        overridePendingTransition(0, 0);
    }

    /**
     * Activity 재시작이 필요한 configuration changes 처리
     * xml의 'android:configChanges' && Configuration 참고
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen for portrait and landscape mode
        boolean isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        // The activity handles the orientation change itself, so the existing views, their
        // bindings and any typed digits are kept. Only the constraints change.
        ConstraintLayout container = (ConstraintLayout) findViewById(R.id.insert_pwd_root);
        MaxSizeConstraintLayout urlLayoutInner = (MaxSizeConstraintLayout) findViewById(R.id.insert_pwd_number_container_inner);

        ConstraintLayout newLayout;
        if (isPortrait) { // Portrait mode
            // The layout for the new orientation is inflated only as a source of constraints and
            // is never attached.
            newLayout = (ConstraintLayout) View.inflate(this, R.layout.app_lock_insert_pwd_layout, null);
            urlLayoutInner.setMaxWidth(this.getResources().getDimension(R.dimen.insert_pwd_port_max_width));
            urlLayoutInner.setMaxHeight(this.getResources().getDimension(R.dimen.insert_pwd_port_max_height));
        } else { // Landscape mode
            newLayout = (ConstraintLayout) View.inflate(this, R.layout.app_lock_insert_pwd_layout_land, null);
            urlLayoutInner.setMaxWidth(this.getResources().getDimension(R.dimen.insert_pwd_land_max_width));
            urlLayoutInner.setMaxHeight(this.getResources().getDimension(R.dimen.insert_pwd_land_max_height));
        }
        // Copies the root constraints from the inflated layout onto the live root container.
        ConstraintSet ct = new ConstraintSet();
        ct.clone(newLayout);
        ct.applyTo(container);

        // The inner container's constraints are copied separately, because cloning the root does
        // not cover views nested in the inner layout.
        ConstraintLayout innerContainer = (ConstraintLayout) newLayout.findViewById(R.id.insert_pwd_number_container_inner);
        ConstraintSet innerCt = new ConstraintSet();
        innerCt.clone(innerContainer);
        innerCt.applyTo(urlLayoutInner);
    }

    /**
     * Picks the layout for the orientation at creation. Later changes go through
     * onConfigurationChanged.
     */
    private int loadLayout() {
        Configuration configuration = getResources().getConfiguration();
        return (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ? R.layout.app_lock_insert_pwd_layout : R.layout.app_lock_insert_pwd_layout_land;
    }

    /**
     * Not static, so it reads the activity's bound button fields. It must be built after
     * ButterKnife.bind.
     */
    public class PinButtons {
        public List<ImageView> buttons;

        PinButtons() {
            this.buttons = Arrays.asList(
                    button0, button1, button2, button3, button4,
                    button5, button6, button7, button8, button9,
                    buttonBackSpace);
            for (ImageView iv : buttons) {
                // Each button's image level is set to its list index: 0 to 9 for the digits and 10
                // for backspace.
                iv.setImageLevel(indexOfButton(iv));
            }
        }

        /**
         * Returns -1 for a view that is not in the list.
         */
        public final int indexOfButton(ImageView button) {
            return buttons.indexOf(button);
        }

        /**
         * Turns every digit button and the backspace button on or off together.
         */
        public static void setAllEnabled(PinButtons buttons, boolean enabled) {
            for (ImageView iv : buttons.buttons) {
                iv.setEnabled(enabled);
            }
        }
    }
}
