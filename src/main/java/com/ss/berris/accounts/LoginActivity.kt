/*
 * Signs the user in to the launcher's accounts. A third-party login provider authenticates the
 * user, and then the matching record in the remote "Users" table is looked up or created before
 * the login is recorded locally. onCreate wires the provider callback to signInToAris, which
 * either merges points and moves on to checkVipStatus or falls back to saveNewUser. Both paths end
 * in finishLogin or showWelcomeBack. shouldFinish links the dialogs: while it is true, dismissing
 * the login dialog cancels the login and closes the activity, so each successful path clears it
 * before dismissing.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import com.iris.launcher.hack.R
import com.ss.berris.home2.LauncherModes
import com.ss.berris.model.ToggleState
import com.ss.berris.impl.AppInfoUtils
import com.ss.berris.impl.PreferenceStore
import com.ss.berris.policy.PolicyActivity
import com.ss.berris.saas.LCObject
import com.ss.berris.saas.LCQuery
import com.ss.berris.account.InvitationChecker
import com.ss.berris.account.UserInfoParser
import com.ss.common.base.AppInit
import com.ss.common.base.BaseActivity

import indi.shinado.piping.account.AbsLogin
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity() {

	/**
	 * Only created outside China; it stays null when the provider login starts directly.
	 */
	var loginDialog: Dialog? = null
		private set
	/**
	 * Read from the "flag" extra in onCreate. It is passed to UserManager.login and, when it is 3,
	 * switches the dialog to the share wording.
	 */
	private var launchFlag:Int = 0
	private lateinit var userManager: UserManager

	val loginProvider: AbsLogin = LoginProviders.PlatformLogin()

	// Set to false once the login is handled, so closing the login dialog no longer finishes the activity
	private var shouldFinish = true

	/**
	 * Creates the remote "Users" record from the provider data with a fresh invitation code. When
	 * an id comes back, it is stored on userInfo and login completes. The progress dialog is
	 * dismissed on every outcome.
	 */
	private fun saveNewUser(dialog: Dialog, userInfo: UserInfo) {
		userInfo.invitationCode = generateInvitationCode()

		val newUser = LCObject()
		newUser.setName("Users")
		newUser["platformId"] = userInfo.platformId
		// The platform field is always written as "Google", whichever provider signed in.
		newUser["platform"] = "Google"
		newUser["language"] = userInfo.language
		newUser["location"] = userInfo.location
		newUser["name"] = userInfo.nickName
		newUser["email"] = userInfo.email
		newUser["profile"] = userInfo.profilePic
		newUser["points"] = userInfo.points
		newUser["phone"] = userInfo.phoneNumber
		newUser["invitationCode"] = userInfo.invitationCode

		newUser.save(object : ISucceedCallback{
			override fun onSucceed(id: String?) {
				if (id != null) {
					userInfo.id = id
					log("sign up succeed: $id")
					finishLogin(userInfo)

				} else {
					Toast.makeText(this@LoginActivity, "error:2", Toast.LENGTH_LONG).show()
				}

				dialog.dismiss()
			}

			override fun onFail(errorMsg: String?) {
				dialog.dismiss()
				Toast.makeText(this@LoginActivity, errorMsg ?: "error:1", Toast.LENGTH_LONG).show()
			}
		})
	}

	/**
	 * Grants premium directly for VIP accounts. Otherwise it asks InvitationChecker for the user's
	 * count: a count of at least LauncherModes.modeStandard also earns the welcome-back dialog,
	 * while a lower count logs in straight away.
	 */
	private fun checkVipStatus(dialog: Dialog, userInfo: UserInfo) {
		val preferenceStore = PreferenceStore(this)
		if (userInfo.isVIPPremium){
			log("this dude is VIP! Welcome back!")
			preferenceStore.setPremiumVip(true)
			// Notifies subscribers that premium is now on.
			EventBus.getDefault().post(ToggleState(true))
			showWelcomeBack(userInfo)
		} else {
			log("this dude is not VIP, checking invitation")

			InvitationChecker.checker.checkInvitation(this, userInfo) { _, _, count ->
				if (count < LauncherModes.modeStandard){
					log("dah, not VIP")
					finishLogin(userInfo)
				} else {
					showWelcomeBack(userInfo)
				}
			}

		}

		// Runs right after the VIP branch or after the invitation check is started. The dismiss
		// call is wrapped so that an exception from it is only printed.
		try {
			dialog.dismiss()
		} catch (e: Exception){
			e.printStackTrace()
		}

	}

	/**
	 * Looks up a previously stored user by objectId. Only a found, parseable record goes on to
	 * checkVipStatus; every other result just closes the progress dialog.
	 */
	private fun checkPremiumStatus(id: String) {
		log("checking premium")
		val dialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait))
		val query = LCQuery()
		query.setName("Users")
		query.equalTo("objectId", id)
				.find(object:IFoundCallback{
						override fun found(objects: List<ISObject>?) {
							if (objects != null && objects.isNotEmpty()) {
								val obj = objects[0]

								val userInfo = UserInfoParser.parseUser(obj)

								if (userInfo != null) {
									log("account found, id: ${userInfo.id}")
									checkVipStatus(dialog, userInfo)
								} else {
									log("account is null, signing up")
									dialog.dismiss()
								}
							} else {
								log("account not found, sigining up")
								dialog.dismiss()
							}
						}

						override fun onFailed() {
							Toast.makeText(this@LoginActivity, "error:3", Toast.LENGTH_LONG).show()
							dialog.dismiss()
						}
				})
	}

	private fun showWelcomeBack(userInfo: UserInfo) {
		// Cleared before dismissing the login dialog so that its dismiss listener neither posts a
		// null login event nor finishes the activity.
		shouldFinish = false
		loginDialog?.dismiss()


		val dialog = Dialog(this, R.style.MGDialog)

		dialog.setContentView(R.layout.dialog_welcome_back)


		// Login completes when this dialog closes, whether by the button or by any other
		// dismissal.
		dialog.setOnDismissListener {
			finishLogin(userInfo)
		}
		dialog.show()

		val dismissClickListener = DismissClickListener(dialog)
		dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener(dismissClickListener)
	}

	/**
	 * Hex of the seconds since the epoch, e.g. 1,700,000,000 s gives "6553f100". Calls within the
	 * same second yield the same code.
	 */
	private fun generateInvitationCode(): String {
		return java.lang.Long.toHexString(System.currentTimeMillis() / 1000)
	}

	private fun showLoginDialog(){
		// In China the provider login starts at once, with no dialog or privacy checkbox.
		if (AppInfoUtils.isChina()){
			loginProvider.login()
		} else {

			loginDialog = Dialog(this, R.style.MGDialog)

			loginDialog!!.setContentView(R.layout.dialog_login_premium)


			// Closing the dialog without a completed login reports a null user and ends the
			// activity.
			loginDialog!!.setOnDismissListener {dialog ->
				if (shouldFinish) {
					EventBus.getDefault().post(UserLoginEvent(null))
					log("finish 3")
					finish()
				}
			}

			loginDialog!!.show()
			val privacyPolicy = getString(R.string.privacy_policy_en)
			val agreeStr = getString(R.string.agree_privacy_policy, privacyPolicy)
			val ssb = SpannableStringBuilder(agreeStr)

			// The span covers the policy name inside agreeStr. The formatted string must therefore
			// contain privacyPolicy, or indexOf returns -1 and the span range is invalid.
			ssb.setSpan(object : ClickableSpan(){
				override fun onClick(widget: View) {
					PolicyActivity.PolicyLauncher.start(this@LoginActivity, 2);
				}
			},agreeStr.indexOf(privacyPolicy),agreeStr.indexOf(privacyPolicy) + privacyPolicy.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


			val checkBoxTextView = loginDialog!!.findViewById<TextView>(R.id.checkbox_text)
			checkBoxTextView.movementMethod = LinkMovementMethod.getInstance()
			checkBoxTextView.text = ssb

			// Launch flag 3 replaces the default title and subtitle with the share-specific texts.
			if (3 == launchFlag) {
				loginDialog!!.findViewById<TextView>(R.id.login_title_tv).setText(R.string.login_to_share)
				loginDialog!!.findViewById<TextView>(R.id.login_subtitle_tv).setText(R.string.login_to_share_content)
			}
			// The provider login only starts once the privacy checkbox is ticked; otherwise a
			// toast explains why nothing happened.
			loginDialog!!.findViewById<View>(R.id.btn_login).setOnClickListener(object : View.OnClickListener {
				override fun onClick(view: View) {
					val checkbox = loginDialog!!.findViewById<CheckBox>(R.id.checkbox)

					if (checkbox.isChecked) {
						loginProvider.login()
					} else {
						Toast.makeText(this@LoginActivity, R.string.privacy_policy_not_agreed,
								Toast.LENGTH_LONG).show()
					}
				}
			})
		}
	}

	/**
	 * shouldFinish is cleared first so that dismissing loginDialog here is not taken as a cancel.
	 * The user is then recorded with launchFlag and the activity closes.
	 */
	private fun finishLogin(userInfo: UserInfo) {
		shouldFinish = false
		loginDialog?.dismiss()
		UserManager(this).login(userInfo, launchFlag)

		log("finish 1")
		finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Forwards results so the provider can complete logins that return through an activity
		// result.
		loginProvider.onActivityResult(requestCode, resultCode, data)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		AppInit.init(this)

		val intent: Intent? = intent
		// A missing intent or a missing extra gives 0.
		launchFlag = intent?.getIntExtra("flag", 0) ?: 0
		val from = intent?.getIntExtra("from", 0)

		userManager = UserManager(this)

		loginProvider.init(this, object : AbsLogin.OnLoginResultListener {
			override fun onSucceed(token: String?, userInfo: UserInfo?, from: String?) {
				log("login succeed from 3rd platform")
				if (userInfo != null)
					// A success without user info is ignored.
					signInToAris(from, userInfo)
			}

			override fun onFailed() {
				Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
			}
		})

		// A stored user with a non-empty id gets its premium state rechecked; the login dialog is
		// shown either way.
		val user = userManager.getUser()
		if (user != null) {
			val id = user.id
			if (id != null && id.isNotEmpty()){
				checkPremiumStatus(id)
			}
		}

		showLoginDialog()
	}

	/**
	 * Finds the remote record that matches the provider result. Email and phone logins match those
	 * fields; any other source matches platformId.
	 */
	private fun signInToAris(from: String?, userInfo: UserInfo) {
		log("signing in to Aris")
		val dialog = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait))
		val query = LCQuery()
		query.setName("Users")

		var isByEmail = false

		// Each branch evaluates to the query returned by equalTo, so find runs on whichever filter
		// was chosen.
		when {
			"ARIS-Email" == from -> {
				isByEmail = true
				query.equalTo("email", userInfo.email)
			}
			"ARIS-Phone" == from -> query.equalTo("phone", userInfo.phoneNumber)
			else -> query.equalTo("platformId", userInfo.platformId)
		}.find(object:IFoundCallback{
			override fun found(objects: List<ISObject>?) {
				if (objects != null && objects.isNotEmpty()) {
					val obj = objects[0]

					val newUser = UserInfoParser.parseUser(obj)

					if (newUser != null) {
						val serverPoints = newUser.getPoints(this@LoginActivity)
						val preferenceStore = PreferenceStore(this@LoginActivity)
						val userPoints = preferenceStore.getPoints()

						// The value addPoints returns for the server points is written back onto
						// the user before the VIP check.
						val newPoints = preferenceStore.addPoints(serverPoints)

						newUser.putPoints(this@LoginActivity, newPoints)

						log("account found, id: ${newUser.id}. server: $serverPoints, local: $userPoints, new: $newPoints. json: ${newUser.points}")
						checkVipStatus(dialog, newUser)
					} else {
						// Email logins never create accounts: an unknown email fails and closes
						// the activity, while other sources sign up.
						if (isByEmail){
							Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
							dialog.dismiss()

							log("finish 4")
							finish()

						} else {
							log("account is null, signing up")
							saveNewUser(dialog, userInfo)
						}

					}
				} else {
					if (isByEmail){
						Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
						dialog.dismiss()

						log("finish 5")
						finish()

					} else {
						log("account not found, sigining up")
						saveNewUser(dialog, userInfo)
					}
				}
			}

			override fun onFailed() {
				Toast.makeText(this@LoginActivity, "error:3", Toast.LENGTH_LONG).show()
				dialog.dismiss()
			}
		})
	}

	override fun onDestroy() {
		super.onDestroy()
		// Releases the provider that was initialised in onCreate.
		loginProvider.destroy()
	}

	companion object {
		/**
		 * Starts the activity with the "flag" and "from" extras. directLogin is also set whenever
		 * flags is 4, regardless of the directLogin argument.
		 */
		fun start(activity: Context, directLogin: Boolean = false, flags: Int = 0, from:Int = 0){
			val launchIntent = Intent(activity, LoginActivity::class.java)
				.putExtra("flag", flags)
				.putExtra("from", from)

			if (directLogin || flags == 4){
				launchIntent.putExtra("directLogin", true)
			}
			activity.startActivity(launchIntent)
		}
	}
}
