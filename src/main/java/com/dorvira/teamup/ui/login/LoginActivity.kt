/*
 * Drives the login screen from LoginAndroidViewModel. The activity observes its credential, state,
 * error and event LiveData and sends button taps back as view-model calls. The current state
 * decides which fields are editable, whether the spinner shows and whether the one-time-code
 * section is visible. TokenStorage's login-finished flag is cleared before a password login and
 * set again only in handleLoginSuccess.
 */
package com.dorvira.teamup.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.PermissionActivity
import com.dorvira.teamup.ui.main.MainViewActivity
import unnamed.AppPreferences
import unnamed.FindPasswordClickListener
import unnamed.LoginObserver
import unnamed.LoginResult
import unnamed.LoginResultHandler
import unnamed.LoginViewModelFactory
import unnamed.OtpOnGoing
import unnamed.OtpResend
import unnamed.PageTarget
import unnamed.RootChecker
import unnamed.Session
import unnamed.TeamUPActivity
import unnamed.TokenStorage

/**
 * Logs in with id and password, and with the one-time code when the server asks for one; an app
 * that still holds its tokens logs in again on its own (teams and settings are reloaded).
 */
class LoginActivity : TeamUPActivity() {

    private lateinit var viewModel: LoginAndroidViewModel
    private lateinit var idEdit: EditText
    private lateinit var pwEdit: EditText
    private lateinit var otpEdit: EditText
    private lateinit var otpLayout: View
    private lateinit var otpInfo: TextView
    private lateinit var errorText: TextView
    private lateinit var loginButton: Button
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        idEdit = findViewById(R.id.login_id)
        pwEdit = findViewById(R.id.login_password)
        otpEdit = findViewById(R.id.login_otp)
        otpLayout = findViewById(R.id.login_otp_layout)
        otpInfo = findViewById(R.id.login_otp_info)
        errorText = findViewById(R.id.login_error)
        loginButton = findViewById(R.id.login_button)
        progress = findViewById(R.id.login_progress)

        // The view model outlives recreation, and its LiveData redelivers the last values to these
        // observers.
        viewModel = ViewModelProvider(this, LoginViewModelFactory(this)).get(LoginAndroidViewModel::class.java)
        viewModel.credentialData.observe(this, Observer {
            // The id is rewritten only when it differs. Password and code are only ever cleared
            // from this data, never filled.
            if (idEdit.text.toString() != it.userId) idEdit.setText(it.userId)
            if (it.userPw.isEmpty()) pwEdit.setText("")
            if (it.userOtp.isEmpty()) otpEdit.setText("")
        })
        viewModel.loginStateData.observe(this, Observer { render(it) })
        viewModel.errorStateData.observe(this, Observer { showError(it) })
        viewModel.eventData.observe(this, LoginObserver(this))

        loginButton.setOnClickListener { requestLogin() }
        findViewById<View>(R.id.login_otp_resend).setOnClickListener { viewModel.onOTPResendRequested() }
        findViewById<View>(R.id.login_find_password).setOnClickListener(FindPasswordClickListener(this))

        // Runs only on a fresh start, so auto-login or onAttached does not repeat after
        // recreation.
        if (savedInstanceState == null) {
            if (Session.isLoggedIn()) viewModel.onResumeAutoLogin() else viewModel.onAttached()
        }
    }

    private fun requestLogin() {
        errorText.visibility = View.GONE
        // No login from a rooted device.
        if (RootChecker.isRooted()) {
            showError(LoginError.RootedDevice)
        } else if (viewModel.loginStateData.value is LoginState.Event) {
            viewModel.onOTPLoginRequested(otpEdit.text.toString().trim())
        } else {
            // Until the user's teams are loaded the login is not finished (see handleLoginSuccess).
            TokenStorage.getInstance().setLoginFinished(false)
            // The id is trimmed, but the password is sent exactly as typed, so spaces in it count.
            viewModel.onPasswordLoginRequested(idEdit.text.toString().trim(), pwEdit.text.toString())
        }
    }

    private fun render(state: LoginState) {
        // busy covers every state with a request in flight or already done. For example, LoggedIn
        // keeps the button disabled and the spinner on.
        val busy = state is LoginState.PasswordLoginRequested || state is OtpOnGoing
                || state is OtpResend || state is LoginState.AutoLogin || state is LoginState.LoggedIn
        // The code states lock id and password even when not busy; a busy state locks them too.
        val otp = state is LoginState.Event || state is OtpOnGoing || state is OtpResend
        progress.visibility = if (busy) View.VISIBLE else View.GONE
        loginButton.isEnabled = !busy
        idEdit.isEnabled = !otp && !busy
        pwEdit.isEnabled = !otp && !busy
        otpLayout.visibility = if (otp) View.VISIBLE else View.GONE
        // The destination and remaining seconds come from the state and are set only on Event.
        if (state is LoginState.Event) otpInfo.text = getString(R.string.login_otp_sent, state.otpSentDest, state.remainTimeSec)
        // AutoLogin reuses the error line as a status message.
        if (state is LoginState.AutoLogin) {
            errorText.visibility = View.VISIBLE
            errorText.setText(R.string.login_loading_team_tree)
        }
    }

    private fun showError(error: LoginError) {
        // An empty team list is not shown as an error: the user goes to team creation and this
        // screen closes.
        if (error == LoginError.TeamIsEmpty) {
            startActivity(Intent(this, MakeTeamHomeActivity::class.java))
            finish()
            return
        }
        errorText.visibility = View.VISIBLE
        // Server messages are shown as sent; every other error maps to a string through messageOf.
        errorText.text = when (error) {
            is LoginError.ServerMessage -> error.serverMessage
            else -> getString(messageOf(error))
        }
    }

    /**
     * Any error without its own branch gets the generic occur_error text.
     */
    private fun messageOf(error: LoginError): Int = when (error) {
        LoginError.EmptyUserId -> R.string.login_empty_id
        LoginError.EmptyUserPw -> R.string.insert_password
        LoginError.EmptyOtp -> R.string.login_empty_otp
        LoginError.OtpExpired -> R.string.login_otp_expired
        LoginError.OtpMismatch -> R.string.login_otp_mismatch
        LoginError.RootedDevice -> R.string.rooted_popup_message
        LoginError.InactiveAccount -> R.string.login_inactive_account
        LoginError.InvalidAccount -> R.string.login_invalid_account
        LoginError.PasswordExpired -> R.string.login_password_expired
        LoginError.PasswordMismatch -> R.string.login_fail
        LoginError.PasswordMatchCount -> R.string.login_password_match_count
        LoginError.UnknownHost -> R.string.network_no_connected_error
        else -> R.string.occur_error
    }

    fun handleLoginResult(result: LoginResult) {
        // Finished hands its success flag to LoginResultHandler; OtpResent only shows a toast.
        when (result) {
            is LoginResult.Finished -> LoginResultHandler(this).invoke(result.success)
            LoginResult.OtpResent -> Toast.makeText(this, R.string.login_otp_resent, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The login finished: on to the permission screen the first time, else to the main screen.
     */
    fun handleLoginSuccess() {
        // Sets again the flag that requestLogin cleared before a password login.
        TokenStorage.getInstance().setLoginFinished(true)
        // firstLogin defaults to true, so with no stored value the permission screen opens.
        val firstLogin = AppPreferences.getInstance().prefs.getBoolean("firstLogin", true)
        val intent = Intent(this, if (firstLogin) PermissionActivity::class.java else MainViewActivity::class.java)
        // Any extras this screen was started with are carried on to the next screen.
        this.intent.extras?.let { intent.putExtras(it) }
        startActivity(intent)
        finish()
    }

    fun handleLoginFailure() {
        Toast.makeText(this, R.string.login_fail, Toast.LENGTH_SHORT).show()
    }

    companion object {
        @JvmStatic
        fun openPage(activity: Activity, target: PageTarget) {
            // Any target other than FindPassword opens the homepage.
            val url = activity.getString(if (target == PageTarget.FindPassword) R.string.find_password_url else R.string.homepage_url)
            // Any exception from startActivity, such as no app able to view the URL, becomes a
            // toast instead of a crash.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                Toast.makeText(activity, R.string.wrong_web_url, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
