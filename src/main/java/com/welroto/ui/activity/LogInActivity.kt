/*
 * Login entry screen. The login button either re-authorizes with the stored user token or hands
 * over to phone entry. RequestBuilder reports back through the RequestCallback methods. A
 * successful authorization answer passes through handleAuthorization and saveUserSession, and then
 * ImagePreloader calls onPreloadFinished, which picks the main or registration screen by profile
 * completeness and finishes this one. The progress dialog appears when the authorization request
 * starts and is dismissed on failure paths and after preloading. Sentry breadcrumbs trace each
 * step.
 */
package com.welroto.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import butterknife.OnClick
import com.welroto.controller.parser.ApiResponseParser
import com.welroto.messaging.NotificationIntents
import com.welroto.model.enums.RequestType
import com.welroto.netcore.http.ImagePreloader
import com.welroto.netcore.http.RequestBuilder
import com.welroto.persistence.preferences.SharedPreferencesBackUpManager
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.ui.dialog.DialogHelper
import com.welroto.ui.dialog.SimpleProgressDialog
import com.welroto.ui.dialog.VersionNotSupportedDialog
import com.netfi.delivery.courier.R
import io.sentry.core.Sentry

class LogInActivity : BaseAutoAssignActivity(), RequestBuilder.RequestCallback, ImagePreloader.PreloadListener {

    private var progressDialog: SimpleProgressDialog? = null

    private var imagePreloader: ImagePreloader? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        Sentry.addBreadcrumb("LogInActivity OnCreate")

        super.onCreate(savedInstanceState)
        // A parent extra of 1 removes the stored token, so the next login button press goes to
        // phone entry. A value of 2 shows the blocked-user dialog. Any other value, or no extra,
        // changes nothing.
        var parent = 0


        if (intent.hasExtra("parent")) {
            Sentry.addBreadcrumb("LogInActivity INTENT_PARENT")
            val bundle = getIntent().extras
            parent = bundle!!.getInt("parent")
        }

        if (parent == 1) {
            PreferencesManager.getInstance().removeUserToken()
            Sentry.addBreadcrumb("LogInActivity INTENT_RETRY_LOGIN")
        }

        if (parent == 2) {
            showBlockedDialog()
            Sentry.addBreadcrumb("LogInActivity INTENT_BLOCK")
        }

        setContentView(R.layout.activity_log_in)
        Sentry.addBreadcrumb("LogInActivity setContentView")
    }

    override fun onPreloadStarted() {

    }

    /**
     * Codes 0, 3 and 4 match the breadcrumb labels for no connection, authorization error and
     * blocked. An authorization error on the authorization request itself opens phone input. Every
     * code, handled or not, ends with the progress dialog dismissed.
     */
    override fun onAnswerGetFailed(type: RequestType, code: Int) {
        when (code) {
            0 -> {
                Sentry.addBreadcrumb("LogInActivity onAnswerGetFailed ERROR_INET")
                Toast.makeText(this, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT)
                    .show()
            }
            3 -> {
                Sentry.addBreadcrumb("LogInActivity onAnswerGetFailed ERROR_AUTH")
                if (type == RequestType.SEND_TYPE_AUTHORIZATION) {
                    Sentry.addBreadcrumb("LogInActivity onAnswerGetFailed SEND_TYPE_AUTHORIZATION")
                    startPhoneInput()
                } else {
                    Sentry.addBreadcrumb("LogInActivity onAnswerGetFailed ERROR_AUTH Else")
                    Toast.makeText(
                        this, R.string.dialog_no_connection_dialog_title,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            4 -> {
                Sentry.addBreadcrumb("LogInActivity onAnswerGetFailed ERROR_BLOCK")
                dismissProgress()
                showBlockedDialog()
            }
        }
        dismissProgress()
    }

    /**
     * Only the authorization request shows the progress dialog.
     */
    override fun onRequestSendStarted(types: RequestType) {
        if (types === RequestType.SEND_TYPE_AUTHORIZATION) {
            Sentry.addBreadcrumb("LogInActivity onRequestSendStarted")
            showProgressDialog()
        }
    }

    override fun onAnswerGetSucceeded(answerJsonString: String, requestType: RequestType) {
        if (requestType == RequestType.SEND_TYPE_AUTHORIZATION) {
            Sentry.addBreadcrumb("LogInActivity onAnswerGetSucceeded")
            handleAuthorization(answerJsonString)
        }
    }

    /**
     * Runs after the images have been preloaded following a successful login. Notification extras
     * from the launching intent are copied forward so the next screen can still act on them. The
     * listener is detached before finish so the preloader stops calling back into this activity.
     */
    override fun onPreloadFinished() {
        if (PreferencesManager.getInstance().isProfileComplete) {
            val intent = Intent(this@LogInActivity, NavigationActivity::class.java)
            NotificationIntents.mergeExtras(getIntent(), intent)
            startActivity(intent)
        } else {
            val intent = Intent(this@LogInActivity, RegistrationActivity::class.java)
            NotificationIntents.mergeExtras(getIntent(), intent)
            startActivity(intent)
        }
        if (imagePreloader != null) imagePreloader!!.detachListener()
        dismissProgress()
        finish()
    }

    private fun showBlockedDialog() {
        DialogHelper.showAlertFromResIds(
            this, R.string.dialog_header_block_user, R.string.dialog_content_block_user, false)
    }

    /**
     * Error type 1 opens phone input, 6 shows the unsupported-version dialog, 10 shows the blocked
     * dialog, and 0 saves the session and starts preloading. In the 0 case the progress dialog
     * stays up until onPreloadFinished. Other values and a null answer do nothing here.
     */
    private fun handleAuthorization(answer: String?) {
        val parser = ApiResponseParser()
        Sentry.addBreadcrumb("LogInActivity handleGetAuthorization")
        if (answer != null) {
            when (parser.parseErrorType(answer)) {
                1 -> {
                    Sentry.addBreadcrumb("LogInActivity handleGetAuthorization ERROR_AUTH_BD")
                    dismissProgress()
                    startPhoneInput()
                }
                6 -> {
                    Sentry.addBreadcrumb("LogInActivity handleGetAuthorization ERROR_API_VERSION")
                    dismissProgress()
                    VersionNotSupportedDialog(this).show()
                }
                0 -> {
                    Sentry.addBreadcrumb("LogInActivity handleGetAuthorization AUTH_COMPLETE")
                    val user = parser.parseUserWithToken(answer)
                    saveUserSession(user.token, user.id, answer)
                    // Kept in a field so that onPreloadFinished can detach its listener.
                    imagePreloader = ImagePreloader(this)
                    imagePreloader!!.preloadAll()
                }
                10 -> {
                    Sentry.addBreadcrumb("LogInActivity handleGetAuthorization ERROR_BLOCK")
                    dismissProgress()
                    showBlockedDialog()
                }
            }
        }
    }

    /**
     * The token is stored and a preferences backup is requested before the remaining fields are
     * written. The same answer is parsed a second time here as a full driver user to get the car,
     * tariff, payment, cab station and status values.
     */
    private fun saveUserSession(token: String, id: Long, answer: String?) {
        val parser = ApiResponseParser()
        val preferences = PreferencesManager.getInstance()
        preferences.setUserToken(token)
        SharedPreferencesBackUpManager.requestBackup(this)
        preferences.setUserId(id)
        val user = parser.parseDriverUser(answer)
        preferences.saveDriverCarDetails(user)
        preferences.saveDriverTariffs(user)
        preferences.setPaymentStatuses(user.cardStatus, user.designatedStatus)
        preferences.setBelongToCabStation(user.isBelongToCabStation)
        preferences.setDriverCabStationId(user.idCabStation)
        preferences.setDriverOnboarding(user.isOnboarding)
        if (user.isBusy) {
            preferences.setDriverStatus(PreferencesManager.DriverStatus.BUSY)
        } else {
            preferences.setDriverStatus(PreferencesManager.DriverStatus.FREE)
        }
        preferences.setOutOfLine(user.isOutOfLine)
        preferences.setRobotAvailable(user.isRobotAvailable)
        preferences.setAllowPushRequestClient(user.allowPushRequestClients)
    }

    /**
     * Opens phone entry for a result with request code 1. This activity stays underneath, unlike
     * the login-button path, which finishes.
     */
    private fun startPhoneInput() {
        Sentry.addBreadcrumb("LogInActivity startActivityInputPhone")
        val intent = Intent(this@LogInActivity, LoginDriverActivity::class.java)
        startActivityForResult(intent, 1)
    }

    /**
     * A non-empty stored token starts re-authorization, whose result arrives in
     * onAnswerGetSucceeded or onAnswerGetFailed. Without a token, phone entry opens directly with
     * the notification extras and this screen finishes.
     */
    @OnClick(R.id.login_butt_login)
    fun onClickLogin() {
        val userToken = PreferencesManager.getInstance().userToken
        if (!TextUtils.isEmpty(userToken)) {
            RequestBuilder(this).buildAuthorizationByLanguage(userToken)
        } else {
            val intent = Intent(this@LogInActivity, LoginDriverActivity::class.java)
            NotificationIntents.mergeExtras(getIntent(), intent)
            startActivity(intent)
            finish()
        }
    }

    @OnClick(R.id.user_terms_read)
    fun onClickUserTerms() {
        startActivity(Intent(this, ReadUserTermsActivity::class.java))
    }

    /**
     * A single dialog instance is reused, and show is skipped when it is already visible, so
     * repeated request starts never stack dialogs.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = SimpleProgressDialog(this, R.string.dialog_progress_registration_user)
        }
        if (!progressDialog!!.isShowing) progressDialog!!.show()
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    private fun dismissProgress() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }
}
