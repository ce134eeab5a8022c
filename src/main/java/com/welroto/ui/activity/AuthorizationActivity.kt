/*
 * On launch, this screen checks for a stored user token and, if one exists, sends an authorization
 * request; otherwise it clears saved user data and opens login. The request callbacks route the
 * server answer by error type. On success with a complete profile, the user, driver settings and
 * photo ids are saved to preferences, photo downloads are queued on an ImagePreloader, and
 * background commands are sent. onPreloadFinished then opens the intro screen or login. Most
 * screen switches go through startNewActivity, which copies notification extras to the new screen
 * and finishes this activity.
 */
package com.welroto.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.welroto.NabiApplication
import com.welroto.controller.parser.ApiResponseParser
import com.welroto.controller.service.SyncIdService
import com.welroto.controller.service.WSService
import com.welroto.controller.service.commands.LocalizationIntents
import com.welroto.core.ConnectionDialogHelper
import com.welroto.logout.LogoutHelper
import com.welroto.messaging.NotificationIntents
import com.welroto.model.entity.DriverEntity
import com.welroto.model.enums.RequestType
import com.welroto.netcore.http.ImagePreloader
import com.welroto.netcore.http.RequestBuilder
import com.welroto.persistence.database.CardItemCleaner
import com.welroto.persistence.preferences.PreferencesManager
import com.welroto.persistence.preferences.SharedPreferencesBackUpManager
import com.welroto.photo.AppUtils
import com.welroto.ui.dialog.VersionNotSupportedDialog
import com.welroto.ui.fragment.ProgressBarFragment
import com.welroto.ui.view.ThemeHelper
import com.welroto.util.LocaleUtils
import com.netfi.delivery.courier.R
import io.sentry.core.Sentry
import java.util.Locale

/**
 * Check authorization state and start appropriate
 * activity.
 */
class AuthorizationActivity : BaseAutoAssignActivity(), RequestBuilder.RequestCallback,
        ImagePreloader.PreloadListener {

    /**
     * Assigned in loadDriverPhotos on each successful authorization. downloadPhoto and
     * downloadPhotoIfChanged dereference it with !!, so they may only run after that assignment.
     */
    private var avatarDownloader: ImagePreloader? = null

    // region Callbacks
    override fun onRequestSendStarted(type: RequestType) {}

    /**
     * Only the authorization answer is handled, and answers to any other request type are dropped.
     * The same parser instance is passed on so handleAuthResponse uses it for the error type, the
     * user and the driver data.
     */
    override fun onAnswerGetSucceeded(response: String, request: RequestType) {
        val parser = ApiResponseParser()
        // the answer carries the user token, so only the event is recorded
        Sentry.addBreadcrumb("AA onAnswerGetSucceeded")
        when (request) {
            RequestType.SEND_TYPE_AUTHORIZATION -> handleAuthResponse(response, parser)
            else -> {
                // nothing
            }
        }
    }

    override fun onAnswerGetFailed(type: RequestType, errorCode: Int) {
        // Code 3 wipes the whole session before login, and code 4 opens the reconnect dialog and
        // stays here. Code 0 shows a no-connection toast and then falls through to login, like any
        // unlisted code.
        when (errorCode) {
            3 -> {
                clearUserSession()
                Sentry.addBreadcrumb("AA onAnswerGetFailed ERROR_AUTH")
                startNewActivity(LogInActivity::class.java)
                // Returning skips the startNewActivity call at the end, which would otherwise
                // launch login a second time.
                return
            }
            4 -> {
                Sentry.addBreadcrumb("AA onAnswerGetFailed ERROR_BLOCK")
                ConnectionDialogHelper.getInstance().reconnect(this)
                // No navigation for this code, so the activity stays open behind the reconnect
                // dialog.
                return
            }
            0 -> {
                Sentry.addBreadcrumb("AA onAnswerGetFailed ERROR_INET")
                Toast.makeText(this, R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // nothing
            }
        }
        // Reached for code 0 and for every code not listed above, so unknown failures still lead
        // to login.
        startNewActivity(LogInActivity::class.java)
    }

    override fun onPreloadStarted() {}

    /**
     * Profile completeness is checked again here, after the downloads. IntroActivity.start does
     * not go through startNewActivity, so finish is called explicitly on that path.
     */
    override fun onPreloadFinished() {
        avatarDownloader?.detachListener()
        if (PreferencesManager.getInstance().isProfileComplete()) {
            IntroActivity.start(this, intent)
            Sentry.addBreadcrumb("AuthorizationActivity startNewActivity. IntroActivity")
            finish()
        } else {
            startNewActivity(LogInActivity::class.java)
        }
    }
    // endregion

    // region Override methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        setContentView(R.layout.activity_check_authorization)
        // The !! requires the activity_check_authorization layout to hold
        // fragment_progress_bar_authorization; otherwise onCreate throws.
        val progressBarFragment = supportFragmentManager
                .findFragmentById(R.id.fragment_progress_bar_authorization) as ProgressBarFragment?
        progressBarFragment!!.setProgressVisibility(View.VISIBLE)

        // Runs before sendAuthorizationRequest, so the default locale is already switched when the
        // request is built.
        applyDeviceLocale()

        sendAuthorizationRequest()
        // These resets still run when sendAuthorizationRequest has already started login, because
        // finish does not stop the rest of onCreate.
        PreferencesManager.getInstance().resetCurrentChatUserId()
        PreferencesManager.getInstance().setDriverOrderRadius(0)
        Sentry.addBreadcrumb("AA onCreate OK")
    }
    // endregion

    // region Private methods

    private fun saveAuthorizedUser(response: String, parser: ApiResponseParser) {
        // The response is parsed twice: first for the id and token, which are stored and backed
        // up, then as a driver entity that fills the remaining preferences.
        Sentry.addBreadcrumb("AuthorizationActivity authComplete")
        // save token
        val userEntity = parser.parseUserWithToken(response)

        val preferencesManager = PreferencesManager.getInstance()
        val userId = userEntity.id
        val token = userEntity.token
        preferencesManager.userId = userId
        preferencesManager.userToken = token
        SharedPreferencesBackUpManager.requestBackup(this)

        // save driver data
        val entity = parser.parseDriverUser(response)
        preferencesManager.saveDriverCarDetails(entity)
        preferencesManager.saveDriverTariffs(entity)
        preferencesManager.setPromocode(entity.promoCode)
        preferencesManager.setPaymentStatuses(entity.cardStatus, entity.designatedStatus)
        preferencesManager.setBelongToCabStation(entity.isBelongToCabStation)
        preferencesManager.setDriverCabStationId(entity.idCabStation)
        preferencesManager.setDriverOnboarding(entity.isOnboarding)

        // Must run before anything else overwrites the saved photo ids, because it compares the
        // new ids with them; it stores the new ids itself after queuing downloads.
        loadDriverPhotos(entity)

        // isBusy maps to BUSY, and anything else maps to FREE.
        if (entity.isBusy) {
            preferencesManager.driverStatus = PreferencesManager.DriverStatus.BUSY
        } else {
            preferencesManager.driverStatus = PreferencesManager.DriverStatus.FREE
        }
        preferencesManager.setOutOfLine(entity.isOutOfLine)
        preferencesManager.isRobotAvailable = entity.isRobotAvailable

        preferencesManager.setAllowPushRequestClient(entity.allowPushRequestClients)
    }

    /**
     * Full sign-out: the token is removed, services are stopped, photos are cleared, preferences
     * are cleared with clearPreservingState, and card items are deleted.
     */
    private fun clearUserSession() {
        PreferencesManager.getInstance().removeUserToken()

        LogoutHelper.stopServices(this)
        AppUtils.clearPhotos()

        PreferencesManager.getInstance().clearPreservingState()
        CardItemCleaner.clearCardItems()
    }

    /**
     * Lighter than clearUserSession: services and card items are left alone. The phone is written
     * back after clearUserInfo, but only if it was not empty.
     */
    private fun clearSavedToken() {
        // Preferences are cleared except phone number.
        val preferencesManager = PreferencesManager.getInstance()
        val phone = preferencesManager.userPhone
        preferencesManager.clearUserInfo()
        if (!TextUtils.isEmpty(phone)) preferencesManager.setUserPhone(phone)
        AppUtils.deletePhotos()
    }

    /**
     * Acts only when a saved locale exists and its language differs from the current one. For
     * example, saved "de" with current "en" sets the default and wraps the context, while saved
     * "en" with current "en" returns. Only the language is compared, so a country change alone is
     * skipped.
     */
    private fun applyDeviceLocale() {
        val locale = LocaleUtils.getSavedLocale()
        if (locale != null) {
            if (locale.language == LocaleUtils.getCurrentLocale().language) {
                return
            }
            Locale.setDefault(locale)
            LocaleUtils.wrapContext(locale)
        }
    }

    /**
     * Queues a download only when the id is non-empty and the target file is missing. It is used
     * for car photo slots that have no saved id.
     */
    private fun downloadPhoto(newPhotoId: String, photoFileName: String) {
        if (!TextUtils.isEmpty(newPhotoId) && !AppUtils.isFileExists(photoFileName)) {
            avatarDownloader!!.addFileUrl(newPhotoId, photoFileName)
        }
    }

    /**
     * Queues a download when the id is non-empty and either the saved id, resolved through
     * getImageId, differs or the file is missing. For example, a matching id whose file was
     * deleted is fetched again.
     */
    private fun downloadPhotoIfChanged(newPhotoId: String, savedPhotoId: String, photoFileName: String) {
        if (!TextUtils.isEmpty(newPhotoId) && (PreferencesManager.getInstance().getImageId(savedPhotoId) != newPhotoId || !AppUtils.isFileExists(photoFileName))) {
            avatarDownloader!!.addFileUrl(newPhotoId, photoFileName)
        }
    }

    /**
     * Asks WSService, through the application's sendCommand, to run the action named by this
     * string.
     */
    private fun requestExpectedOrdersCheck() {
        val commandIntent = Intent(this, WSService::class.java).apply {
            action = "com.welroto.driver.ExpectedOrdersService.CHECK_LIST_EXPECTED"
        }
        NabiApplication.getInstance().sendCommand(commandIntent)
    }

    /**
     * Authorization response handler.
     * @param answerJsonString JSON-ответ сервера
     * @param parser parser
     */
    private fun handleAuthResponse(answerJsonString: String, parser: ApiResponseParser) =
            when (parser.parseErrorType(answerJsonString)) {
                // Error type 0 with a complete profile is the success path. Navigation for it
                // happens later, in onPreloadFinished. Because photos are deleted first, every
                // non-empty photo id fails the file-exists check and is downloaded again.
                0 -> if (PreferencesManager.getInstance().isProfileComplete()) {
                    // the answer carries the user token, so only the event is recorded
                    Sentry.addBreadcrumb("AuthorizationActivity handleAuthRequest. COMPLETE")
                    AppUtils.deletePhotos()

                    Sentry.addBreadcrumb("AuthorizationActivity handleAuthRequest. COMPLETE Фото удалены")
                    // сохранить авторизованного пользователя в сессию
                    saveAuthorizedUser(answerJsonString, parser)

                    // start check for expected orders
                    requestExpectedOrdersCheck()

                    LocalizationIntents.loadCurrencies(this)

                    // SyncIdService is enqueued with an empty Intent, so it receives no extras.
                    SyncIdService.enqueue(this, Intent())
                } else {
                    // нет необходимых данных
                    val preferencesManager = PreferencesManager.getInstance()
                    // Incomplete profile: a stored phone leads to registration. Without one, the
                    // session is cleared and login opens.
                    if (!TextUtils.isEmpty(preferencesManager.userPhone)) {
                        startNewActivity(RegistrationActivity::class.java)
                    } else {
                        clearUserSession()

                        // требуется авторизация
                        startNewActivity(LogInActivity::class.java)
                    }
                }
                // Unlike failure code 3, this code goes to login without clearing the session.
                1 -> {
                    Sentry.addBreadcrumb("AuthorizationActivity handleAuthRequest. ERROR_AUTH_BD")
                    startNewActivity(LogInActivity::class.java)
                }
                6 -> {
                    Sentry.addBreadcrumb("AuthorizationActivity handleAuthRequest. ERROR_API_VERSION")
                    // No navigation; the activity stays open behind the version dialog.
                    VersionNotSupportedDialog(this).show()
                }
                10 -> {
                    Sentry.addBreadcrumb("AuthorizationActivity handleAuthRequest. ERROR_BLOCK")
                    ConnectionDialogHelper.getInstance().reconnect(this)
                }
                else -> {
                    // do nothing
                }
            }

    /**
     * Проверка авторизации.
     * если токен не пустой, то отправляем запрос,
     * иначе переходим к экрану входа.
     */
    private fun sendAuthorizationRequest() {
        val token = PreferencesManager.getInstance().userToken
        Sentry.addBreadcrumb("AuthorizationActivity sendAuthorizationRequestsOnEnter.")
        if (!TextUtils.isEmpty(token)) {
            val builder = RequestBuilder(this)
            Sentry.addBreadcrumb("AuthorizationActivity buildAuthorizationRequest. ")
            // The token is read again from preferences, not taken from the local value checked
            // above.
            builder.buildAuthorizationByLanguage(PreferencesManager.getInstance().userToken)
            Sentry.addBreadcrumb("AuthorizationActivity !TextUtils.isEmpty.")
        } else {
            // нет токена, переходим к экрану входа
            Sentry.addBreadcrumb("AuthorizationActivity TextUtils.isEmpty.")
            // No token: user info is cleared but the phone is kept, and then login opens.
            clearSavedToken()
            startNewActivity(LogInActivity::class.java)
        }
        Sentry.addBreadcrumb("AuthorizationActivity sendAuthorizationRequestsOnEnter.")
    }

    private fun loadDriverPhotos(userEntity: DriverEntity) {
        Sentry.addBreadcrumb("AuthorizationActivity startGetAvatar")

        // A new preloader replaces any earlier one each time authorization succeeds.
        avatarDownloader = ImagePreloader(this)

        // установить в http loader аватар, лицензию, такси лицензию, фото транспорта
        downloadPhotoIfChanged(userEntity.imageName, PreferencesManager.getInstance().avatar, "profileIglow.jpg")
        downloadPhotoIfChanged(userEntity.nameLicense, PreferencesManager.getInstance().licensePhoto, "licenceIglow.jpg")
        downloadPhotoIfChanged(userEntity.nameTaxiLicense, PreferencesManager.getInstance().taxiLicensePhoto, "licenceTaxiIglow.jpg")

        // установить в http loader фото транспорта
        val savedCarPhotosList = PreferencesManager.getInstance().carPhotos
        val carPhotos = userEntity.carPhotos
        val carPhotosSize = carPhotos.size
        // Iterates over the new list. Indices beyond the saved list are treated as new photos. For
        // example, with 2 saved ids and 3 new ones, indices 0 and 1 are compared, and index 2
        // downloads only if its file is missing. The count must not exceed IMAGE_FILES_CAR_PHOTOS.
        for (i in 0 until carPhotosSize) {
            if (savedCarPhotosList.size <= i) {
                downloadPhoto(carPhotos[i], AppUtils.IMAGE_FILES_CAR_PHOTOS[i])
            } else {
                // если файлы запросов не совпадают
                downloadPhotoIfChanged(carPhotos[i], savedCarPhotosList[i], AppUtils.IMAGE_FILES_CAR_PHOTOS[i])
            }
        }

        // сохранить id фотграфий в настройки
        PreferencesManager.getInstance().avatar = userEntity.imageName
        // The new ids are stored only after queuing, so the comparisons above used the old ids.
        PreferencesManager.getInstance().licensePhoto = userEntity.nameLicense
        PreferencesManager.getInstance().taxiLicensePhoto = userEntity.nameTaxiLicense
        PreferencesManager.getInstance().setCarPhotos(userEntity.carPhotos)

        // Загрузить файлы с сервера
        avatarDownloader!!.loadPendingUrls()
    }

    private fun startNewActivity(classReference: Class<*>) {
        val launchIntent = Intent(this, classReference)
        // Notification extras from the incoming intent are carried into the next screen.
        NotificationIntents.mergeExtras(intent, launchIntent)
        startActivity(launchIntent)
        Sentry.addBreadcrumb("AuthorizationActivity startNewActivity.")
        // This screen is finished after every switch made through this method.
        finish()
    }

// endregion
}
